/*
 * A video playback service that gives its cache folder and starts SDK init asynchronously.
 */
package com.yy.hiyo.videorecord

interface IVideoPlayService {
    val videoCacheDir: String?

    fun initVideoPlaySdk(callback: VideoSdkSoInitCallback)
}
