package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.voice.mediav1impl.watcher.OnStreamStateListener

/**
 * A renderer of a watched stream.
 */
interface StreamStateListener : OnStreamStateListener {
    fun onVideoStopped(uid: String, stop: Boolean)

    fun setAutoPlay(autoPlay: Boolean)
}
