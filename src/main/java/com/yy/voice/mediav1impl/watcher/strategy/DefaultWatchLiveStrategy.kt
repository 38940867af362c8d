package com.yy.voice.mediav1impl.watcher.strategy

import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy

/**
 * Description: 默认拉流策略，只记录观看的uid
 */
class DefaultWatchLiveStrategy(room: IMediaRoom) : WatchLiveStrategy(room)
