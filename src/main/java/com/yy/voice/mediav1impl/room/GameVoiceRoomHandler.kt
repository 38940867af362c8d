/*
 * Manages a game's temporary voice channel. It joins and leaves one channel through the live
 * service, turns the local microphone stream on and off, and subscribes to audio from other rooms.
 * Each public method posts its work to VoiceThreadRunner's voice thread instead of running it in
 * the caller. currentCid tracks the joined channel and is what the publish and subscribe checks
 * compare against. leavingCid and leaveCallback carry a pending leave until the SDK's onLeaveRoom
 * event completes it.
 */
package com.yy.voice.mediav1impl.room

import com.thunder.livesdk.ThunderEventHandler.RoomStats
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.extensions.getList
import com.yy.appbase.util.LogToast
import com.yy.base.utils.StringUtils
import com.yy.hiyo.voice.base.mediav1.bean.IGameVoiceRoomHandler
import com.yy.hiyo.voice.base.mediav1.bean.JoinRoomData
import com.yy.hiyo.voice.base.mediav1.protocal.IVoiceManager
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.yyvoicemanager.VoiceThreadRunner
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.channel.IChannelService
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

class GameVoiceRoomHandler(
    private val cid: String,
    val liveService: ILiveService,
    val voiceManager: IVoiceManager
) : IGameVoiceRoomHandler {
    /**
     * The tag includes the channel id, so logs from several handlers can be told apart.
     */
    private val logger = LogToast("GameVoiceRoomHandler_$cid")

    /**
     * Empty means no channel is joined. It is set only after a join succeeds and is cleared when a
     * leave is requested.
     */
    private var currentCid = "" // 当前加入的频道

    /**
     * Channel named in the last tempLeaveRoom; onLeaveRoom hands it back to leaveCallback.
     */
    private var leavingCid = ""
    /**
     * Held until onLeaveRoom fires, then invoked once and set to null, so a later leave event with
     * no new request does not call it again.
     */
    private var leaveCallback: ICommonCallback<String>? = null

    private val thunderListener = object : AbscThunderEventListener() {
        override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
            super.onJoinRoomSuccess(room, uid, elapsed)
            logger.logInfoToast("onJoinRoomSuccess room:$room, uid:$uid, elapsed:$elapsed")
        }

        override fun onLeaveRoom(status: RoomStats?) {
            super.onLeaveRoom(status)
            logger.logInfoToast("onLeaveRoom status:$status, leaving id:$leavingCid")

            // Completes a leave only when tempLeaveRoom stored both a channel and a callback. If
            // the caller passed a null callback, the event is just logged.
            if (StringUtils.isNotEmpty(leavingCid) && leaveCallback != null) {
                leaveCallback?.onSuccess(leavingCid)
                leaveCallback = null
                currentCid = ""
            }
        }
    }

    /**
     * Registered on construction and removed in destroyGame, so SDK events reach this handler for
     * the whole game.
     */
    init {
        liveService.registerAbsThunderEventListener(thunderListener)
    }

    override fun destroyGame(reason: Int) {
        // Posted after any queued leave, so its onLeaveRoom is still heard.
        VoiceThreadRunner.runOnVoiceThread { liveService.unRegisterAbsThunderEventListener(thunderListener) }
    }


    override fun tempJoinRoom(data: JoinRoomData, callback: ICommonCallback<JoinRoomData>?) {
        VoiceThreadRunner.runOnVoiceThread {
            // The account uid is passed both as a number and as a string. On success the callback
            // receives the same JoinRoomData that was passed in.
            liveService.joinRoom(AccountUtil.getUid(), AccountUtil.getUid().toString(), data.cid,
                null, null, data.token, null, object : IDataCallback<IChannelService.EnterChannelResult> {
                override fun onDataLoaded(result: IChannelService.EnterChannelResult) {
                    callback?.onSuccess(data)
                    currentCid = data.cid
                    logger.logInfoToast("tempJoinRoom onDataLoaded $data")
                }

                override fun onDataNotAvailable(code: Int, desc: String) {
                    callback?.onFail(code, desc)
                    logger.logInfoToast("tempJoinRoom onDataNotAvailable code:$code, desc:$desc!!!")
                }

            })
        }
    }

    override fun tempLeaveRoom(cid: String, callback: ICommonCallback<String>?) {
        VoiceThreadRunner.runOnVoiceThread {
            logger.logInfoToast("tempLeaveRoom cid:$cid, cueJoin:$currentCid")
            // A mismatch is only logged; the leave still goes to the requested cid.
            if (!StringUtils.equals(cid, currentCid)) {
                logger.logErrorToast("tempLeaveRoom error!!!")
            }
            // Stored before leaveRoom so onLeaveRoom can find them, even if the event fires during
            // the call.
            leavingCid = cid
            leaveCallback = callback
            liveService.leaveRoom(AccountUtil.getUid(), cid)
            // Cleared right away, without waiting for onLeaveRoom, so the next publish or
            // subscribe check already treats no channel as joined.
            currentCid = ""
        }
    }

    override fun startPublishVoice(cid: String) {
        VoiceThreadRunner.runOnVoiceThread{
            logger.logInfoToast("startPublishVoice cid:$cid, cur:$currentCid")
            if (!StringUtils.equals(cid, currentCid)) {
                logger.logErrorToast("startPublishVoice error!!!cid:$cid, mCurrentJoinedSubRoom:$currentCid")
            }
            // Passing false to stopLocalAudioStream resumes sending the local microphone;
            // stopPublishVoice passes true to stop it.
            liveService.getAudioLiveService().stopLocalAudioStream(false)
        }
    }

    override fun stopPublishVoice(cid: String) {
        VoiceThreadRunner.runOnVoiceThread {
            logger.logInfoToast("stopPublishVoice cid:$cid, cur:$currentCid")
            if (!StringUtils.equals(cid, currentCid)) {
                logger.logErrorToast("startPublishVoice error!!!cid:$cid, mCurrentJoinedSubRoom:$currentCid")
            }
            liveService.getAudioLiveService().stopLocalAudioStream(true)
        }
    }

    override fun subscribeLiveRoom(cid: String, uids: List<Long>) {
        VoiceThreadRunner.runOnVoiceThread {
            logger.logInfoToast("subscribeLiveRoom cid:$cid, uids:${uids.getList()}")
            voiceManager.subscribeOtherRoomVoice(cid, uids, true)
            // Subscriptions are meant for rooms other than the joined one. Receiving the joined
            // channel's id here is only logged, and the subscribe call above still runs.
            if (StringUtils.equals(cid, currentCid)) {
                logger.logErrorToast("subscribeLiveRoom error!!! cid equals joined channel")
            }
        }
    }

    override fun unSubscribeLiveRoom(cid: String, uids: List<Long>) {
        VoiceThreadRunner.runOnVoiceThread {
            logger.logInfoToast("unSubscribeLiveRoom cid:$cid, uids:${uids.getList()}")
            voiceManager.unsubscribeOtherRoomVoice(cid, uids)
            if (StringUtils.equals(cid, currentCid)) {
                logger.logErrorToast("unSubscribeLiveRoom error!!! cid equals joined channel")
            }
        }
    }

    override fun unSubscribeLiveRooms(mSubScribeRoomIds: HashSet<String>) {
        // The set is copied before posting, so changes the caller makes to its set afterwards
        // don't alter which rooms are unsubscribed.
        val roomIds: Set<String> = mSubScribeRoomIds.toMutableSet()
        VoiceThreadRunner.runOnVoiceThread{
            for (roomId in roomIds) {
                voiceManager.unsubscribeOtherRoomVoice(roomId)
            }
        }

    }
}
