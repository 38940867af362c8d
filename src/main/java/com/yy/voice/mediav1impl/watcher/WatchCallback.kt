package com.yy.voice.mediav1impl.watcher

/**
 * The caller's callback for one watch.
 */
interface WatchCallback : OnStreamStateListener
