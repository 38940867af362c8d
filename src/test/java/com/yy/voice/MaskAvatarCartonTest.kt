/*
 * Robolectric tests for MaskService stickers, AR gift effects, avatar overlays on video cells and
 * stall reports. Each ICommonCallback appends "ok value" or "fail code" to results, so that list
 * records the outcomes in order. Mask and gift results are read back from VideoEffect, as the
 * render's sticker path or as effectPath. Test archives are built in the cache folder, and each is
 * expected to unpack under filesDir into a folder named by the MD5 of the archive path. Avatars
 * get their profiles from TestHost's profile table, and stall reports are read from the log, where
 * the HiidoStatis stub writes each report.
 */
package com.yy.voice

import android.widget.ImageView
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.data.UserInfoBean
import com.yy.base.utils.MD5Utils
import com.yy.hiyo.voice.base.bean.MaskInfo
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper
import com.yy.voice.mediav1impl.LiveComponentFactory
import com.yy.voice.yyvoicemanager.maskservice.MaskService
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils.CartonReporter
import com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views.AvatarViewContainer
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import tv.athena.live.component.videoeffect.render.VideoEffect

@RunWith(RobolectricTestRunner::class)
class MaskAvatarCartonTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private val results = mutableListOf<String>()

    /**
     * The ext values are ignored; only the value or the error code is recorded.
     */
    private fun <T> callback() = object : ICommonCallback<T> {
        override fun onSuccess(t: T?, vararg ext: Any?) {
            results.add("ok $t")
        }

        override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
            results.add("fail $errCode")
        }
    }

    /**
     * Builds an archive with one entry, effect/sticker.json containing "{}", and returns its path.
     */
    private fun zip(name: String): String {
        val file = File(app.cacheDir, name)
        ZipOutputStream(FileOutputStream(file)).use {
            it.putNextEntry(ZipEntry("effect/sticker.json"))
            it.write("{}".toByteArray())
        }
        return file.path
    }

    @Before
    fun setUp() {
        TestHost.start()
        LiveComponentFactory.initCommon()
    }

    @Test
    fun masksKeepTheLevelRuleAndUnpackOnce() {
        val service = MaskService()
        // This mask has unzip false and a ready path, so that path is used as the sticker as it
        // is.
        service.useMask(MaskInfo(1, 5, "keep it", false, "/unzipped", ""), callback())
        TestHost.settle()
        assertEquals("/unzipped", VideoEffect.render!!.sticker)
        // Mask 2 fails with -1 while mask 1 is in use. The text carried by mask 1, "keep it",
        // appears as the latest toast once the main looper runs.
        service.useMask(MaskInfo(2, 1, null, false, "/low", ""), callback())
        service.clearMask()
        TestHost.settle()
        assertEquals("keep it", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("ok true", "fail -1"), results)

        val zipPath = zip("mask.zip")
        // The folder is expected under filesDir/maskPath, named by the MD5 of the archive path.
        val unpacked = File(app.filesDir, "maskPath/" + MD5Utils.getMD5String(zipPath))
        service.useMask(MaskInfo(3, 5, null, true, null, zipPath), callback())
        TestHost.settle()
        assertEquals(unpacked.path, VideoEffect.render!!.sticker)
        assertTrue(File(unpacked, "effect/sticker.json").exists())
        File(zipPath).delete()
        service.useMask(MaskInfo(4, 1, null, false, null, zipPath), callback())
        // No settle is called here. After the archive is deleted, the folder unpacked for the same
        // path is still used, so mask 4 takes that folder and succeeds.
        assertEquals(unpacked.path, VideoEffect.render!!.sticker)

        // For an archive that does not exist, the sticker becomes empty, but the callback still
        // reports ok true.
        service.useMask(MaskInfo(5, 2, null, false, null, File(app.cacheDir, "missing.zip").path), callback())
        TestHost.settle()
        assertEquals("", VideoEffect.render!!.sticker)
        service.clearMask()
        service.useMask(MaskInfo(6, 0, null, false, null, ""), callback())
        TestHost.settle()
        // The six outcomes here are one each for masks 1 to 6; clearMask adds nothing to the list.
        assertEquals(listOf("ok true", "fail -1", "ok true", "ok true", "ok true", "ok true"), results)
    }

    @Test
    fun arGiftEffectsUnpackIntoMyEffect() {
        val service = MaskService()
        val zipPath = zip("gift.zip")
        service.useArGiftMask(zipPath, callback())
        TestHost.settle()
        // Gift effects unpack under filesDir/myeffect, and the success value is that folder.
        val unpacked = File(app.filesDir, "myeffect/" + MD5Utils.getMD5String(zipPath)).path
        assertEquals(unpacked, VideoEffect.effectPath)
        // An empty path fails with -1 at once; no settle is called before the check.
        service.useArGiftMask("", callback())
        assertEquals(listOf("ok $unpacked", "fail -1"), results)
    }

    @Test
    fun avatarViewsFollowTheVideoCells() {
        // A one-byte file is enough to give the profile an image URI.
        val image = File(app.cacheDir, "a.png").apply { writeBytes(ByteArray(1)) }
        TestHost.profiles.users[11L] = UserInfoBean(image.toURI().toString())
        val container = AvatarViewContainer(app)
        // Uid 12 has no avatar view. Uid 13, which has no profile either, still gets a view in the
        // next update, so the missing view for uid 12 comes from its cell value 1 rather than 3.
        container.updateAllAvatarViews(arrayListOf(VideoPositionWrapper(11, 3, 10, 20, 100, 200), VideoPositionWrapper(12, 1, 0, 0, 1, 1)))
        TestHost.settle()
        assertEquals(1, container.childCount)
        val first = container.getChildAt(0)
        val params = first.layoutParams as android.widget.FrameLayout.LayoutParams
        // The last four cell values become the left margin, top margin, width and height: 10, 20,
        // 100 and 200.
        assertEquals(listOf(10, 20, 100, 200), listOf(params.leftMargin, params.topMargin, params.width, params.height))
        // The profile stub posts its answer to the main looper, so the image is set only after
        // settle.
        assertNotNull(first.findViewById<ImageView>(R.id.ivAvatar)!!.drawable)

        container.updateAllAvatarViews(arrayListOf(VideoPositionWrapper(13, 3, 0, 0, 1, 1), VideoPositionWrapper(11, 3, 5, 5, 50, 50)))
        assertEquals(2, container.childCount)
        // Children follow the order of the list. Uid 11 keeps the same view object, now at index
        // 1.
        assertSame(first, container.getChildAt(1))
        container.updateAllAvatarViews(arrayListOf(VideoPositionWrapper(13, 3, 0, 0, 1, 1)))
        container.updateAllAvatarViews(arrayListOf(VideoPositionWrapper(11, 3, 0, 0, 1, 1)))
        // Once uid 11 leaves the list, its view is dropped, and when it comes back a new view is
        // created.
        assertNotSame(first, container.getChildAt(0))
    }

    @Test
    fun stallReportsGoToTheAnalytics() {
        val reporter = CartonReporter()
        reporter.startSession("c1", "radio")
        // Flushing a session that has no items logs nothing, which is why only two logs are
        // counted below.
        reporter.flush()
        reporter.startSession("c1", "radio")
        reporter.beginItem("buffer", "hd")
        reporter.endItem()
        // The second endItem has no open item, so it adds no report.
        reporter.endItem()
        reporter.beginItem("net", "sd")
        // The "net" item is still open when flush runs, and it gives no item report.
        reporter.flush()
        // The HiidoStatis stub logs each report under this tag. StatisContent joins its entries
        // with "&" as key=value pairs.
        val logs = ShadowLog.getLogsForTag("HiidoStatis").map { it.msg }
        assertEquals(2, logs.size)
        // The four fields carry the item name, the channel, the session's second argument and the
        // item's second argument, in that order.
        assertTrue(logs[0].contains("perftype=cdn_carton_item") && logs[0].contains("sfield=buffer&sfieldtwo=c1&sfieldthree=radio&sfieldfour=hd"))
        // ifield is 1 here, and exactly one item was ended in this session.
        assertTrue(logs[1].contains("perftype=cdn_carton_list&ifield=1"))
    }
}
