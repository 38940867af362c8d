/*
 * Adds two steps to the base strategy. Once the base has handled arriving streams, the watched uid
 * is announced as open whenever one added stream belongs to it. Starting a watch picks a stream
 * with StreamMatcher from the room's holder and hands it to the room's watcher manager.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import android.view.ViewGroup
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.StreamType
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy
import com.yy.voice.mediav1impl.StreamMatcher

/**
 * Description: 个人频道拉流策略：目标uid的任何流到了都直接通知
 */
class PersonalWatchLiveStrategy(room: IMediaRoom) : WatchLiveStrategy(room) {

    override fun onStreamArrive(holder: StreamHolder, added: List<StreamInfo>, type: StreamType) {
        super.onStreamArrive(holder, added, type)
        // The uid is compared through mWatchUid.toString(), so watch uid 7 matches a stream whose
        // uid is "7".
        if (added.any { it.uid == mWatchUid.toString() }) {
            notifyStreamOpen(mWatchUid.toString(), false)
        }
    }

    override fun startWatchVideo(uid: Long, codeRate: String, container: ViewGroup, callback: OnNoMatchCodeRateCallback?, waitForTimeout: Boolean): StreamInfo? {
        super.startWatchVideo(uid, codeRate, container, callback, waitForTimeout)
        val streams = room.streamManager?.streamHolder?.streams ?: emptyList()
        // A missing stream manager or holder gives an empty list. When nothing matches, null is
        // returned and nothing is watched.
        val selectedStream = StreamMatcher.matchStream(codeRate, streams, uid, mStreamSelected) ?: return null
        room.watcherManager?.watchLive(selectedStream, container, From.NORMAL)
        return selectedStream
    }
}
