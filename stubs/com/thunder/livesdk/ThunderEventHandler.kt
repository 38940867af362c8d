// Stand-in for the media SDK's event types (the maker's SDK, which cannot be had).
package com.thunder.livesdk

abstract class ThunderEventHandler {
    data class RoomStats(val totalDuration: Int)
}

interface IThunderMediaExtraInfoCallback
