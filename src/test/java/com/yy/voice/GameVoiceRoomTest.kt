/*
 * These tests cover the game voice room handler, the voice thread runner and the audio chunk
 * queue. A fake IVoiceManager and the callbacks log to calls. calls is a synchronized list because
 * one test adds to it from the voice thread, and each test compares the exact sequence.
 */
package com.yy.voice

import android.os.Looper
import com.yy.appbase.callback.ICommonCallback
import com.yy.hiyo.voice.base.mediav1.bean.JoinRoomData
import com.yy.hiyo.voice.base.mediav1.protocal.IVoiceManager
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.mediav1impl.room.GameVoiceRoomHandler
import com.yy.voice.yyvoicemanager.AudioCache.AudioCacheManager
import com.yy.voice.yyvoicemanager.AudioCache.AudioChunkQueue
import com.yy.voice.yyvoicemanager.VoiceThreadRunner
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameVoiceRoomTest {
    private val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val voiceManager = object : IVoiceManager {
        override fun subscribeOtherRoomVoice(cid: String, uids: List<Long>, subscribe: Boolean) {
            calls.add("sub $cid $uids")
        }

        override fun unsubscribeOtherRoomVoice(cid: String, uids: List<Long>) {
            calls.add("unsub $cid $uids")
        }

        override fun unsubscribeOtherRoomVoice(cid: String) {
            calls.add("unsub $cid")
        }
    }

    /**
     * Generic, so one helper serves callbacks of any result type; success logs the result's
     * toString.
     */
    private fun <T> callback() = object : ICommonCallback<T> {
        override fun onSuccess(t: T?, vararg ext: Any?) {
            calls.add("success $t")
        }

        override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
            calls.add("fail $errCode")
        }
    }

    @Before
    fun setUp() {
        TestHost.start()
    }

    @Test
    fun gameVoiceRoomJoinsPublishesAndLeaves() {
        val handler = GameVoiceRoomHandler("game1", LiveComponentFactory.createLiveService(), voiceManager)
        val broadcast = TestHost.platform.managers.last().broadcast
        val data = JoinRoomData("sub1", "token")
        // Join and publish are queued before settling. Only the join's success is logged, and
        // local audio keeps running until stopPublishVoice.
        handler.tempJoinRoom(data, callback())
        handler.startPublishVoice("sub1")
        TestHost.settle()
        assertEquals(listOf("success $data"), calls)
        assertFalse(broadcast.localAudioStopped)
        handler.stopPublishVoice("sub1")
        TestHost.settle()
        assertTrue(broadcast.localAudioStopped)

        handler.subscribeLiveRoom("other", listOf(1L, 2L))
        handler.unSubscribeLiveRoom("other", listOf(1L))
        handler.unSubscribeLiveRooms(hashSetOf("other"))
        handler.tempLeaveRoom("sub1", callback())
        // Leaving twice is expected to give one success: the final list holds a single "success
        // sub1".
        handler.tempLeaveRoom("sub1", callback())
        TestHost.settle()
        assertEquals(listOf("success $data", "sub other [1, 2]", "unsub other [1]", "unsub other", "success sub1"), calls)
    }

    @Test
    fun aRoomThatCannotBeJoinedFails() {
        val handler = GameVoiceRoomHandler("game2", LiveComponentFactory.createLiveService(), voiceManager)
        // JoinRoomData("", null) is expected to fail with code -1 and nothing else.
        handler.tempJoinRoom(JoinRoomData("", null), callback())
        TestHost.settle()
        assertEquals(listOf("fail -1"), calls)
    }

    @Test
    fun voiceThreadRunsTasksInOrderAndCallsBackOnMain() {
        // The task runs on the voice thread. A post from inside it queues behind it, while
        // runOnVoiceThread there runs inline, so "inline" directly follows "run true". The queued
        // task and the main-thread callback may come in either order, hence the set.
        VoiceThreadRunner.postDelayedWithCallback({
            calls.add("run ${VoiceThreadRunner.isOnVoiceThread()}")
            VoiceThreadRunner.post { calls.add("queued") }
            VoiceThreadRunner.runOnVoiceThread { calls.add("inline") }
        }, {
            calls.add("callback ${Looper.myLooper() == Looper.getMainLooper()}")
        }, 0L)
        TestHost.settle()
        assertEquals(listOf("run true", "inline"), calls.take(2))
        assertEquals(setOf("queued", "callback true"), calls.drop(2).toSet())
        assertFalse(VoiceThreadRunner.isOnVoiceThread())

        // A 1000 ms delay does not run on settle; it runs only after the main looper advances one
        // second.
        VoiceThreadRunner.postDelayed({ calls.add("late") }, 1000L)
        TestHost.settle()
        assertFalse("late" in calls)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        TestHost.settle()
        assertTrue("late" in calls)
    }

    @Test
    fun audioChunkQueueKeepsChunksInTimeOrder() {
        // totalCacheSize is a shared static, so the test checks only the change from its start.
        val before = AudioCacheManager.totalCacheSize
        val queue = AudioChunkQueue()
        val other = AudioChunkQueue()
        // The chunks add 0, 2 and 1 bytes here and 3 bytes to other, 6 in all, so the empty chunk
        // adds nothing and every queue counts toward the total.
        queue.addChunk(ByteArray(0), 0, 500)
        queue.addChunk(byteArrayOf(1, 1), 100, 500)
        queue.addChunk(byteArrayOf(2), 200, 400)
        other.addChunk(byteArrayOf(9, 9, 9), 100, 10)
        assertEquals(before + 6, AudioCacheManager.totalCacheSize)
        assertNull(queue.readAfter(0))
        queue.addChunk(byteArrayOf(3, 3), 300, 100)
        // Gives the chunks at 200 and 300 in time order, 2 then 3, 3, without the chunk at 100.
        assertArrayEquals(byteArrayOf(2, 3, 3), queue.readAfter(100))
        queue.discardBefore(200)
        // The total falls from the 8 bytes held after the fourth chunk to 5.
        assertEquals(before + 5, AudioCacheManager.totalCacheSize)
        assertNull(queue.readAfter(0))
    }
}
