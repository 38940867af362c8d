// Stand-in for the live platform SDK's room (the maker's SDK and servers, which cannot be had).
// A room is joined at once when the sid is not empty and the uid is signed in.
package tv.athena.live.base.manager

import com.thunder.livesdk.ThunderEventHandler.RoomStats
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.channel.IChannelService.EnterChannelResult

class LiveRoomComponentManager(val uid: Long, val config: ComponentConfig) {
    val broadcast = BroadcastComponent(uid)
    var thunderActivated = false
        private set
    var leftForPreload: Boolean? = null
        private set
    private var joinTime = 0L

    fun activatingThunderHandle() {
        thunderActivated = true
    }

    fun joinRoom(uid: Long, userName: String?, sid: String, password: String?, token: String?, positionToken: String?, extend: String?, callback: IDataCallback<EnterChannelResult>?) {
        if (sid.isEmpty() || uid <= 0) {
            callback?.onDataNotAvailable(-1, "can not join sid:$sid uid:$uid")
            return
        }
        broadcast.channel = sid
        joinTime = System.currentTimeMillis()
        callback?.onDataLoaded(EnterChannelResult(sid, uid))
        broadcast.listeners.forEach { it.onJoinRoomSuccess(sid, uid.toString(), 0) }
    }

    fun leaveRoom(uid: Long, sid: String) {
        if (broadcast.channel != sid) return
        broadcast.stopLive()
        broadcast.channel = null
        val stats = RoomStats(((System.currentTimeMillis() - joinTime) / 1000).toInt())
        broadcast.listeners.forEach { it.onLeaveRoom(stats) }
    }

    fun leave(isPreLoad: Boolean) {
        leftForPreload = isPreLoad
        broadcast.channel?.let { leaveRoom(uid, it) }
    }

    fun getOtherComponentApi(type: Class<*>): Any? =
        if (type == IBroadcastComponentApi::class.java && "broadcast" in config.components) broadcast else null
}
