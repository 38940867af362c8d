/*
 * Base for live-stream watchers. It holds the stream being watched, the playback flags, two timing
 * marks and the listeners a subclass reports through. startWatch records that watching began and
 * whether playback must still wait to become ready. markReady later clears that wait and stamps
 * readyTime. onDestroy stops watching through stopWatchLive.
 */
package com.yy.voice.mediav1impl.watcher

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.yy.appbase.extensions.getTAG
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.State
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoPlayListener
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoSizeChangeListener
import com.yy.hiyo.voice.base.mediav1.protocal.OnWatchVideoFailCallback
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.mediav1impl.room.RoomContact
import com.yy.voice.yyvoicemanager.yyvoicesdk.StreamStateListener
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatcherListener

/**
 * 观看直播流的基类，保存观看状态与各类回调
 */
abstract class BaseVideoWatcher(
    val cid: String,
    var liveService: ILiveService,
    var watcherState: StateContainer,
    val contact: RoomContact
) : LiveWatcher {
    /**
     * Set by attachContext; null until then.
     */
    private var context: Context? = null
    protected var streamInfo: StreamInfo? = null
    internal var renderer: OnStreamStateListener? = null
    /**
     * Readable by anyone, but only subclasses change it.
     */
    var playing = false
        protected set    // 是否正在播放
    protected var watching = false

    // startWatch 时置 true（同一路流已在播放时置 false），markReady 时置 false
    protected var stalled = false
        private set

    /**
     * Kept from the first startWatch; 0 means watching has not started yet.
     */
    protected var startTime: Long = 0L   // 开始时间
    protected var readyTime: Long = 0L  // 初始化播放时间

    protected var sizeChangeListener: OnVideoSizeChangeListener? = null          // 视频宽高变化监听器
        private set
    protected var watcherListener: WatcherListener? = null
        private set

    /**
     * Set through setOnVideoPlayListener; passing null removes it.
     */
    internal var playListener: OnVideoPlayListener? = null
        private set
    protected var failCallback: OnWatchVideoFailCallback? = null
        private set
    protected var streamStateListener: StreamStateListener? = null
        private set
    private var name: String = ""

    fun setOnVideoPlayListener(listener: OnVideoPlayListener?) {
        playListener = listener
    }

    open fun onDestroy() {
        MLog.info(getTAG(), "onDestroy")
        stopWatchLive()
    }

    fun attachContext(context: Context) {
        this.context = context
    }

    open fun setRenderer(renderer: StreamStateListener?) {
        this.renderer = renderer
    }

    open fun setOnStreamStateListener(listener: StreamStateListener?) {
        streamStateListener = listener
    }

    fun setOnVideoSizeChangeListener(mOnVideoSizeChangeListener: OnVideoSizeChangeListener) {
        sizeChangeListener = mOnVideoSizeChangeListener
    }

    open fun setOnWatchVideoFailCallback(callback: OnWatchVideoFailCallback?) {
        failCallback = callback
    }

    override fun startWatch(vg: ViewGroup, stream: StreamInfo, config: WatchCallback?) {
        watching = true
        // If watcherState already shows this same stream as PLAYING, stalled is false and there is
        // nothing to wait for. A different stream, or the same stream in any other state, gives
        // true.
        stalled = watcherState.watchingStream != stream || watcherState.state != State.PLAYING
        // Only the first startWatch sets startTime, so a restart keeps the original mark.
        // elapsedRealtime counts from boot and ignores wall-clock changes.
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime()
        }
    }

    internal fun markReady(watchState: StateContainer) {
        stalled = false
        // Both marks come from the same clock, so readyTime minus startTime gives the time to
        // ready. For example, 1500 - 1000 = 500 ms.
        readyTime = SystemClock.elapsedRealtime()
    }

    open fun setWatcherListener(listener: WatcherListener?) {
        watcherListener = listener
    }

}
