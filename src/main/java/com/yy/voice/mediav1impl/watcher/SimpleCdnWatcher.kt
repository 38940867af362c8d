/*
 * Plays a CDN live stream into a view container. startWatch loads the video play SDK, then
 * startWatchLive runs on the voice thread: it checks the stream, reuses or moves the current
 * watching view, and skips a stream that is already being watched. For a new stream it marks the
 * state LOADING, arms an 8-second main-thread timeout and hands the line info to
 * LiveWatchHelper.playLive. The shared watcherState holds the current view, stream and state;
 * stopWatchLive clears them and stops playback, while onDestroy reports one watch result per
 * session.
 */
package com.yy.voice.mediav1impl.watcher

import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.onUi
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.VideoSdkSoInitCallback
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.State
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.protocal.WatchFail
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.mediav1impl.room.RoomContact
import com.yy.voice.yyvoicemanager.StatReporter
import com.yy.voice.yyvoicemanager.VoiceThreadRunner
import com.yy.voice.yyvoicemanager.yyvoicesdk.DefaultVoiceSdk
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveWatchHelper
import com.yy.voice.yyvoicemanager.yyvoicesdk.StreamStateListener
import com.yy.voice.yyvoicemanager.yyvoicesdk.VoiceSdk
import com.yy.yylite.commonbase.hiido.HiidoStatis
import tv.athena.live.api.wath.bean.LineStreamInfo

/**
 * Description: 基本的直播观看拉流处理
 */

