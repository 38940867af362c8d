/*
 * These tests cover watching CDN streams through RoomWatcherManager. Each test starts a fresh
 * TestHost and builds a manager for room "cdn"+uid with one published "hd" line for uid 7. Every
 * listener callback is recorded as a string in events, so a test can assert the exact order of
 * plays, size changes, failures and stream-open notices. The stat checks read HiidoStatis log
 * lines.
 */
package com.yy.voice

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.base.utils.SettingFlags
import com.yy.hiyo.voice.base.mediav1.bean.CdnStreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.From
import com.yy.hiyo.voice.base.mediav1.bean.IMediaInterface
import com.yy.hiyo.voice.base.mediav1.bean.IMediaRoom
import com.yy.hiyo.voice.base.mediav1.bean.IStreamManager
import com.yy.hiyo.voice.base.mediav1.bean.State
import com.yy.hiyo.voice.base.mediav1.bean.StateContainer
import com.yy.hiyo.voice.base.mediav1.bean.StreamHolder
import com.yy.hiyo.voice.base.mediav1.bean.StreamInfo
import com.yy.hiyo.voice.base.mediav1.bean.cdnType
import com.yy.hiyo.voice.base.mediav1.bean.thunderType
import com.yy.hiyo.voice.base.mediav1.protocal.OnVideoPlayListener
import com.yy.hiyo.voice.base.mediav1.protocal.OnWatchVideoFailCallback
import com.yy.hiyo.voice.base.mediav1.protocal.WatchFail
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.mediav1impl.StreamMatcher
import com.yy.voice.mediav1impl.preload.PreloadWatcherFactory
import com.yy.voice.mediav1impl.room.RoomWatcherManager
import com.yy.voice.mediav1impl.watcher.strategy.OfficialWatchLiveStrategy
import com.yy.voice.mediav1impl.watcher.strategy.PersonalWatchLiveStrategy
import com.yy.voice.mediav1impl.watcher.strategy.WatchLiveStrategyFactory
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveWatchHelper
import com.yy.voice.yyvoicemanager.yyvoicesdk.StreamStateListener
import com.yy.voice.yyvoicemanager.yyvoicesdk.WatcherListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tv.athena.live.api.wath.LiveStreams
import tv.athena.live.api.wath.VideoSurface
import tv.athena.live.api.wath.bean.LineStreamInfo

@RunWith(RobolectricTestRunner::class)
class CdnWatchTest {
    /**
     * Shared by every listener and by the room's refresh, so the order of entries is the order of
     * the callbacks.
     */
    private val events = mutableListOf<String>()
    private val view = FrameLayout(RuntimeEnvironment.getApplication())
    private lateinit var manager: RoomWatcherManager
    private lateinit var line: LineStreamInfo
    private lateinit var stream: CdnStreamInfo
    private val holder = StreamHolder()
    /**
     * A minimal room: strategies see the test's holder, a refresh only logs "refresh", and the
     * watcher manager is read through a getter, so it is the one setUp builds.
     */
    private val room = object : IMediaRoom {
        override val streamManager = object : IStreamManager {
            override val streamHolder = holder

            override fun forceRefreshLineInfo() {
                events.add("refresh")
            }
        }
        override val watcherManager get() = manager
    }

