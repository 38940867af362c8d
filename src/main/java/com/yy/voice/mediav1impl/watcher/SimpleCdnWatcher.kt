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
    /**
     * A watch that has not started playing within 8000 ms is reported as a TIMEOUT failure by
     * timeoutTask.
     */
    private val timeoutMillis = 8000L

    @Volatile
    private var preLoading = false
    //语音SDK支持
    private val voiceSdk : VoiceSdk = DefaultVoiceSdk()

    override fun setRenderer(renderer: StreamStateListener?) {
        super.setRenderer(renderer)
        voiceSdk.setStreamStateListener(renderer)
    }

    override fun startWatch(vg: ViewGroup, stream: StreamInfo, config: WatchCallback?) {
        super.startWatch(vg, stream, config)
        // startWatchLive runs on the voice thread only after the video SDK init callback fires,
        // and it runs whether or not init succeeded.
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
        MLog.info(tag, "startWatchLive vg:"+vg + ", stream:"+stream +", config:"+config + ", mPreLoad:"+isPlaying() + ", isValid:"+isValid)
        // If a watching view already exists, it is reused and moved into vg, so vg itself is used
        // only when no view is held yet.
        var realVg = resolveWatchingView(vg)
        getWatcherState().watchingView = realVg
        LiveWatchHelper.setWatchConfig(getLiveService2(), config)
        attachWatchingView(realVg)

        // The view and the watch config are applied even when the stream is invalid. Only playback
        // is skipped.
        if(!isValid){
            return
        }
        //已经在播放这路流
        if(getWatcherState().watchingStream == stream){
            MLog.error(tag, "same stream!!!")
            //这路流已经开始播放，直接回调
            if(getWatcherState().state == State.PLAYING){
                (getRenderer())?.onVideoSizeChanged(stream.uid, getWatcherState().width, getWatcherState().height, 0, true)
                getPlayListener()?.onVideoPlay(stream)
            }
            return
        }
        getWatcherState().watchingStream = stream
        getWatcherState().state = State.LOADING
        // Cancelling before posting keeps at most one timeout pending per watcher.
        cancelTimeout()
        YYTaskExecutor.postToMainThread(timeoutTask, timeoutMillis)
        // The CdnStreamInfo cast relies on the isCdnStreamValid check above.
        LiveWatchHelper.playLive(getLiveService2(), realVg, getCid(),(stream as CdnStreamInfo).lineInfo as LineStreamInfo,
                true, PlayerEventHandler(this, stream, config), getWatcherState().from.source, getContact().getWatchExtra())
    }

    private val  timeoutTask = Runnable {
        HiidoStatis.reportAppMonitorReturnCode("live/streamselect", timeoutMillis, "6")
        var failCallback = getFailCallback()
        failCallback?.onWatchFailCallback(getWatcherState(), WatchFail.TIMEOUT, "timeout watch cdn")
    }

    override fun stopWatchLive() {
        MLog.info(tag, "stopWatchLive v:" + getWatcherState().watchingView)
        cancelTimeout()

        getWatcherState().state = State.END
        preLoading = false
        // Clearing the stream lets a later startWatchLive with the same stream play again instead
        // of taking the same-stream path.
        getWatcherState().watchingStream = null
        if(getWatcherState().watchingView != null) {
            LiveWatchHelper.stopLive(getLiveService2(), getWatcherState().watchingView, getWatcherState().from)
            // Clearing the view makes the next startWatchLive adopt the container it is given.
            getWatcherState().watchingView = null
        }
    }

    override fun preLoad(stream: StreamInfo, pre: ViewGroup?) {
        var isValid = isCdnStreamValid(stream)
        MLog.info(tag, "preLoad stream mPre:" + pre + ", isValid:"+isValid)
        if(!isValid){
            return
        }
        if(pre == null){
            return
        }
        // Preload passes a null callback, so no watch config callback is set.
        setPlaying(true)
        setStreamInfo(stream)
        startWatch(pre, stream, null)

    }

    private fun isCdnStreamValid(info : StreamInfo) : Boolean{
        info?.let {
            return info is CdnStreamInfo && info.isValid
        }
        return false
    }

    private fun resolveWatchingView(newView : ViewGroup) : ViewGroup{
        val oldView = getWatcherState().watchingView
        if(oldView != null){
            //判断是否需要切换新的容器
            if(newView != oldView && oldView.getParent() != newView) {
                // The old view is detached from its current parent first, because a view can only
                // have one parent. The move is posted with onUi since startWatchLive runs on the
                // voice thread.
                var reparentTask = {
                    (oldView.parent as? ViewGroup)?.removeView(oldView)
                    newView.addView(oldView)
                }
                onUi(reparentTask)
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
        // The result is reported once per watch, and the times are reset so a second destroy
        // reports nothing.
        if(isWatching()) {
            setWatching(false)
            this.reportWatchResult()
            setStartTime(0L)
            setReadyTime(0L)
        }
    }

    private fun reportWatchResult(){
        // This is the time to first frame, for example start 1000 and ready 1800 give 800. Missing
        // or out-of-order times give 0.
        val directPlay = if (getStartTime() > 0L && getReadyTime() > 0L && getReadyTime() > getStartTime())
            getReadyTime() - getStartTime()
        else
            0L
        // "0" marks a stalled playback and "1" a smooth one.
        val cdnResult: String = if (isStalled()) "0" else "1"

        when (getWatcherState().from){
            From.NORMAL,
            From.CHANGE_CODE_RATE ->{
                // The result is "/1" only when the code rate equals 24. A null listener gives
                // "/0".
                val switchResult = if(getWatcherListener()?.let { it.getCodeRate() == 24 } == true) "/1" else "/0";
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

    private fun  cancelTimeout(){
        YYTaskExecutor.removeRunnableFromMainThread(timeoutTask)
    }

}
