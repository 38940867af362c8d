// Stand-in for the video player SDK (the maker's SDK, which cannot be had): a cache folder, and an init that succeeds.
package com.yy.hiyo.videorecord

import android.content.Context
import java.io.File

class LocalVideoPlayService(context: Context) : IVideoPlayService {
    override val videoCacheDir: String = File(context.cacheDir, "video").path

    override fun initVideoPlaySdk(callback: VideoSdkSoInitCallback) {
        callback.initComplete(true)
    }
}
