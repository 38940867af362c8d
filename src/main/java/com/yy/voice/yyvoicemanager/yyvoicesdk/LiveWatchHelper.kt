/*
 * A process-wide object. playLive and stopLive wrap the live service's line play and video stop.
 * previews maps a room id to the service and container of a preview-sourced play, so
 * onPreloadDestroy can stop it later. onRoomWatch drops that entry without stopping the video, and
 * stopLive drops any entry for the container it stops. The preload switches are read from
 * SettingFlags on each call.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.ViewGroup
import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.mediav1impl.watcher.WatchCallback
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.api.wath.IVideoPlayHandler
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffect

/**
 * Plays and stops live lines for the watchers, keeps the preview each room plays, and applies
 * video effects.
 */
object LiveWatchHelper {
    private const val TAG = "LiveWatchHelper"
    /**
     * Read as int flags; only the value 1 turns a preload on, and an absent key reads as 0.
     */
    const val LIVE_PRELOAD_KEY = "LIVE_STREAM_PRELOAD"
    const val CDN_PRELOAD_KEY = "CDN_PRELOAD"

    val instance: LiveWatchHelper
        get() = this

    /**
     * The preview each room plays: its live service and container.
     */
    private val previews = ConcurrentHashMap<String, Pair<ILiveService, ViewGroup>>()

    fun removeThunderListener(liveService: ILiveService?, listener: AbscThunderEventListener) {
        liveService?.unRegisterAbsThunderEventListener(listener)
    }

    fun applyRender(render: EffectRender) {
        VideoEffect.applyRender(render)
    }

    fun applyEffect(path: String, callback: ICommonCallback<String>?) {
        // The boolean from VideoEffect.applyEffect picks the callback; a failure always reports
        // code -1 with the path in the message.
        if (VideoEffect.applyEffect(path)) {
            callback?.onSuccess(path)
        } else {
            callback?.onFail(-1, "applyEffect fail path:$path")
        }
    }

    /**
     * Only logs; the config is not kept.
     */
    fun setWatchConfig(liveService: ILiveService?, config: WatchCallback?) {
        MLog.info(TAG, "setWatchConfig service:$liveService, config:$config")
    }

    fun playLive(liveService: ILiveService?, container: ViewGroup, cid: String, line: LineStreamInfo, isCdn: Boolean,
                 handler: IVideoPlayHandler, source: Int, extra: String?) {
        MLog.info(TAG, "playLive cid:$cid, line:$line, isCdn:$isCdn, source:$source, extra:$extra")
        if (liveService == null) {
            return
        }
        if (source == From.EXT_PREVIEW.source || source == From.EXT_LIST_PREVIEW.source) {
            // Recorded before playing and keyed by cid; two preview plays for room "r1" leave only
            // the second container.
            previews[cid] = liveService to container
        }
        liveService.getVideoLiveService().playLine(line, container, handler)
    }

    fun stopLive(liveService: ILiveService?, container: ViewGroup?, from: From) {
        MLog.info(TAG, "stopLive from:$from")
        if (container == null) {
            return
        }
        // Drops every room whose preview used this container, so onPreloadDestroy will not stop it
        // a second time.
        previews.values.removeIf { it.second == container }
        liveService?.getVideoLiveService()?.stopVideo(container)
    }

    /**
     * The room watches now: the preview it played, if any, is the room's video and no longer the preload's.
     */
    fun onRoomWatch(roomId: String) {
        previews.remove(roomId)
    }

    /**
     * Stops the preview the room still plays.
     */
    fun onPreloadDestroy(roomId: String) {
        // remove returns the pair only once, so of two calls for one room only the first stops the
        // video.
        previews.remove(roomId)?.let { (liveService, container) ->
            MLog.info(TAG, "onPreloadDestroy roomId:$roomId")
            liveService.getVideoLiveService().stopVideo(container)
        }
    }

    fun isCdnPreloadOpen() = SettingFlags.getIntValue(CDN_PRELOAD_KEY, 0) == 1

    fun isLivePreloadOpen() = SettingFlags.getIntValue(LIVE_PRELOAD_KEY, 0) == 1
}
