/*
 * Each test calls start first. It points RuntimeContext at the Robolectric application, switches
 * channel video on, registers the local video-play and profile stubs, and signs in a uid. platform
 * returns the LivePlatform held by the Axis stub, so tests can read its config and managers.
 * settle lets background and main-thread work finish before assertions.
 */
package com.yy.voice

import android.os.Looper
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.LocalUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.videorecord.IVideoPlayService
import com.yy.hiyo.videorecord.LocalVideoPlayService
import com.yy.voice.yyvoicemanager.VoiceThreadRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.Axis
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.LivePlatform

/**
 * Does the app's part for the tests: context, a signed-in uid, and the services it registers.
 */
object TestHost {
    /**
     * The counter starts at 1000, so default uids are 1001, 1002 and so on, and each one is new.
     */
    private val nextUid = AtomicLong(1000)
    val profiles = LocalUserInfoService()

    fun start(uid: Long = nextUid.incrementAndGet()): Long {
        val app = RuntimeEnvironment.getApplication()
        // These fields are set again on every start because a test may change them;
        // WatchLiveSelectorTest turns sChannelOpenVideo off.
        RuntimeContext.sApplicationContext = app
        RuntimeContext.sChannelOpenVideo = true
        ServiceManagerProxy.setService(IVideoPlayService::class.java, LocalVideoPlayService(app))
        ServiceManagerProxy.setService(IUserInfoService::class.java, profiles)
        AccountUtil.signIn(uid)
        return uid
    }

    val platform: LivePlatform
        get() = Axis.getService(ILivePlatformService::class.java) as LivePlatform

    /**
     * Waits until the voice thread and the worker have run what was posted before, then runs the
     * main thread's due tasks.
     */
    fun settle() {
        // Two rounds are run so that work posted between the voice thread, the worker and the main
        // looper during the first round also finishes.
        repeat(2) {
            await { VoiceThreadRunner.post(it) }
            await { YYTaskExecutor.execute(it) }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun await(post: (Runnable) -> Unit) {
        val latch = CountDownLatch(1)
        post(Runnable { latch.countDown() })
        // If the marker does not run within 5 seconds, the test fails instead of hanging.
        assertTrue(latch.await(5, TimeUnit.SECONDS))
    }
}
