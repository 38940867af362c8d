/*
 * Robolectric tests that check how the live service factory sets up the stub live platform and how
 * the resulting service passes room, audio and preview calls to a room component manager. Each
 * test first gets a fresh signed-in uid from TestHost.start. The stub platform behind Axis appends
 * every manager it creates to its managers list, so managers.last() is the manager made for the
 * service under test. Native library names are handed to MediaNativeSoLoader, which is expected to
 * load them through ReLinker.
 */
package com.yy.voice

import android.widget.FrameLayout
import com.getkeepsafe.relinker.MissingLibraryException
import com.thunder.livesdk.ThunderEventHandler.RoomStats
import com.yy.appbase.account.AccountUtil
import com.yy.hiyo.voice.base.channelvoice.ICameraPreviewCallback
import com.yy.voice.liveroom.yyliveroom.YYLiveRoomService
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.mediav1impl.MediaNativeSoLoader
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.impls.AnchorLiveWatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.channel.IChannelService.EnterChannelResult
import tv.athena.live.api.wath.LiveStreams
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener

@RunWith(RobolectricTestRunner::class)
class LiveServiceTest {
    /**
     * Set again in setUp, so each test signs in a uid no earlier test used.
     */
    private var uid = 0L

    @Before
    fun setUp() {
        // Calling start with no argument takes the next value from TestHost's counter, so the
        // first test here signs in 1001.
        uid = TestHost.start()
    }

    @Test
    fun createLiveServiceSetsThePlatformUpOncePerUid() {
        val service = LiveComponentFactory.createLiveService()
        // The stub platform sets config only in init, so it is non-null here only if
        // createLiveService initialised the platform.
        val config = TestHost.platform.config!!
        assertEquals(uid.toString(), config.serviceSDKConfig.loginUid)
        assertEquals(2, config.mediaConfig.thunderLogLevel)
        assertTrue(service is YYLiveRoomService)
        // The last manager is the one created for this service.
        val manager = TestHost.platform.managers.last()
        assertTrue(manager.thunderActivated)
        assertEquals(1, manager.broadcast.currentArea)
        // These are the four recorded indication arguments, 500, 16, 16 and 3, in the order of
        // setAudioVolumeIndication(interval, moreThanThd, lessThanThd, smooth).
        assertEquals(listOf(500, 16, 16, 3), manager.broadcast.volumeIndication)
        assertEquals(listOf(500, 16, 16, 3), manager.broadcast.captureVolumeIndication)

        // A second create for the same uid must keep the same config object, which means the
        // platform is not set up again.
        LiveComponentFactory.createLiveService()
        assertSame(config, TestHost.platform.config)
        // In the AccountUtil stub a uid of 0 means nobody is signed in. Even then, initCommon must
        // leave the earlier config in place.
        AccountUtil.signIn(0)
        LiveComponentFactory.initCommon()
        assertSame(config, TestHost.platform.config)
    }

    @Test
    fun roomCallsReachTheManagerAndItsListeners() {
        val service = LiveComponentFactory.createLiveService()
        val events = mutableListOf<String>()
        // Join and leave events from this listener go into the same list as the data callback's
        // events, so the test can check their combined order.
        service.registerAbsThunderEventListener(object : AbscThunderEventListener() {
            override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
                events.add("join $room")
            }

            override fun onLeaveRoom(status: RoomStats?) {
                events.add("leave")
            }
        })
        service.joinRoom(uid, null, "sid1", null, null, null, null, object : IDataCallback<EnterChannelResult> {
            override fun onDataLoaded(result: EnterChannelResult) {
                events.add("loaded ${result.sid}")
            }

            override fun onDataNotAvailable(code: Int, desc: String) {
                events.add("fail $code")
            }
        })
        service.leaveRoom(uid, "sid1")
        // No settle is called before this check, so the data callback, the join event and the
        // leave event must all have happened synchronously inside joinRoom and leaveRoom. The data
        // callback comes before the join event.
        assertEquals(listOf("loaded sid1", "join sid1", "leave"), events)
        service.leave(true)
        // leave(true) is expected to mark the manager as left for preload.
        assertEquals(true, TestHost.platform.managers.last().leftForPreload)
    }

    @Test
    fun withoutAManagerEveryCallDoesNothing() {
        // This service has no manager behind it.
        val service = YYLiveRoomService(null)
        // Both callback methods call fail(), so joinRoom must answer neither of them.
        service.joinRoom(uid, null, "sid1", null, null, null, null, object : IDataCallback<EnterChannelResult> {
            override fun onDataLoaded(result: EnterChannelResult) = fail()

            override fun onDataNotAvailable(code: Int, desc: String) = fail()
        })
        // Without a manager these calls return null rather than an Int result.
        assertNull(service.setParameters("{}"))
        assertNull(service.setMediaMode(1))
        assertNull(service.updateToken(ByteArray(1)))
        // An audio service object is still returned, and calling it must not throw.
        service.getAudioLiveService().stopLocalAudioStream(false)
    }

    @Test
    fun nativeLibrariesLoadThroughReLinker() {
        // A null entry, an empty entry and "sctp" must all pass without an exception.
        MediaNativeSoLoader.onLoadMediaNatviceSo(listOf(null, "", "sctp"))
        try {
            // An unknown name must raise ReLinker's MissingLibraryException, and its message must
            // name the library.
            MediaNativeSoLoader.onLoadMediaNatviceSo(listOf("no_such_media_lib"))
            fail()
        } catch (e: MissingLibraryException) {
            assertTrue(e.message!!.contains("no_such_media_lib"))
        }
    }

    @Test
    fun anchorPreviewGoesToTheBroadcastComponent() {
        val service = LiveComponentFactory.createLiveService()
        val anchor = AnchorLiveWatcher(service)
        var started = false
        anchor.startPreview(FrameLayout(RuntimeEnvironment.getApplication()), "cid9", 1, object : ICameraPreviewCallback {
            override fun onPreviewStarted() {
                started = true
            }
        })
        // settle drains the voice thread, the worker and the main looper, so the preview callback
        // has run by the next line.
        TestHost.settle()
        assertTrue(started)
        // While the preview runs, LiveStreams holds a video under the channel id and the uid
        // string. stopLive must remove it.
        assertNotNull(LiveStreams.getVideo("cid9", uid.toString()))
        anchor.updateVideoLevel(3)
        assertEquals(3, TestHost.platform.managers.last().broadcast.videoLevel)
        anchor.stopLive()
        assertNull(LiveStreams.getVideo("cid9", uid.toString()))

        // A watcher with no service must accept stopLive without throwing.
        AnchorLiveWatcher(null).stopLive()
    }
}
