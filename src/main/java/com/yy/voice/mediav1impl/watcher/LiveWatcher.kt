/*
 * Contract for a live stream watcher: start watching into a container, stop watching, and preload
 * a stream.
 */
package com.yy.voice.mediav1impl.watcher

import android.view.ViewGroup
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo

interface LiveWatcher{

    fun stopWatchLive()

    fun startWatch(vg: ViewGroup, stream: StreamInfo, config: WatchCallback?)

    /**
     * 预加载
     */
    fun preLoad(stream : StreamInfo, pre : ViewGroup?)

}
