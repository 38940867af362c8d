package com.yy.voice.yyvoicemanager.yyvoicesdk

/**
 * The watching side: hears that a video stopped, and tells the code rate it watches.
 */
interface WatcherListener {
    fun onVideoStopped(uid: String?, stop: Boolean)

    fun getCodeRate(): Int
}
