/*
 * Chooses a preload watcher according to the two LiveWatchHelper switches, and reports whether
 * either switch is on.
 */
package com.yy.voice.mediav1impl.preload

import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveWatchHelper

/**
 * preload watcher factory
 */
object PreloadWatcherFactory {
    /**
     * 直播/cdn预加载是否开启。
     */
    fun isPreloadEnabled(): Boolean {
        val cdnPreloadOpen = LiveWatchHelper.isCdnPreloadOpen()
        val liveStreamPreloadOpen = LiveWatchHelper.isLivePreloadOpen()
        return cdnPreloadOpen || liveStreamPreloadOpen
    }

    /**
     * 创建直播/cdn预加载
     */
    fun createPreloadWatcher(
        roomWatcherManager: IWatcherManager?,
        mediaInterface: IMediaInterface
    ): BasePreloadWatcher? {
        // Live preload takes priority when both switches are on; with neither on, the result is
        // null, which matches isPreloadEnabled returning false.
        if (LiveWatchHelper.isLivePreloadOpen()) { //走主播预加载方式
            return LivePreloadWatcher(roomWatcherManager, mediaInterface)
        }
        //走CDN预加载方式
        if (LiveWatchHelper.isCdnPreloadOpen()) {
            return CdnPreloadWatcher(roomWatcherManager, mediaInterface)
        }
        return null
    }
}
