/*
 * Starts the app's voice stack under Robolectric and prints each stage's result. It first fills
 * RuntimeContext, signs in account 10001 and registers local user-info and video-play services
 * with ServiceManagerProxy. It then creates a live service and uses it for a temporary join of a
 * game's sub-room, with an IVoiceManager that does nothing. Next it publishes a line and watches
 * that line's owner into a FrameLayout. The room join is asynchronous, so a latch makes the run
 * wait for its callback before it goes on to the watch.
 */
package com.yy.voice.example

import android.os.Looper
import android.widget.FrameLayout
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.LocalUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.LocalVideoPlayService
import com.yy.hiyo.voice.base.mediav1.bean.JoinRoomData
import com.yy.hiyo.voice.base.mediav1.protocal.IVoiceManager
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.mediav1impl.room.GameVoiceRoomHandler
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatchLiveSelector
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatchStatusCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatcherListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.live.api.wath.LiveStreams
import tv.athena.live.api.wath.bean.LineStreamInfo

/**
 * The app's part under Robolectric: a live service, a game voice room joined, and a room owner's
 * live watched. Run with the README's example command.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceExample {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Later code reads this static: SettingFlags, LogToast and the room watchers' preload view
        // all need it. It must therefore be set before anything else runs.
        RuntimeContext.sApplicationContext = app
        AccountUtil.signIn(10001)
        // ServiceManagerProxy.getService returns null for a type that was never set, so both
        // services are registered before the live service and room are built.
        ServiceManagerProxy.setService(IUserInfoService::class.java, LocalUserInfoService())
        ServiceManagerProxy.setService(IVideoPlayService::class.java, LocalVideoPlayService(app))

        val liveService = LiveComponentFactory.createLiveService()
        println("createLiveService -> ${liveService.javaClass.simpleName}")

        val voiceManager = object : IVoiceManager {
            override fun subscribeOtherRoomVoice(cid: String, uids: List<Long>, subscribe: Boolean) {}
            override fun unsubscribeOtherRoomVoice(cid: String, uids: List<Long>) {}
            override fun unsubscribeOtherRoomVoice(cid: String) {}
        }
        // The count is 1 and each callback counts it down, so a success and a failure both release
        // the wait.
        val joined = CountDownLatch(1)
        GameVoiceRoomHandler("game-1", liveService, voiceManager).tempJoinRoom(JoinRoomData("game-1-sub", null), object : ICommonCallback<JoinRoomData> {
            override fun onSuccess(t: JoinRoomData?, vararg ext: Any?) {
                println("tempJoinRoom -> onSuccess $t")
                joined.countDown()
            }

            override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
                println("tempJoinRoom -> onFail $errCode $msg")
                joined.countDown()
            }
        })
        // After 5 seconds with no callback, await returns false. The result is not checked, so the
        // run goes on to the watch either way.
        joined.await(5, TimeUnit.SECONDS)

        // The room owner 20002 broadcasts an "hd" line in channel live-1 on the stand-in platform.
        LiveStreams.publishLine("live-1", LineStreamInfo("20002", "hd"))
        val selector = WatchLiveSelector()
        selector.watcherListener = object : WatcherListener {
            override fun onVideoStopped(uid: String?, stop: Boolean) = println("startWatchLive -> video of $uid stopped")
            override fun getCodeRate() = 0
        }
        selector.setStatusListener(object : WatchStatusCallback {
            override fun onFirstFrame(uid: String) = println("startWatchLive -> first frame of $uid")
        })
        val view = FrameLayout(app)
        // The uid 20002, channel live-1 and code rate hd match the line published above, so there
        // is a stream to find.
        selector.startWatchLive(liveService, view, 20002, "live-1", "hd", null)
        // Runs the tasks queued on the main looper, such as those from
        // YYTaskExecutor.postToMainThread, before the view's child count is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("startWatchLive -> the view shows ${view.childCount} video")
    }
}
