/*
 * A media room exposes its stream and watcher managers, and either may be null.
 */
package com.yy.hiyo.voice.base.mediav1.bean

import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager

interface IMediaRoom {
    val streamManager: IStreamManager?
    val watcherManager: IWatcherManager?
}

interface IStreamManager {
    val streamHolder: StreamHolder?

    fun forceRefreshLineInfo()
}

interface IMediaInterface
