/*
 * The first frame cancels the watcher's timeout, marks its shared watcherState ready and sets it
 * to PLAYING, in that order, before the play listener hears. A size change is written to that same
 * state and then passed to the renderer and to the caller's callback, both with the replay flag
 * false.
 */
package com.yy.voice.mediav1impl.watcher

import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.State
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import tv.athena.live.api.wath.IVideoPlayHandler

/**
 * Turns the player's events for one watched stream into the watcher's state and callbacks; events
 * of a stream the watcher no longer watches are dropped.
 */
class PlayerEventHandler(private val watcher: SimpleCdnWatcher, private val stream: StreamInfo,
                         private val config: WatchCallback?) : IVideoPlayHandler {

    /**
     * Compares by reference, not by equality, so an equal-looking StreamInfo from a newer watch
     * still counts as another stream and its events pass here.
     */
    private fun isCurrent() = watcher.watcherState.watchingStream === stream

    override fun onFirstFrameRender(uid: String) {
        MLog.info("PlayerEventHandler", "onFirstFrameRender uid:$uid, current:${isCurrent()}")
        if (!isCurrent()) {
            return
        }
        watcher.cancelTimeout()
        watcher.markReady(watcher.watcherState)
        watcher.watcherState.state = State.PLAYING
        watcher.playListener?.onVideoPlay(stream)
    }

    override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
        if (!isCurrent()) {
            return
        }
        watcher.watcherState.width = width
        watcher.watcherState.height = height
        watcher.renderer?.onVideoSizeChanged(stream.uid, width, height, rotation, false)
        config?.onVideoSizeChanged(stream.uid, width, height, rotation, false)
    }
}
