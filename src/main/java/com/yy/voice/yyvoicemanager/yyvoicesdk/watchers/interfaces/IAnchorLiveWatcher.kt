/*
 * The anchor's own video: start a camera preview in a view for a channel, stop the live and change
 * the video level.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces

import android.view.View
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback

interface IAnchorLiveWatcher {
    fun startPreview(previewView: View, cid: String, type: Int, callback: ICameraPreviewCallback)

    fun stopLive()

    fun updateVideoLevel(level: Int)
}
