/*
 * Adapts IAudioLiveService to the room manager's broadcast component, which is looked up again on
 * every call.
 */
package com.yy.voice.liveroom.yyliveroom

import com.yy.hiyo.voice.base.mediav1.service.IAudioLiveService
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * Forwards to the manager's broadcast component; with no manager nothing happens.
 */
class YYAudioLiveService(private val liveRoomManager: LiveRoomComponentManager?) : IAudioLiveService {

    override fun stopLocalAudioStream(stop: Boolean) {
        (liveRoomManager?.getOtherComponentApi(IBroadcastComponentApi::class.java) as IBroadcastComponentApi?)
                ?.stopLocalAudioStream(stop)
    }
}
