/*
 * Applies sticker masks and AR gift effects to the live render through LiveWatchHelper. useMask
 * checks the new mask's level against the current one, then applyMask picks a sticker directory
 * and passes it to applySticker, which wraps it in an EffectRender. A sticker directory is either
 * the mask's unzip path or the result of unzipping its zip into a cache folder named by the MD5 of
 * the zip path. useArGiftMask unzips into a separate "myeffect" folder and hands the path to
 * applyEffect. currentMask is the only state, and clearMask resets it so no level floor applies to
 * the next mask.
 */
package com.yy.voice.yyvoicemanager.maskservice

import android.text.TextUtils
import android.widget.Toast
import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.MD5Utils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYFileUtils
import com.yy.base.utils.filestorage.FileStorageUtils
import com.yy.hiyo.voice.base.bean.MaskInfo
import com.yy.voice.yyvoicemanager.yyvoicesdk.LiveWatchHelper
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.util.toast.ToastUtil
import java.io.File

class MaskService {

    /**
     * Last applied mask that was not a removal; its level is the minimum that useMask accepts
     * next.
     */
    private var currentMask: MaskInfo? = null

    fun useMask(mask: MaskInfo, callback: ICommonCallback<Boolean>?) {
        val lastLevel = currentMask?.level
        // Only a strictly lower level is rejected: with current level 3, level 2 fails and level 3
        // passes. The toast shows the tips of the current mask, not of the rejected one.
        if (lastLevel != null && mask.level < lastLevel) {
            MLog.info(TAG, "useMask 不能设置面具 lastLevel: %d, level: %d", lastLevel, mask.level)
            currentMask?.tips?.let {
                if (it.isNotEmpty()) {
                    ToastUtil.showToast(it, Toast.LENGTH_SHORT)
                }
            }
            YYTaskExecutor.postToMainThread {
                callback?.onFail(-1, "不能设置面具 lastLevel: $lastLevel, level: ${mask.level}")
            }
            return
        }
        currentMask = mask
        applyMask(mask)
        // A removal mask is still applied like any other, then forgotten, so it leaves no level
        // floor behind.
        if (currentMask?.id == mask.id && mask.isRemove) {
            MLog.info(TAG, "remove ${mask.id}")
            currentMask = null
        }
        // Success is posted once applyMask returns, but an unzip may still be running on a
        // background thread, so the sticker may not be showing yet.
        YYTaskExecutor.postToMainThread { callback?.onSuccess(true) }
    }


    private fun applyMask(mask: MaskInfo) {
        MLog.info(TAG, "input mask:$mask, last:$currentMask")
        // The unzip path wins over the zip path; with neither, an empty sticker path is applied.
        if (StringUtils.isNotEmpty(mask.mUnzipPath)) {
            applySticker(mask.mUnzipPath!!)
        } else if (StringUtils.isNotEmpty(mask.zipPath)) {

            getUnZipPath(mask.zipPath, object : ICommonCallback<String> {
                override fun onSuccess(t: String?, vararg ext: Any?) {
                    // This runs on the calling thread on a cache hit and on the executor thread
                    // after a fresh unzip.
                    t?.let {
                        applySticker(t)
                    }
                }

                override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
                    // A failed unzip still replaces the render, with an empty sticker path.
                    applySticker("")
                    MLog.info(TAG, "userMaskInner false msg" + msg)
                }

            })
        } else if (StringUtils.isEmpty(mask.zipPath)) {
            applySticker("")
        }
    }

    fun useArGiftMask(effectFile: String, callback: ICommonCallback<String>?) {
        if (TextUtils.isEmpty(effectFile)) {
            callback?.onFail(-1, "error! effectFile is empty")
            return
        }
        MLog.info(TAG, "userArGiftMask zip path:$effectFile")
        // The "myeffect" folder keeps AR gift caches separate from the default "maskPath" mask
        // cache.
        getUnZipPath(effectFile, object : ICommonCallback<String> {
            override fun onSuccess(t: String?, vararg ext: Any?) {
                if (t != null) {
                    applyEffectFile(t, callback)
                }
            }

            override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {
                MLog.info(TAG, "userArGiftMask getUnZipPath onFail $msg")
                callback?.onFail(errCode, msg)
            }

        }, "myeffect")

    }

    private fun applyEffectFile(effectPath: String, callback: ICommonCallback<String>?) {
        LiveWatchHelper.instance.applyEffect(effectPath, callback)
    }
    private fun applySticker(unzipPath: String) {
        val render = EffectRender.Builder().setSticker(unzipPath).build()
        LiveWatchHelper.instance.applyRender(render)
    }

    /**
     * The cache key is the MD5 of the zip path string, not of the file contents, so a new archive
     * at the same path reuses the old folder. On a hit the callback runs at once on the caller's
     * thread; otherwise unZip runs on YYTaskExecutor and the callback comes from that thread.
     */
    private fun getUnZipPath(zipPath: String, callback: ICommonCallback<String>?, dirName: String = "maskPath") {
        MLog.info(TAG, "getUnZipPath zip path:$zipPath")
        val unzipRootFile = FileStorageUtils.getInstance().getDir(dirName, true, true, false, 1)
        val md5Key = MD5Utils.getMD5String(zipPath)
        val unzipPath = "${unzipRootFile.absolutePath}${File.separator}${md5Key}"
        val paths = unzipRootFile.list()
        if (paths.contains(md5Key)) {
            MLog.info(TAG, "user cache path:$unzipPath")
            callback?.onSuccess(unzipPath)
        } else {
            YYTaskExecutor.execute {
                val unzipResult = YYFileUtils.unZip(zipPath, unzipPath)
                MLog.info(TAG, "unzip success:$unzipResult, zip:$zipPath, to dir:$unzipPath")
                if (unzipResult) {
                    callback?.onSuccess(unzipPath)
                } else {
                    callback?.onFail(1, "unZip fail!")
                }
            }
        }
    }

    /**
     * Only forgets the level state; the sticker that is showing stays in place.
     */
    fun clearMask() {
        currentMask = null
    }

    companion object {
        const val TAG = "MaskService"
    }
}
