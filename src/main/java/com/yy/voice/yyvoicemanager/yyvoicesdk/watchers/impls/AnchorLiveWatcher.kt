/*
 * Implements the anchor-side live watcher by passing each call to LiveServiceHelper along with the
 * live service given at construction, which may be null. Preview starts for the current account's
 * uid. Stopping and video-level changes are logged under one tag before they are passed on.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls

import android.view.View
import com.yy.appbase.account.AccountUtil
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveServiceHelper
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces.IAnchorLiveWatcher

class AnchorLiveWatcher(private val liveService: ILiveService?) : IAnchorLiveWatcher {

    override fun startPreview(
        previewView: View,
        cid: String,
        type: Int,
        callback: ICameraPreviewCallback
    ) {
        // The uid is read on every call rather than stored, so each preview uses whichever account
        // is current at that moment.
        LiveServiceHelper.startPreview(
            liveService,
            AccountUtil.getUid(),
            previewView,
            cid,
            type,
            callback
        )
    }

    override fun stopLive() {
        MLog.info("ZTAnchorLive", "stopLive")
        LiveServiceHelper.stopLive(liveService)
    }

    override fun updateVideoLevel(level: Int) {
        MLog.info("ZTAnchorLive", "updateVideoLevel level:$level")
        LiveServiceHelper.updateVideoLevel(liveService, level)
    }
}
