/*
 * Told when the camera preview has started, passed in through startPreview.
 */
package com.yy.hiyo.voice.base.channelvoice

interface ICameraPreviewCallback {
    fun onPreviewStarted()
}
