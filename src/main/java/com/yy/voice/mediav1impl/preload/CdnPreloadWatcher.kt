/*
 * Preload watcher that works through the watcher manager: a preview pre-watches a CDN stream, a
 * ready stream is preloaded, and destroy tells LiveWatchHelper that the room's preload has ended.
 * Each step does nothing when the manager is null.
 */
package com.yy.voice.mediav1impl.preload

import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager
import com.yy.voice.mediav1impl.room.RoomWatcherManager
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveWatchHelper

/**
 * CDN预加载：流就绪时预加载CDN流，预览时预观看CDN直播。
 */
internal open class CdnPreloadWatcher(watcherManager: IWatcherManager?, mediaInterface: IMediaInterface) :
    BasePreloadWatcher(watcherManager, mediaInterface) {
    private val logTag = "PreLoadCdnResource"

    override fun showPreview() {
        (getStreamInfo() as? CdnStreamInfo)?.let {
            MLog.info(logTag, "setPreviewTotalShow")
            getWatcherManager()?.preWatchCdnLive(it)
        }
    }

    override fun onStreamReady(info: StreamInfo?) {
        super.onStreamReady(info)
        info?.let {
            MLog.info(logTag, "onCdnStreamReady stream:$info")
            getWatcherManager()?.preLoadStream(it)
        }
    }

    override fun onDestroy() {
        (getWatcherManager() as? RoomWatcherManager)?.let {
            MLog.info(logTag, "preload onDestroy")
            LiveWatchHelper.onPreloadDestroy(it.getRoomId())
        }
        super.onDestroy()
    }
}
