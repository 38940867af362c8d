/*
 * Only setWatchListener and startWatchLive must be implemented. setStatusListener and release
 * default to doing nothing, so an implementer that keeps those defaults ignores the status
 * listener and has nothing to release.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.service.ILiveService

/**
 * Watches a room owner's live into a view.
 */
interface LiveWatchHost {
    fun setStatusListener(listener: WatchStatusCallback?) {
    }

    fun setWatchListener(listener: ThunderJoinListener?)

    fun startWatchLive(liveService: ILiveService?, view: View, roomUid: Long, channel: String, codeRate: String, mOnNoMatchCodeRateCallback: OnNoMatchCodeRateCallback?)

    fun release() {
    }
}