class SimpleCdnWatcher(cid : String, liveService : ILiveService,
                       state: StateContainer, contact : RoomContact) : BaseVideoWatcher(cid, liveService, state, contact){

    private val tag = "SimpleCdnWatcher_" + cid
    private val timeoutMillis = 8000L

    @Volatile
    private var preLoading = false
    //语音SDK支持
    private val voiceSdk : VoiceSdk = DefaultVoiceSdk()

    /**
     * Forwards the renderer to the base class and to voiceSdk, so both report to the same
     * listener.
     */
    override fun setRenderer(renderer: StreamStateListener?) {
        super.setRenderer(renderer)
        voiceSdk.setStreamStateListener(renderer)
    }

    override fun startWatch(vg: ViewGroup, stream: StreamInfo, config: WatchCallback?) {
        super.startWatch(vg, stream, config)
        // startWatchLive waits for the SDK init callback and then runs whether or not init
        // reported success.
        ServiceManagerProxy.getService(IVideoPlayService::class.java).initVideoPlaySdk(object : VideoSdkSoInitCallback {
            override fun initComplete(success: Boolean) {
                VoiceThreadRunner.runOnVoiceThread(Runnable {
                    startWatchLive(vg, stream, config)
                })
            }
        })
    }

    fun startWatchLive(vg: ViewGroup, stream: StreamInfo, config: WatchCallback?){

        var isValid = isCdnStreamValid(stream)
        MLog.info(tag, "startWatchLive vg:"+vg + ", stream:"+stream +", config:"+config + ", mPreLoad:"+playing + ", isValid:"+isValid)
        // The view is resolved and stored before the validity check, so even an invalid stream
        // leaves watcherState pointing at the container.
        var realVg = resolveWatchingView(vg)
        watcherState.watchingView = realVg
        LiveWatchHelper.setWatchConfig(liveService, config)
        attachWatchingView(realVg)

        if(!isValid){
            return
        }
        //已经在播放这路流
        if(watcherState.watchingStream == stream){
            MLog.error(tag, "same stream!!!")
            //这路流已经开始播放，直接回调
            if(watcherState.state == State.PLAYING){
                renderer?.onVideoSizeChanged(stream.uid, watcherState.width, watcherState.height, 0, true)
                playListener?.onVideoPlay(stream)
            }
            return
        }
        watcherState.watchingStream = stream
        watcherState.state = State.LOADING
        cancelTimeout()
        YYTaskExecutor.postToMainThread(timeoutTask, timeoutMillis)
        // Both casts rely on isCdnStreamValid having already confirmed a CdnStreamInfo.
        LiveWatchHelper.playLive(liveService, realVg, cid,(stream as CdnStreamInfo).lineInfo as LineStreamInfo,
                true, PlayerEventHandler(this, stream, config), watcherState.from.source, contact.getWatchExtra())
    }

    /**
     * Reports the timeout to the app monitor and notifies the fail callback; it runs only if
     * cancelTimeout is not called within timeoutMillis of the post.
     */
    private val  timeoutTask = Runnable {
        HiidoStatis.reportAppMonitorReturnCode("live/streamselect", timeoutMillis, "6")
        failCallback?.onWatchFailCallback(watcherState, WatchFail.TIMEOUT, "timeout watch cdn")
    }

    override fun stopWatchLive() {
        MLog.info(tag, "stopWatchLive v:" + watcherState.watchingView)
        cancelTimeout()

        // Clearing watchingStream makes a later startWatchLive with the same stream count as a new
        // load, not a duplicate.
        watcherState.state = State.END
        preLoading = false
        watcherState.watchingStream = null
        if(watcherState.watchingView != null) {
            LiveWatchHelper.stopLive(liveService, watcherState.watchingView, watcherState.from)
            watcherState.watchingView = null
        }
    }

    /**
     * Does nothing for an invalid stream or a null container; otherwise it marks playing,
     * remembers the stream and starts a normal watch with no callback.
     */
    override fun preLoad(stream: StreamInfo, pre: ViewGroup?) {
        var isValid = isCdnStreamValid(stream)
        MLog.info(tag, "preLoad stream mPre:" + pre + ", isValid:"+isValid)
        if(!isValid){
            return
        }
        if(pre == null){
            return
        }
        playing = true
        streamInfo = stream
        startWatch(pre, stream, null)

    }

    private fun isCdnStreamValid(info : StreamInfo) : Boolean{
        return info is CdnStreamInfo && info.isValid
    }

    /**
     * Only one player view is kept. Once a view exists it is returned instead of the new
     * container, and on the UI thread it is moved into newView unless newView is that view or
     * already its parent. With no existing view, newView becomes the watching view.
     */
    private fun resolveWatchingView(newView : ViewGroup) : ViewGroup{
        val oldView = watcherState.watchingView
        if(oldView != null){
            //判断是否需要切换新的容器
            if(newView != oldView && oldView.getParent() != newView) {
                onUi {
                    (oldView.parent as? ViewGroup)?.removeView(oldView)
                    newView.addView(oldView)
                }
            }
            return oldView
        }
        return newView
    }

    private fun attachWatchingView(newView : View){
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimeout()
        // The watching flag makes a session report only once; the start and ready times are reset
        // after the report.
        if(watching) {
            watching = false
            this.reportWatchResult()
            startTime = 0L
            readyTime = 0L
        }
    }

    private fun reportWatchResult(){
        // Time to first frame: for example, start 1000 and ready 1750 give 750, and a missing or
        // out-of-order time gives 0.
        val directPlay = if (startTime > 0L && readyTime > 0L && readyTime > startTime)
            readyTime - startTime
        else
            0L
        val cdnResult: String = if (stalled) "0" else "1"

        when (watcherState.from){
            From.NORMAL,
            From.CHANGE_CODE_RATE ->{
                // The result is "/1" only when watcherListener exists and reports code rate 24;
                // otherwise it is "/0", including when the listener is null.
                val switchResult = if(watcherListener?.let { it.getCodeRate() == 24 } == true) "/1" else "/0";
                StatReporter.reportNormalWatch(cdnResult, switchResult, directPlay);
            }
            From.EXT_LIST_PREVIEW,
            From.EXT_PREVIEW ->{
                StatReporter.reportPreviewWatch(cdnResult, directPlay);
            }
            else -> {
            }
        }
    }

    internal fun  cancelTimeout(){
        YYTaskExecutor.removeRunnableFromMainThread(timeoutTask)
    }

}
