/*
 * The client's entry to the live platform. It gives the audio and video sub-services, joins and
 * leaves channels, registers media SDK event listeners, and passes settings, extra info, app
 * messages and token updates through, most of them returning a nullable Int.
 */
package com.yy.hiyo.voice.base.mediav1.service

import com.thunder.livesdk.IThunderMediaExtraInfoCallback
import java.nio.ByteBuffer
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.channel.IChannelService.EnterChannelResult
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

interface ILiveService {
    fun getAudioLiveService(): IAudioLiveService

    fun getVideoLiveService(): IVideoLiveService

    /**
     * The join's result or failure is delivered through callback, which may be null.
     */
    fun joinRoom(uid: Long, userName: String?, sid: String, password: String?, token: String?, positionToken: String?, extend: String?, callback: IDataCallback<EnterChannelResult>?)

    fun leaveRoom(uid: Long, sid: String)

    /**
     * Unlike leaveRoom, this takes no uid or channel, only whether the leave is for a preload.
     */
    fun leave(isPreLoad: Boolean)

    fun registerAbsThunderEventListener(listener: AbscThunderEventListener)

    fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener)

    fun setSceneId(sceneId: Long)

    fun setMediaExtraInfoCallback(callback: IThunderMediaExtraInfoCallback): Int?

    fun setParameters(options: String): Int?

    fun sendMediaExtraInfo(data: ByteBuffer, dataLen: Int): Int?

    fun sendUserAppMsgData(msgData: ByteArray): Int?

    fun setMediaMode(mode: Int): Int?

    fun setRoomMode(mode: Int)

    fun updateToken(token: ByteArray): Int?
}
