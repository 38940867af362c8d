/*
 * Works in two separate steps. bind() and start() join the bound channel as the current account,
 * and startWatchLive() plays the owner's remote video into the view through the live service it is
 * given, which replaces the bound one. Only a join that succeeded is recorded, so release() stops
 * the video of the last successful start and then leaves just that channel.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

import android.view.View
import android.view.ViewGroup
import com.yy.appbase.account.AccountUtil
import com.yy.base.logger.MLog
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.channel.IChannelService.EnterChannelResult
import tv.athena.live.api.wath.IVideoPlayHandler

/**
 * Joins the channel and watches the room owner's remote video through the live service; release
 * leaves the channel it joined. Fails with the join's code when the join fails and with -3 when the
 * owner sends no video.
 */
class BroadcastLiveWatcher(private val watcherListener: WatcherListener) : LiveWatcher {
    private var channel: String? = null
    /**
     * Set only when the join succeeds, so release() leaves no channel that was not entered.
     */
    private var joinedChannel: String? = null
    private var liveService: ILiveService? = null
    private var joinListener: ThunderJoinListener? = null
    private var failCallback: WatchLiveFailCallback? = null
    private var statusListener: WatchStatusCallback? = null
    private var container: ViewGroup? = null

    /**
     * The first frame goes to the status listener; a size change is only logged, with the watcher
     * listener's code rate.
     */
    private val playHandler = object : IVideoPlayHandler {
        override fun onFirstFrameRender(uid: String) {
            statusListener?.onFirstFrame(uid)
        }

        override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
            MLog.info(TAG, "onVideoSizeChanged uid:$uid, ${width}x$height, codeRate:${watcherListener.getCodeRate()}")
        }
    }

    fun bind(channel: String?, liveService: ILiveService?) {
        this.channel = channel
        this.liveService = liveService
    }

    /**
     * Joins the bound channel; the watch listener hears when it is in.
     */
    fun start() {
        val cid = channel.orEmpty()
        val uid = AccountUtil.getUid()
        // With no bound service the call is skipped, and neither the join listener nor the fail
        // callback hears anything.
        liveService?.joinRoom(uid, uid.toString(), cid, null, null, null, null, object : IDataCallback<EnterChannelResult> {
            override fun onDataLoaded(result: EnterChannelResult) {
                // cid was taken when start() ran, so a later bind() does not change which channel
                // release() leaves.
                joinedChannel = cid
                joinListener?.onJoinThunder()
            }

            override fun onDataNotAvailable(code: Int, desc: String) {
                failCallback?.onWatchLiveFailed(code, desc)
            }
        })
    }

    override fun setFailCallback(callback: WatchLiveFailCallback?) {
        failCallback = callback
    }

    override fun setStatusListener(listener: WatchStatusCallback?) {
        statusListener = listener
    }

    override fun setWatchListener(listener: ThunderJoinListener?) {
        joinListener = listener
    }

    override fun startWatchLive(liveService: ILiveService?, view: View, roomUid: Long, channel: String, codeRate: String, mOnNoMatchCodeRateCallback: OnNoMatchCodeRateCallback?) {
        this.liveService = liveService
        val vg = view as ViewGroup
        // A null service, a null video service or a false result all count as no video.
        if (liveService?.getVideoLiveService()?.startRemoteVideo(channel, roomUid.toString(), vg, playHandler) != true) {
            failCallback?.onWatchLiveFailed(-3, "no video of $roomUid")
            return
        }
        // The container is kept only after a successful start, so release() stops only video that
        // started.
        container = vg
    }

    override fun release() {
        container?.let { liveService?.getVideoLiveService()?.stopVideo(it) }
        container = null
        // The account uid is read again at release time.
        joinedChannel?.let { liveService?.leaveRoom(AccountUtil.getUid(), it) }
        joinedChannel = null
    }

    companion object {
        private const val TAG = "BroadcastLiveWatcher"
    }
}
