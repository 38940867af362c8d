// Stand-in for the media SDK's room event listener (the maker's SDK, which cannot be had).
package tv.athena.live.basesdk.thunderblotwrapper

import com.thunder.livesdk.ThunderEventHandler.RoomStats

open class AbscThunderEventListener {
    open fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
    }

    open fun onLeaveRoom(status: RoomStats?) {
    }

    open fun onRemoteVideoStopped(uid: String?, stop: Boolean) {
    }
}
