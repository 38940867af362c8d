package com.yy.voice.mediav1impl.watcher

/**
 * Hears the size of a watched stream's video; replayed is true when a watch of the same stream
 * repeats it.
 */
interface OnStreamStateListener {
    fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int, replayed: Boolean)
}
