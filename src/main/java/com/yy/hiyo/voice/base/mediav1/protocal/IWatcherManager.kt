/*
 * Contracts for showing a room's streams: watching into a view, preloading, and then showing a
 * preloaded CDN stream. It also holds listeners for playback start and for a failed watch.
 */
package com.yy.hiyo.voice.base.mediav1.protocal

import android.view.ViewGroup
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo

interface IWatcherManager {
    fun watchLive(stream: StreamInfo, container: ViewGroup, from: From)

    fun preLoadStream(stream: StreamInfo)

    fun preWatchCdnLive(stream: CdnStreamInfo)
}

interface OnVideoPlayListener {
    fun onVideoPlay(stream: StreamInfo)
}

interface OnVideoSizeChangeListener

interface OnWatchVideoFailCallback {
    /**
     * state carries the view, stream and stage that the failed watch had reached.
     */
    fun onWatchFailCallback(state: StateContainer, fail: WatchFail, msg: String)
}

enum class WatchFail {
    TIMEOUT
}
