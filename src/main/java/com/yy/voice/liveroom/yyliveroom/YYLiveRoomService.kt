/*
 * Adapts a possibly null LiveRoomComponentManager to the ILiveService interface. Calls to join and
 * leave a room go straight to the manager. Media and broadcast calls look up the manager's
 * IBroadcastComponentApi each time and pass their arguments on unchanged. The audio and video
 * sub-services share the same manager and are each built on first access, then reused. If the
 * manager or the component is missing, calls do nothing and those returning Int? yield null.
 */
package com.yy.voice.liveroom.yyliveroom

import com.thunder.livesdk.IThunderMediaExtraInfoCallback
import com.yy.hiyo.voice.base.mediav1.service.IAudioLiveService
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.hiyo.voice.base.mediav1.service.IVideoLiveService
import java.nio.ByteBuffer
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.channel.IChannelService.EnterChannelResult
import tv.athena.live.base.manager.LiveRoomComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

class YYLiveRoomService(private val liveRoomManager: LiveRoomComponentManager?) : ILiveService {
    /**
     * Kotlin's default lazy is synchronized, so YYAudioLiveService is built at most once, even if
     * several threads call getAudioLiveService at the same time.
     */
    private val audioServiceLazy =
        lazy { YYAudioLiveService(liveRoomManager) }

    private val videoServiceLazy =
        lazy { YYVideoLiveService(liveRoomManager) }

    /**
     * Reading this property returns audioServiceLazy.value, so every call gets the same instance.
     */
    private val mAudioLiveService by audioServiceLazy

    private val mVideoLiveService by videoServiceLazy

    override fun getAudioLiveService(): IAudioLiveService {
        return mAudioLiveService
    }

    override fun getVideoLiveService(): IVideoLiveService {
        return mVideoLiveService
    }

    /**
     * With a null manager, the join is skipped and this class never invokes the callback.
     */
    override fun joinRoom(uid: Long, userName: String?, sid: String, password: String?, token: String?, positionToken: String?, extend: String?, callback: IDataCallback<EnterChannelResult>?) {
        liveRoomManager?.joinRoom(uid, userName, sid, password, token, positionToken, extend, callback)
    }

    override fun leaveRoom(uid: Long, sid: String) {
        liveRoomManager?.leaveRoom(uid, sid)
    }

    /**
     * isPreLoad is passed through unchanged, and any meaning it carries is left to the manager.
     */
    override fun leave(isPreLoad: Boolean) {
        liveRoomManager?.leave(isPreLoad)
    }

    /**
     * The component is looked up on every call rather than cached. Casting to the nullable type
     * lets a null lookup turn the whole call into a no-op.
     */
    override fun registerAbsThunderEventListener(listener: AbscThunderEventListener) {
        (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.registerAbsThunderEventListener(listener)
    }

    override fun unRegisterAbsThunderEventListener(listener: AbscThunderEventListener) {
        (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.unRegisterAbsThunderEventListener(listener)
    }

    override fun setSceneId(sceneId: Long) {
        (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.setSceneId(sceneId)
    }

    /**
     * Null is returned both when the manager is absent and when the component is absent, so
     * callers cannot tell the two cases apart.
     */
    override fun setMediaExtraInfoCallback(callback: IThunderMediaExtraInfoCallback): Int? {
        return (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.setMediaExtraInfoCallback(callback)
    }

    override fun setParameters(options: String): Int? {
        return (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.setParameters(options)
    }

    /**
     * dataLen is passed on as given and is not checked against the buffer's remaining bytes here.
     */
    override fun sendMediaExtraInfo(data: ByteBuffer, dataLen: Int): Int? {
        return (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.sendMediaExtraInfo(data, dataLen)
    }

    override fun sendUserAppMsgData(msgData: ByteArray): Int? {
        return (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.sendUserAppMsgData(msgData)
    }

    override fun setMediaMode(mode: Int): Int? {
        return (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.setMediaMode(mode)
    }

    override fun setRoomMode(mode: Int) {
        (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.setRoomMode(mode)
    }

    /**
     * Follows the same lookup-and-forward pattern, and returns null when there is nothing to
     * forward to.
     */
    override fun updateToken(token: ByteArray): Int? {
        return (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.updateToken(token)
    }
}
