/*
 * Maps a channel type to its stream-pulling strategy for a room: Official gets
 * OfficialWatchLiveStrategy, Personal gets PersonalWatchLiveStrategy, and any other value falls
 * back to DefaultWatchLiveStrategy. Each call builds a new instance.
 */
package com.yy.voice.mediav1impl.watcher.strategy

import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.protocal.WatchLiveStrategy

/**
 * Description: 拉流策略生产
 */
object WatchLiveStrategyFactory{

    enum class Type{
        /**
         * 个人频道
         */
        Personal,
        /**
         * 公开频道
         */
        Official
    }

    fun createStrategy(type : Type, room : IMediaRoom) : WatchLiveStrategy{
        MLog.info(this, "lyy create strategy type:"+type)

        if(type == Type.Official) return OfficialWatchLiveStrategy(room)
        if(type == Type.Personal) return PersonalWatchLiveStrategy(room)

        return DefaultWatchLiveStrategy(room)
    }
}
