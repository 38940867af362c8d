package com.yy.voice.mediav1impl.preload

import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager

/**
 * Preloads a room's stream before the room is shown: keeps the stream that got ready.
 */
abstract class BasePreloadWatcher(private val watcherManager: IWatcherManager?, mediaInterface: IMediaInterface) {
    private var streamInfo: StreamInfo? = null

    fun getStreamInfo() = streamInfo

    fun getWatcherManager() = watcherManager

    open fun onStreamReady(info: StreamInfo?) {
        streamInfo = info
    }

    abstract fun showPreview()

    open fun onDestroy() {
        streamInfo = null
    }
}
