/*
 * A game's voice room. It joins and leaves a channel temporarily with result callbacks, publishes
 * the local voice, and subscribes to users' voices in other live rooms.
 */
package com.yy.hiyo.voice.base.mediav1.bean

import com.yy.appbase.callback.ICommonCallback

interface IGameVoiceRoomHandler {
    fun destroyGame(reason: Int)

    fun tempJoinRoom(data: JoinRoomData, callback: ICommonCallback<JoinRoomData>?)

    fun tempLeaveRoom(cid: String, callback: ICommonCallback<String>?)

    fun startPublishVoice(cid: String)

    fun stopPublishVoice(cid: String)

    fun subscribeLiveRoom(cid: String, uids: List<Long>)

    fun unSubscribeLiveRoom(cid: String, uids: List<Long>)

    fun unSubscribeLiveRooms(mSubScribeRoomIds: HashSet<String>)
}