    @Before
    fun setUp() {
        val uid = TestHost.start()
        manager = RoomWatcherManager("cdn$uid", LiveComponentFactory.createLiveService())
        // Uid 7 at 640x360; the size events below expect exactly these numbers.
        line = LineStreamInfo("7", "hd", 640, 360)
        LiveStreams.publishLine("cdn$uid", line)
        // Built with true as the last argument; the timeout test's stream built with false stays
        // LOADING.
        stream = CdnStreamInfo("7", line, "hd", true)
        manager.watcher.setOnVideoPlayListener(object : OnVideoPlayListener {
            override fun onVideoPlay(stream: StreamInfo) {
                events.add("play ${stream.uid}")
            }
        })
        manager.watcher.setRenderer(object : StreamStateListener {
            override fun onVideoStopped(uid: String, stop: Boolean) {
            }

            override fun setAutoPlay(autoPlay: Boolean) {
            }

            override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int, replayed: Boolean) {
                events.add("size $uid ${width}x$height $replayed")
            }
        })
        manager.watcher.setOnWatchVideoFailCallback(object : OnWatchVideoFailCallback {
            override fun onWatchFailCallback(state: StateContainer, fail: WatchFail, msg: String) {
                events.add("fail $fail")
            }
        })
        manager.watcher.setWatcherListener(object : WatcherListener {
            override fun onVideoStopped(uid: String?, stop: Boolean) {
            }

            override fun getCodeRate() = 24
        })
    }

    /**
     * Counts log lines carrying perftype=cdnwatch, the key StatReporter sets; the first test
     * expects one even after destroying twice.
     */
    private fun watchReports() = ShadowLog.getLogsForTag("HiidoStatis").count { "perftype=cdnwatch" in it.msg }

    /**
     * Matches the sfieldtwo value, which StatReporter fills with the joined result strings.
     */
    private fun reported(result: String) = ShadowLog.getLogsForTag("HiidoStatis").any { "sfieldtwo=$result" in it.msg }

    @Test
    fun cdnWatcherPlaysAStreamOnceAndStops() {
        manager.watchLive(stream, view, From.NORMAL)
        TestHost.settle()
        // The play listener hears before the size change, and the first size change has replay
        // false.
        assertEquals(listOf("play 7", "size 7 640x360 false"), events)
        assertEquals(State.PLAYING, manager.watcher.watcherState.state)
        assertSame(line, (view.getChildAt(0) as VideoSurface).stream)

        // The same stream into another view counts as a replay: the second-to-last event is a size
        // change with replay true, while the first view still holds one child.
        manager.watchLive(stream, FrameLayout(view.context), From.NORMAL)
        TestHost.settle()
        assertEquals("size 7 640x360 true", events[events.size - 2])
        assertEquals(1, view.childCount)

        // Nine idle seconds must bring no failure once the stream plays, although the timeout test
        // fails an unplayed stream within eight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertTrue(events.none { it.startsWith("fail") })
        // Clears watchingStream, so later player events for this stream fail PlayerEventHandler's
        // identity check.
        manager.watcher.stopWatchLive()
        TestHost.settle()
        assertEquals(0, view.childCount)
        assertNull(manager.watcher.watcherState.watchingStream)

        // Destroying twice must still give one report, with the result 1/1 for a played watch.
        manager.onDestroy()
        manager.onDestroy()
        assertEquals(1, watchReports())
        assertTrue(reported("1/1"))
    }

    @Test
    fun switchingStreamsInOneViewShowsOnlyTheNewOne() {
        manager.watchLive(stream, view, From.NORMAL)
        TestHost.settle()
        val sd = LineStreamInfo("8", "sd")
        LiveStreams.publishLine(manager.getRoomId(), sd)
        manager.watchLive(CdnStreamInfo("8", sd, "sd", true), view, From.NORMAL)
        TestHost.settle()
        // Maps every child to its stream, so a leftover hd surface beside sd would fail the check.
        assertEquals(listOf(sd), (0 until view.childCount).map { (view.getChildAt(it) as VideoSurface).stream })
        manager.onDestroy()
        assertTrue(reported("1/1"))
    }

    @Test
    fun aStreamWithNoFirstFrameTimesOut() {
        // This line is expected to bring no first frame: after eight idle seconds the only event
        // is a TIMEOUT failure, with no play or size change.
        manager.watchLive(CdnStreamInfo("7", LineStreamInfo("7", "nobody"), "hd", true), view, From.NORMAL)
        TestHost.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(listOf("fail TIMEOUT"), events)

        // A stream built with false as the last argument stays LOADING, and this session reports
        // 0/1 on destroy.
        manager.watchLive(CdnStreamInfo("7", line, "hd", false), view, From.NORMAL)
        TestHost.settle()
        assertEquals(State.LOADING, manager.watcher.watcherState.state)
        manager.onDestroy()
        assertTrue(reported("0/1"))
    }

    @Test
    fun streamMatcherPrefersTheCodeRateThenTheSelectedStream() {
        val sd = CdnStreamInfo("7", null, "sd", true)
        val broken = CdnStreamInfo("7", null, "hd", false)
        val thunder = StreamInfo("7", thunderType)
        val streams = listOf(StreamInfo("8", cdnType), broken, thunder, sd)
        // For uid 7 the expectations are: "sd" gives sd; "hd" gives the selected thunder; a
        // selected hd CDN stream absent from the list gives sd; a lone thunder stream is found
        // with no code rate; and uid 9 gets null.
        assertSame(sd, StreamMatcher.matchStream("sd", streams, 7))
        assertSame(thunder, StreamMatcher.matchStream("hd", streams, 7, thunder))
        assertSame(sd, StreamMatcher.matchStream("hd", streams, 7, CdnStreamInfo("7", null, "hd", true)))
        assertSame(thunder, StreamMatcher.matchStream(streams = listOf(thunder), uid = 7))
        assertNull(StreamMatcher.matchStream(streams = streams, uid = 9))
    }

    @Test
    fun officialStrategyAnnouncesCdnAtOnceAndThunderAfterAWait() {
        // A thunder stream first triggers a line refresh and is announced open only after five
        // idle seconds.
        val strategy = WatchLiveStrategyFactory.createStrategy(WatchLiveStrategyFactory.Type.Official, room)
        assertTrue(strategy is OfficialWatchLiveStrategy)
        strategy.streamOpenListener = { uid, close -> events.add("open $uid $close") }
        strategy.updateWatchUid(7)
        val thunder = StreamInfo("7", thunderType)
        holder.streams.add(thunder)
        strategy.onStreamArrive(holder, listOf(thunder), thunderType)
        assertEquals(listOf("refresh"), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        TestHost.settle()
        assertEquals(listOf("refresh", "open 7 false"), events)

        holder.streams.add(stream)
        // A CDN stream announces uid 7 open at once, and switching the watched uid to 8 then
        // announces 7 with close true.
        strategy.onStreamArrive(holder, listOf(stream), cdnType)
        strategy.updateWatchUid(8)
        assertEquals(listOf("refresh", "open 7 false", "open 7 false", "open 7 true"), events)

        // The returned stream is the very object the manager then watches into the view.
        assertSame(stream, strategy.startWatchVideo(7, "hd", view, null, false))
        TestHost.settle()
        assertSame(stream, manager.watcher.watcherState.watchingStream)
        assertEquals(1, view.childCount)
    }

    @Test
    fun personalStrategyAnnouncesAnyStreamAtOnce() {
        val strategy = WatchLiveStrategyFactory.createStrategy(WatchLiveStrategyFactory.Type.Personal, room)
        assertTrue(strategy is PersonalWatchLiveStrategy)
        strategy.streamOpenListener = { uid, close -> events.add("open $uid $close") }
        strategy.updateWatchUid(7)
        // Announced at once, with no refresh and no wait.
        strategy.onStreamArrive(holder, listOf(StreamInfo("7", thunderType)), thunderType)
        assertEquals(listOf("open 7 false"), events)
    }

    @Test
    fun preloadWatchersFollowTheSwitchesAndStopTheirPreview() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SettingFlags.PREFS, Context.MODE_PRIVATE)
        val media = object : IMediaInterface {}
        // With both keys unset no preload watcher is made. CDN_PRELOAD_KEY alone gives a
        // CdnPreloadWatcher, and with LIVE_PRELOAD_KEY also at 1 the live one is chosen.
        assertNull(PreloadWatcherFactory.createPreloadWatcher(manager, media))
        prefs.edit().putInt(LiveWatchHelper.CDN_PRELOAD_KEY, 1).commit()
        assertTrue(PreloadWatcherFactory.isPreloadEnabled())
        assertEquals("CdnPreloadWatcher", PreloadWatcherFactory.createPreloadWatcher(manager, media)!!.javaClass.simpleName)
        prefs.edit().putInt(LiveWatchHelper.LIVE_PRELOAD_KEY, 1).commit()
        val preload = PreloadWatcherFactory.createPreloadWatcher(manager, media)!!
        assertEquals("LivePreloadWatcher", preload.javaClass.simpleName)

        // The expected events are a play when the stream is ready and a replay when the preview
        // shows; onDestroy then empties the preview view.
        preload.onStreamReady(stream)
        TestHost.settle()
        preload.showPreview()
        TestHost.settle()
        val preview = manager.watcher.watcherState.watchingView as ViewGroup
        assertEquals(1, preview.childCount)
        assertEquals(listOf("play 7", "size 7 640x360 false", "size 7 640x360 true", "play 7"), events)
        preload.onDestroy()
        TestHost.settle()
        assertEquals(0, preview.childCount)
    }

    @Test
    fun destroyingAPreloadLeavesTheRoomTheVideoItTookOver() {
        RuntimeEnvironment.getApplication().getSharedPreferences(SettingFlags.PREFS, Context.MODE_PRIVATE).edit()
            .putInt(LiveWatchHelper.LIVE_PRELOAD_KEY, 1).commit()
        val preload = PreloadWatcherFactory.createPreloadWatcher(manager, object : IMediaInterface {})!!
        preload.onStreamReady(stream)
        TestHost.settle()
        preload.showPreview()
        // After the room watches the same stream, destroying the preload must leave the first
        // child of the room's view still holding one child.
        manager.watchLive(stream, view, From.NORMAL)
        TestHost.settle()
        preload.onDestroy()
        TestHost.settle()
        assertEquals(1, (view.getChildAt(0) as ViewGroup).childCount)
    }
}
