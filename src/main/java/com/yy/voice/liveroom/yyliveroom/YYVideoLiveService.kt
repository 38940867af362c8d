/*
 * Implements IVideoLiveService by fetching the broadcast component from the room manager on every
 * call, so each method sees the component the manager holds at that moment. All calls go through
 * broadcast(). Methods that return a value turn a missing component into an empty list or false,
 * so callers never see null.
 */
package com.yy.voice.liveroom.yyliveroom

import android.view.View
import android.view.ViewGroup
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.mediav1.service.IVideoLiveService
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.wath.IVideoPlayHandler
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * Forwards to the manager's broadcast component; with no manager nothing happens, no line stream is
 * found and no remote video starts.
 */
class YYVideoLiveService(private val liveRoomManager: LiveRoomComponentManager?) : IVideoLiveService {

    /**
     * Gives null when there is no manager or when the manager has no broadcast component.
     */
    private fun broadcast() =
        liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?

    override fun startPreview(uid: Long, view: View, cid: String, type: Int, callback: ICameraPreviewCallback) {
        // Without the component the preview does not start, and callback is not called from here.
        broadcast()?.startPreview(uid, view, cid, type, callback)
    }

    override fun stopLive() {
        broadcast()?.stopLive()
    }

    override fun updateVideoLevel(level: Int) {
        broadcast()?.updateVideoLevel(level)
    }

    /**
     * orEmpty turns a null from either step into an empty list, so callers can iterate the result
     * without a check.
     */
    override fun getLineStreams(channel: String): List<LineStreamInfo> = broadcast()?.getLineStreams(channel).orEmpty()

    override fun playLine(line: LineStreamInfo, container: ViewGroup, handler: IVideoPlayHandler) {
        broadcast()?.playLine(line, container, handler)
    }

    override fun startRemoteVideo(channel: String, uid: String, container: ViewGroup, handler: IVideoPlayHandler) =
        broadcast()?.startRemoteVideo(channel, uid, container, handler) == true

    override fun stopVideo(container: ViewGroup) {
        // With no component nothing is stopped, and the container is left as it is.
        broadcast()?.stopVideo(container)
    }
}
