/*
 * Implements IWatcherManager for one room around a single SimpleCdnWatcher that starts with a
 * fresh StateContainer. Each entry point sets the watcher's From before starting or preloading.
 * preLoadStream loads into an off-screen YYFrameLayout made on first use and reused afterwards.
 * preWatchCdnLive then shows the stream in the watcher's current view, else in that preload view.
 * With neither view it does nothing, so it depends on a watch or preload having come first.
 */
package com.yy.voice.mediav1impl.room

import android.view.ViewGroup
import com.yy.base.env.RuntimeContext
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.mediav1impl.watcher.SimpleCdnWatcher
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveWatchHelper

/**
 * The room's CDN watching: one SimpleCdnWatcher, and a view of its own for preloading.
 */
class RoomWatcherManager(private val roomId: String, liveService: ILiveService, contact: RoomContact = RoomContact()) : IWatcherManager {
    val watcher = SimpleCdnWatcher(roomId, liveService, StateContainer(), contact)
    private var preloadView: ViewGroup? = null

    fun getRoomId() = roomId

    override fun watchLive(stream: StreamInfo, container: ViewGroup, from: From) {
        // Set before startWatch so the watch starts with the caller's From in the watcher's state.
        watcher.watcherState.from = from
        LiveWatchHelper.onRoomWatch(roomId)
        watcher.startWatch(container, stream, null)
    }

    override fun preLoadStream(stream: StreamInfo) {
        watcher.watcherState.from = From.EXT_PREVIEW
        // Making the view needs RuntimeContext.sApplicationContext. The view is stored so that
        // later preloads and preWatchCdnLive reuse it.
        val view = preloadView ?: YYFrameLayout(RuntimeContext.sApplicationContext).also { preloadView = it }
        watcher.preLoad(stream, view)
    }

    /**
     * Shows the stream in the view it preloaded into.
     */
    override fun preWatchCdnLive(stream: CdnStreamInfo) {
        // The watcher's current view comes first, then the preload view. With neither, the call
        // returns before From is changed.
        val view = watcher.watcherState.watchingView ?: preloadView ?: return
        watcher.watcherState.from = From.EXT_PREVIEW
        watcher.startWatch(view, stream, null)
    }

    fun onDestroy() {
        // Only the watcher is released here. The preload view stays referenced by this manager.
        watcher.onDestroy()
    }
}
