/*
 * Each call forwards to the video service of the given live service. A null live service or null
 * video service makes the call a no-op, and since nothing is returned, the caller cannot tell it
 * was skipped.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.mediav1.service.ILiveService

/**
 * The anchor's video calls, through the live service's video service; no service does nothing.
 */
object LiveServiceHelper {

    fun startPreview(liveService: ILiveService?, uid: Long, view: View, cid: String, type: Int, callback: ICameraPreviewCallback) {
        liveService?.getVideoLiveService()?.startPreview(uid, view, cid, type, callback)
    }

    fun stopLive(liveService: ILiveService?) {
        liveService?.getVideoLiveService()?.stopLive()
    }

    fun updateVideoLevel(liveService: ILiveService?, level: Int) {
        liveService?.getVideoLiveService()?.updateVideoLevel(level)
    }
}
