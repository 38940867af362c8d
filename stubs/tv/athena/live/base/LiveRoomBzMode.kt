// Stand-in for the live platform SDK's room modes (the maker's SDK, which cannot be had).
package tv.athena.live.base

enum class LiveRoomBzMode {
    PURESDK
}
