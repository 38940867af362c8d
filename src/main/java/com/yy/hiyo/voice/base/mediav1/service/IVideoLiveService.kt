/*
 * Covers the local side, which is camera preview, video level and stopping the broadcast. It also
 * covers the remote side: listing a channel's line streams, playing a line or a uid's video into a
 * container, and stopping what a container plays.
 */
package com.yy.hiyo.voice.base.mediav1.service

import android.view.View
import android.view.ViewGroup
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import tv.athena.live.api.wath.IVideoPlayHandler
import tv.athena.live.api.wath.bean.LineStreamInfo

interface IVideoLiveService {
    fun startPreview(uid: Long, view: View, cid: String, type: Int, callback: ICameraPreviewCallback)

    fun stopLive()

    fun updateVideoLevel(level: Int)

    /**
     * The line streams the channel's anchors publish.
     */
    fun getLineStreams(channel: String): List<LineStreamInfo>

    /**
     * Playback events for this line go to handler.
     */
    fun playLine(line: LineStreamInfo, container: ViewGroup, handler: IVideoPlayHandler)

    /**
     * False when uid sends no video in the channel.
     */
    fun startRemoteVideo(channel: String, uid: String, container: ViewGroup, handler: IVideoPlayHandler): Boolean

    /**
     * Takes the same container that was given to playLine or startRemoteVideo.
     */
    fun stopVideo(container: ViewGroup)
}
