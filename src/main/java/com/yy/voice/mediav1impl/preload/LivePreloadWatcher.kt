package com.yy.voice.mediav1impl.preload

import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.protocal.IWatcherManager

/**
 * 主播预加载：与CDN预加载一样预加载流、预观看，由直播预加载开关打开。
 */
internal class LivePreloadWatcher(watcherManager: IWatcherManager?, mediaInterface: IMediaInterface) :
    CdnPreloadWatcher(watcherManager, mediaInterface)
