// Stand-in for the live platform SDK's channel types (the maker's SDK, which cannot be had).
package tv.athena.live.api.channel

interface IChannelService {
    data class EnterChannelResult(val sid: String, val uid: Long)
}
