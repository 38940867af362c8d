/*
 * Starts live watching with AudienceLiveWatcher when watchMode is 0, or with BroadcastLiveWatcher
 * otherwise, and moves to BroadcastLiveWatcher when the audience watcher reports a failure.
 * startWatchLive stores the room, view, channel and callbacks and registers a thunder event
 * listener on the live service. It then calls watchWithCodeRate, which creates the watcher on
 * first use and starts it. Remote video-stop events are sent on at once when a broadcast watcher
 * is active, and otherwise held in pendingStop until JoinListener hears that thunder was joined.
 * release drops the watcher and the thunder listener, so the next start builds a new watcher.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View
import android.widget.Toast
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.ToastUtils
import com.yy.hiidostatis.api.StatisContent
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils.CartonReporter
import com.yy.yylite.commonbase.hiido.HiidoStatis
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

/**
 * 是否走新版本thunder观看
 */
class WatchLiveSelector : LiveWatchHost {
    private var view: View? = null
    private var currentUid: Long = 0
    private var channel: String? = null
    private var codeRate: String? = null
    private var liveService: ILiveService? = null
    private var watcher: LiveWatcher? = null
    /**
     * Set when the audience watcher fails over to the broadcast watcher; cleared on each
     * startWatchLive.
     */
    private var fallbackUsed = false
    private var lineStreamInfo: LineStreamInfo? = null
    private var cartonReporter: CartonReporter? = null
    /**
     * 1 after a start or a fallback, 4 after a broadcast failure with code -3.
     */
    private var watchState = 0

    /**
     * Holds only the latest stop event; a newer one overwrites an older one that was not yet
     * delivered.
     */
    private var pendingStop: VideoStopData? = null
    /**
     * Runs once at the end of a fallback, then is cleared.
     */
    private var pendingTask: Runnable? = null
    private var statusListener: WatchStatusCallback? = null
    private var codeRateCallback: OnNoMatchCodeRateCallback? = null
    private var thunderJoined = false

    private var streamStateListener: StreamStateListener? = null
    // 0 watches through AudienceLiveWatcher, anything else through BroadcastLiveWatcher
    private var watchMode = 0
    /**
     * Must be set before the first startWatchLive, because ensureWatcher and the fallback
     * dereference it with !!.
     */
    var watcherListener: WatcherListener? = null
    private val joinListener = JoinListener()
    private val thunderListener = ThunderListener()

    fun getStreamStateListener() = streamStateListener

    fun setStreamStateListener(listener: StreamStateListener?) {
        streamStateListener = listener
    }

    /**
     * Passes the buffered stop event to watcherListener once the join happens, then clears it so
     * it is delivered only once.
     */
    private inner class JoinListener : ThunderJoinListener {
        override fun onJoinThunder() {
            MLog.info(TAG, "onJoinThunder enter")
            pendingStop?.let {
                MLog.info(TAG, "onJoinThunder onRemoteVideoStopped $it")
                watcherListener?.onVideoStopped(it.uid, it.stop)
            }
            pendingStop = null

        }

    }

    private inner class ThunderListener : AbscThunderEventListener() {
        override fun onRemoteVideoStopped(uid: String?, stop: Boolean) {
            super.onRemoteVideoStopped(uid, stop)
            // The two paths report to different listeners: a broadcast watcher sends to
            // streamStateListener at once, with a null uid turned into "", while other watchers
            // buffer the event for watcherListener.
            if (watcher is BroadcastLiveWatcher)
                getStreamStateListener()?.onVideoStopped(uid ?: "", stop)
            else
                pendingStop = VideoStopData(uid, stop)
        }

    }

    /**
     * The listener is copied to the audience watcher inside bindWatcherCallbacks, so it has to be
     * set before the watcher is created.
     */
    override fun setStatusListener(listener: WatchStatusCallback?) {
        super.setStatusListener(listener)
        this.statusListener = listener
    }

    /**
     * Left empty because the selector always gives its watchers its own joinListener.
     */
    override fun setWatchListener(listener: ThunderJoinListener?) {
    }

    override fun startWatchLive(liveService: ILiveService?, view: View, roomUid: Long, channel: String, codeRate: String, mOnNoMatchCodeRateCallback: OnNoMatchCodeRateCallback?) {
        codeRateCallback = mOnNoMatchCodeRateCallback
        thunderJoined = false
        fallbackUsed = false
        this.liveService = liveService
        // The thunder listener is registered before watching starts, so stop events from the start
        // onward are caught or buffered.
        liveService?.registerAbsThunderEventListener(thunderListener)
        this.view = view
        MLog.info(TAG, "startWatchLive curStat:$watchState, mCurUid:$currentUid, roomOwnerUid:$roomUid, view:$view")
        currentUid = roomUid
        this.channel = channel
        watchWithCodeRate(codeRate)
    }

    /**
     * Needs startWatchLive to have run first, because view and channel are dereferenced with !!.
     * An existing watcher is reused, so a later code rate goes to the same instance.
     */
    private fun watchWithCodeRate(codeRate: String) {
        watchState = 1
        ensureWatcher()
        this.codeRate = codeRate
        watcher?.startWatchLive(liveService, view!!, currentUid, channel!!, codeRate, codeRateCallback)
    }

