/*
 * Robolectric tests of how WatchLiveSelector picks what to show for a channel owner. It uses a
 * published line stream for the owner, or otherwise the owner's remote video, or otherwise reports
 * that the video stopped. setUp signs in two uids: the anchor's service is made for the owner and
 * the watching service for the viewer, who stays signed in. The selector's three listeners and the
 * code-rate callback all append to one events list, so the tests check the order of events across
 * them. shown() lists the stream definition of each VideoSurface in the watch container.
 */
package com.yy.voice

import android.widget.FrameLayout
import com.yy.appbase.account.AccountUtil
import com.yy.base.env.RuntimeContext
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.hiyo.voice.base.mediav1.service.ILiveService
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.yyvoicemanager.yyvoicesdk.StreamStateListener
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatchLiveSelector
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatchStatusCallback
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatcherListener
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls.AnchorLiveWatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.live.api.wath.LiveStreams
import tv.athena.live.api.wath.VideoSurface
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class WatchLiveSelectorTest {
    private val events = mutableListOf<String>()
    private val selector = WatchLiveSelector()
    private val view = FrameLayout(RuntimeEnvironment.getApplication())
    private var owner = 0L
    private var viewer = 0L
    private lateinit var channel: String
    private lateinit var anchor: AnchorLiveWatcher
    private lateinit var liveService: ILiveService

    @Before
    fun setUp() {
        owner = TestHost.start()
        // The channel name is built from the owner uid, so every test gets its own channel.
        channel = "room$owner"
        // This is created while the owner is signed in, so the anchor's manager is made for the
        // owner's uid.
        anchor = AnchorLiveWatcher(LiveComponentFactory.createLiveService())
        viewer = TestHost.start()
        // This is created last in setUp, so managers.last() is the viewer's manager.
        liveService = LiveComponentFactory.createLiveService()
        selector.watcherListener = object : WatcherListener {
            override fun onVideoStopped(uid: String?, stop: Boolean) {
                events.add("watcher stopped $uid")
            }

            override fun getCodeRate() = 0
        }
        selector.setStreamStateListener(object : StreamStateListener {
            override fun onVideoStopped(uid: String, stop: Boolean) {
                events.add("stream stopped $uid")
            }

            override fun setAutoPlay(autoPlay: Boolean) {
            }

            override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int, replayed: Boolean) {
            }
        })
        selector.setStatusListener(object : WatchStatusCallback {
            override fun onFirstFrame(uid: String) {
                events.add("first frame $uid")
            }
        })
    }

    private fun startAnchorVideo() {
        // The preview is registered under whoever is signed in, so the owner is signed in briefly
        // and the viewer again afterwards.
        AccountUtil.signIn(owner)
        anchor.startPreview(FrameLayout(RuntimeEnvironment.getApplication()), channel, 1, object : ICameraPreviewCallback {
            override fun onPreviewStarted() {
            }
        })
        AccountUtil.signIn(viewer)
    }

    private fun watch() {
        // This always asks for the owner's video in this channel at code rate "hd".
        selector.startWatchLive(liveService, view, owner, channel, "hd", object : OnNoMatchCodeRateCallback {
            override fun codeRadeChangeInfo(info: String) {
                events.add("code rate $info")
            }
        })
        TestHost.settle()
    }

    /**
     * The cast throws if the container holds any child that is not a VideoSurface.
     */
    private fun shown() = (0 until view.childCount).map { (view.getChildAt(it) as VideoSurface).stream.streamDefinition }

    @Test
    fun watchesTheOwnersLineForTheCodeRate() {
        LiveStreams.publishLine(channel, LineStreamInfo(owner.toString(), "sd"))
        LiveStreams.publishLine(channel, LineStreamInfo(owner.toString(), "hd"))
        watch()
        // The owner has both an "sd" and an "hd" line, and only the "hd" one is shown. There is no
        // code-rate event because the requested rate was found.
        assertEquals(listOf("hd"), shown())
        assertEquals(listOf("first frame $owner"), events)
        val other = FrameLayout(view.context)
        LiveStreams.publishLine(channel, LineStreamInfo("80109", "hd"))
        // A null code-rate callback is accepted for another uid's line in a second container.
        selector.startWatchLive(liveService, other, 80109, channel, "hd", null)
        TestHost.settle()
        assertEquals(1, other.childCount)

        selector.release()
        TestHost.settle()
        // release empties every container the selector filled, and watching again works
        // afterwards.
        assertEquals(emptyList<String>(), shown())
        assertEquals(0, other.childCount)
        watch()
        assertEquals(listOf("hd"), shown())
    }

    @Test
    fun withNoLineItFallsBackToTheOwnersRemoteVideo() {
        startAnchorVideo()
        // The only line belongs to uid "1", not the owner, so the owner's remote video is shown.
        // Its definition is "src".
        LiveStreams.publishLine(channel, LineStreamInfo("1", "hd"))
        watch()
        assertEquals(listOf("src"), shown())
        anchor.stopLive()
        // The stop reaches the stream listener, not the watcher listener.
        assertEquals(listOf("stream stopped $owner"), events)
        selector.release()
        // After release, the viewer's broadcast component no longer holds a channel.
        assertNull(TestHost.platform.managers.last().broadcast.channel)
    }

    @Test
    fun anOwnerWithNoVideoIsReportedStopped() {
        watch()
        assertEquals(emptyList<String>(), shown())
        // With no line and no anchor video, nothing is shown and the watcher listener reports the
        // owner as stopped.
        assertEquals(listOf("watcher stopped $owner"), events)
    }

    @Test
    fun aStopHeardWhileWatchingALineIsReplayedOnJoin() {
        startAnchorVideo()
        LiveStreams.publishLine(channel, LineStreamInfo(owner.toString(), "sd"))
        // This joins the channel as uid 1, with no callback, before watching starts.
        liveService.joinRoom(1, null, channel, null, null, null, null, null)
        watch()
        assertEquals(listOf("sd"), shown())
        anchor.stopLive()
        // The owner has only an "sd" line, so asking for "hd" reports "code rate sd" and plays
        // that line. The anchor's stop during line playback adds no event.
        assertEquals(listOf("code rate sd", "first frame $owner"), events)

        selector.release()
        // With channel video off, watching shows nothing even though the "sd" line is still
        // published, and the last event is the watcher-stopped report.
        RuntimeContext.sChannelOpenVideo = false
        watch()
        assertEquals(emptyList<String>(), shown())
        assertTrue(events.last() == "watcher stopped $owner")
    }
}
