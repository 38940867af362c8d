/*
 * Receives whether the video SDK's init succeeded.
 */
package com.yy.hiyo.videorecord

interface VideoSdkSoInitCallback {
    fun initComplete(success: Boolean)
}