    /**
     * The watcher is created only once until release clears it. In mode 0, RuntimeContext decides
     * whether the audience watcher opens video.
     */
    private fun ensureWatcher() {
        if (watcher == null) {
            if (watchMode == 0) {
                MLog.info(TAG, "ensureWatcher")
                watcher = AudienceLiveWatcher(watcherListener!!)
                watcher?.setWatchListener(joinListener)
                (watcher as AudienceLiveWatcher).setVideoOpenChecker(object : AudienceLiveWatcher.VideoOpenChecker {
                    override fun isOpenVideo()= RuntimeContext.isChannelOpenVideo()
                })
                bindWatcherCallbacks()
            } else {
                watcher = BroadcastLiveWatcher(watcherListener!!).also {
                    it.setWatchListener(joinListener)
                    bindBroadcastListener(it)
                }
            }
        }
    }

    private fun bindWatcherCallbacks() {
        // On failure the audience watcher is released and replaced by a BroadcastLiveWatcher. For
        // -2, -5, -6 and -7 it gets the join listener, is bound and started. For -1, -4 and -8 it
        // is bound and started and also gets startWatchLive with the stored view, which is skipped
        // when view is null. For any other code the new watcher is created but neither bound nor
        // started. The new watcher does not receive statusListener.
        watcher?.setFailCallback(object : WatchLiveFailCallback {
            override fun onWatchLiveFailed(code: Int, reason: String) {
                fallbackUsed = true
                watcher?.release()
                MLog.info(TAG, "onWatchLiveFailed go old way, code:$code, reason:$reason")
                // The toast and the code-rate notice appear only in debuggable builds for the
                // "radio" plugin.
                if (RuntimeContext.sIsDebuggable && "radio".equals(RuntimeContext.getChannelPluginId())) {
                    ToastUtils.showToast(RuntimeContext.sApplicationContext, "没有流信息，走老版本thunder观看", Toast.LENGTH_SHORT)
                    codeRateCallback?.codeRadeChangeInfo("thunder观看")
                }
                watchState = 1
                watcher = BroadcastLiveWatcher(watcherListener!!)
                bindBroadcastListener(watcher!! as BroadcastLiveWatcher)
                when (code) {
                    -2, -5, -6, -7 -> {
                        (watcher!! as BroadcastLiveWatcher).setWatchListener(joinListener)
                        (watcher!! as BroadcastLiveWatcher).bind(channel, liveService)
                        (watcher!! as BroadcastLiveWatcher).start()
                    }

                    -1, -4, -8 -> {
                        (watcher!! as BroadcastLiveWatcher).bind(channel, liveService)
                        (watcher!! as BroadcastLiveWatcher).start()
                        view?.let { v -> (watcher!! as BroadcastLiveWatcher).startWatchLive(liveService, v, currentUid, channel.orEmpty(), codeRate.orEmpty(), codeRateCallback) }
                    }
                }
                pendingTask?.run()
                pendingTask = null
            }

        })
        (watcher as? AudienceLiveWatcher)?.bindStateListener(watcherListener)
        watcher?.setStatusListener(statusListener)
    }

    /**
     * Of the broadcast failures, only code -3 is handled: the room owner's uid is reported as
     * stopped and the state becomes 4. Each bind also turns off auto play on streamStateListener.
     */
    private fun bindBroadcastListener(broadcastLiveWatcher: BroadcastLiveWatcher) {
        broadcastLiveWatcher.setFailCallback(object : WatchLiveFailCallback {
            override fun onWatchLiveFailed(code: Int, reason: String) {
                MLog.error(TAG, "onWatchLiveFailed code:$code, reason:$reason")
                if (code == -3) {
                    watcherListener?.onVideoStopped(currentUid.toString(), true)
                    watchState = 4
                }
            }
        })
        streamStateListener?.setAutoPlay(false)
    }

    /**
     * statusListener, streamStateListener and pendingStop survive release; the next start
     * recreates the watcher according to watchMode.
     */
    override fun release() {
        super.release()
        watcher?.release()
        watcher = null
        codeRateCallback = null
        pendingTask = null
        lineStreamInfo = null
        LiveWatchHelper.instance.removeThunderListener(liveService, thunderListener)
    }


    /**
     * Reports the code rate, the current stream definition and the best line definition. With an
     * audience watcher, lines [sd, hd] give "hd" and make the hd line the cached lineStreamInfo.
     * With no hd line the first line is cached and "sd" is sent. A broadcast watcher reports "src"
     * for both definitions.
     */
    private fun reportWatchQuality(isPeriod:Boolean){
        val statisContent = StatisContent()
        statisContent.put("act", "hagoperf")
        statisContent.put("perftype", "watchquality")
        statisContent.put("sfield", codeRate)
        var currentDefinition = "src"
        var lineDefinition = "src"
        if (watcher is AudienceLiveWatcher){
            lineDefinition = "sd"
            if ((watcher as AudienceLiveWatcher).getLineStreams().size > 0) {
                lineStreamInfo = (watcher as AudienceLiveWatcher).getLineStreams().get(0)
            }
            val curStream = (watcher as AudienceLiveWatcher).currentStream
            currentDefinition = curStream?.streamDefinition ?: "unknown"
            for (info in (watcher as AudienceLiveWatcher).lineStreams) {
                if ("hd" == info.streamDefinition) {
                    lineDefinition = "hd"
                    lineStreamInfo = info
                }
            }
        }
        statisContent.put("sfieldtwo", currentDefinition)
        statisContent.put("sfieldthree", lineDefinition)
        HiidoStatis.reportContent(statisContent)
    }

    /**
     * A remote video-stop event held until thunder is joined.
     */
    data class VideoStopData(val uid:String?,val stop:Boolean)
    companion object {
        const val TAG = "WatchLiveSelector"
    }
}
