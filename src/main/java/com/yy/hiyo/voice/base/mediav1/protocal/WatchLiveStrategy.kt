/*
 * The base for watch strategies, each bound to one IMediaRoom. Subclasses receive new streams
 * through onStreamArrive and report a stream opening or closing through notifyStreamOpen, which
 * reaches the single listener if one is set. The base tracks only the watched uid: updateWatchUid
 * and startWatchVideo set it, and stop resets it to 0.
 */
package com.yy.hiyo.voice.base.mediav1.protocal

import android.view.ViewGroup
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType

/**
 * Decides when the stream of the watched uid is announced open, and which stream to watch.
 */
abstract class WatchLiveStrategy(val room: IMediaRoom) {
    /**
     * Taken from the runtime class, so logs name the concrete strategy and not this base.
     */
    protected val TAG: String = javaClass.simpleName
    var mWatchUid = 0L
    var mStreamSelected: StreamInfo? = null

    /**
     * Hears (uid, close) for each announcement.
     */
    var streamOpenListener: ((String, Boolean) -> Unit)? = null

    open fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
    }

    open fun updateWatchUid(uid: Long) {
        mWatchUid = uid
    }

    open fun startWatchVideo(uid: Long, codeRate: String, container: ViewGroup, callback: OnNoMatchCodeRateCallback?, waitForTimeout: Boolean): StreamInfo? {
        mWatchUid = uid
        // The base records the uid but picks no stream, so it returns null.
        return null
    }

    open fun stop() {
        mWatchUid = 0L
    }

    fun notifyStreamOpen(uid: String, close: Boolean) {
        // With no listener set, the announcement is dropped.
        streamOpenListener?.invoke(uid, close)
    }
}
