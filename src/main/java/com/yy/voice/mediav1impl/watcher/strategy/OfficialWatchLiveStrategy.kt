/*
 * Decides when the watched uid's stream may be opened in a public channel. A CDN stream for the
 * uid opens it at once. A thunder stream alone triggers a line-info refresh and a 5-second wait,
 * after which WaitTimeoutTask opens the uid only if StreamMatcher finds a stream. A single
 * WaitTimeoutTask instance is shared, so at most one wait is pending and starting a wait cancels
 * the previous one.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import android.view.ViewGroup
import android.widget.Toast
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ToastUtils
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.bean.cdnType
import com.yy.hiyo.voice.base.mediav1.bean.thunderType
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy
import com.yy.voice.mediav1impl.StreamMatcher

/**
 * Description: 公开频道拉流策略
 * 公开频道的拉流策略：
 *  目标uid的cdn流到了直接通知，
 *  只有thunder流时，会再等5s再检查有没有可播的流
 */

class OfficialWatchLiveStrategy(room : IMediaRoom) : WatchLiveStrategy(room){

    private val waitTimeoutMillis = 5000L
    private val waitTimeoutTask = WaitTimeoutTask()

    override fun onStreamArrive(holder: StreamHolder, added : List<StreamInfo>, type : StreamType) {
        super.onStreamArrive(holder, added, type)
        if(type == cdnType){
            // Only streams in this arrival batch are searched, and uids are compared as strings
            // against mWatchUid.
            val targetStream = added.find {
                it.uid == mWatchUid.toString()
            }
            if(targetStream != null){
                MLog.info(TAG, "onStreamArrive find target uid:"+mWatchUid+"'s cdn stream, notify now")
                cancelWaitTimeout()
                notifyStreamOpen(mWatchUid.toString(), false)
            }
        }else if(type == thunderType) {
            val targetStream = added.find {
                it.uid == mWatchUid.toString()
            }
            if (targetStream != null) {
                MLog.info(TAG, "onStreamArrive find target uid:" + mWatchUid + "'s thunder stream, waiting cdn start")
                // Line info is refreshed and the wait starts; if a CDN stream for the uid arrives
                // first, the cdn branch above cancels the wait and opens it.
                room.streamManager?.forceRefreshLineInfo()
                startWaitTimeout(mWatchUid)

            }
        }

    }

    override fun updateWatchUid(uid: Long) {
        //标记需要取消旧uid的播放
        if(mWatchUid != 0L && mWatchUid != uid){
            notifyStreamOpen(mWatchUid.toString(), true)
        }
        super.updateWatchUid(uid)
        // Checks what the room already holds for the new uid. A CDN stream opens at once, a
        // thunder stream only starts the wait, and with neither nothing happens until
        // onStreamArrive sees one.
        val checkStreams = {
            cancelWaitTimeout()
            var hasCdn = false
            var hasThunder = false
            //查看cdn和thunder是否存在
            room.streamManager?.streamHolder?.streams?.forEach {
                if(it.uid == uid.toString()){
                    if(it.type == cdnType){
                        hasCdn = true
                    }else if(it.type == thunderType){
                        hasThunder = true
                    }
                }
            }
            if(hasCdn){
                notifyStreamOpen(uid.toString(), false)
            }else if(hasThunder){
                startWaitTimeout(uid)
            }else{
                //等等
                MLog.info(TAG, "wait uid:"+uid)
            }
        }

        // A pending wait for the same uid is left running, so repeated calls do not push its
        // deadline back; a wait for any other uid is cancelled inside checkStreams.
        if(waitTimeoutTask.isPending){
            //如果在检查同一个uid，只打日志
            if(waitTimeoutTask.checkingUid == uid){
                MLog.info(TAG, "uid:"+uid+" is checking wait time out")
                return
            }
        }
        checkStreams()

    }


    private fun startWaitTimeout(uid : Long){
        cancelWaitTimeout()
        waitTimeoutTask.checkingUid = uid
        waitTimeoutTask.isPending = true
        YYTaskExecutor.execute(waitTimeoutTask, waitTimeoutMillis)
    }

    private fun cancelWaitTimeout(){
        waitTimeoutTask.checkingUid = 0L
        waitTimeoutTask.isPending = false
        YYTaskExecutor.removeTask(waitTimeoutTask)
    }

    /**
     * start and cancel write checkingUid and isPending, and run reads them. run acts only while a
     * wait is pending for a positive uid and the strategy still has a watch uid.
     */
    inner class WaitTimeoutTask : Runnable{
         var checkingUid = 0L
        var isPending = false
        override fun run() {
            if(hasWatchUid() && checkingUid > 0L && isPending) {
                var streams = room.streamManager?.streamHolder?.streams ?: emptyList()
                //查看有没有匹配的流
                var selectedStream = StreamMatcher.matchStream(streams = streams, uid = checkingUid)
                if (selectedStream != null) {
                    notifyStreamOpen(checkingUid.toString(), false)
                    isPending = false
                    checkingUid = 0L
                }else{
                    MLog.error(TAG, "not match stream!!! uid:"+checkingUid)
                    isPending = false
                }
            }else {
                MLog.info(
                    TAG, "timeoutTask isRightState error!!! checkingUid:" + checkingUid + ", " +
                            "pending:" + isPending)
            }
        }

    }

    private fun hasWatchUid() : Boolean{
        return mWatchUid > 0
    }

    override fun startWatchVideo(uid: Long, codeRate: String, container: ViewGroup, callback: OnNoMatchCodeRateCallback?, waitForTimeout : Boolean) : StreamInfo?{
        super.startWatchVideo(uid, codeRate, container, callback, waitForTimeout)
        var streams = room.streamManager?.streamHolder?.streams ?: emptyList()
        // This match also uses the code rate and mStreamSelected, unlike the wait check, which
        // matches by uid alone.
        var selectedStream = StreamMatcher.matchStream(codeRate, streams, uid, mStreamSelected)

        selectedStream?.let {
            MLog.info(TAG, "startWatchVideo info:"+selectedStream)
            room.watcherManager?.watchLive(it, container, From.NORMAL)
            // Debug builds show whether CDN at a given code rate or the source stream was chosen,
            // and pass the same text to the callback.
            if(RuntimeContext.sIsDebuggable){
                var rateDesp = if(it is CdnStreamInfo) "cdn观看:"+it.codeRate else "源流观看"
                ToastUtils.showToast(RuntimeContext.sApplicationContext, rateDesp, Toast.LENGTH_SHORT)
                callback?.codeRadeChangeInfo(rateDesp)
            }
            return it
        }?: MLog.error(TAG, "startWatchVideo with no stream!!!!")
        return null
    }

    override fun stop() {
        super.stop()
        cancelWaitTimeout()
    }
}
