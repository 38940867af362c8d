/*
 * Places avatar views over video positions and reuses the view made for a uid in earlier updates.
 * updateAllAvatarViews clears the children and the current map, adds a view for each wrapper in
 * state 3, then copies the current map into the history. Any uid left out of an update therefore
 * loses its cached view. If a uid repeats in one list, it ends up with a single view placed by its
 * last wrapper.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.hiyo.voice.base.bean.VideoPositionWrapper
import java.util.ArrayList

class AvatarViewContainer(context: Context?):YYFrameLayout(context) {
    private val historyViews = mutableMapOf<Long, IAvatarView>()
    private val currentViews = mutableMapOf<Long, IAvatarView>()

    fun updateAllAvatarViews(videoLayoutParams:ArrayList<VideoPositionWrapper>){
        MLog.info(TAG,"updateAllAvatarView videoLayoutParams.size:${videoLayoutParams.size}")
        removeAllViews()
        currentViews.clear()
        videoLayoutParams.forEachIndexed { _, videoPositionWrapper ->
            addAvatarView(videoPositionWrapper)
        }

        historyViews.clear()
        historyViews.putAll(currentViews)
    }

    private fun addAvatarView(videoPositionWrapper: VideoPositionWrapper){
        // Only wrappers in state 3 get an avatar view
        if (videoPositionWrapper.mState == 3) {
            var avatarView:IAvatarView ?=null
            // A reused view skips bindAvatar, so it keeps its earlier avatar and no new profile
            // request is made.
            if (historyViews.containsKey(videoPositionWrapper.uid) && historyViews[videoPositionWrapper.uid] != null) {
                avatarView = historyViews[videoPositionWrapper.uid]!!
                MLog.debug(TAG, "addAvatarView historyRecViews uid:${videoPositionWrapper.uid}")
            } else {
                avatarView = AvatarView()
                avatarView.bindAvatar(videoPositionWrapper.uid, context)
                MLog.debug(TAG, "addAvatarView uid:${videoPositionWrapper.uid}")
            }

            // A view can have only one parent, and a reused view may still be attached, so it is
            // detached before addView.
            avatarView.view.let { view ->
                if (view.parent != null && view.parent is ViewGroup) {
                    try {
                        (view.parent as ViewGroup).removeView(view)
                    } catch (e: Exception) {
                        MLog.error("removeSelfFromParent", e)
                        if (RuntimeContext.isLocalBuild()) {
                            // Local builds rethrow the error; other builds log it and go on to
                            // addView.
                            throw e
                        }
                    }
                }
            }
            addView(avatarView.view)
            historyViews[videoPositionWrapper.uid] = avatarView
            currentViews[videoPositionWrapper.uid] = avatarView

            // Size and margins are set only when the view's current params are FrameLayout params.
            // For example, x 100, y 200, width 300 and height 400 give a 300x400 box with left
            // margin 100 and top margin 200.
            if (avatarView.view.layoutParams is FrameLayout.LayoutParams){
                val params = FrameLayout.LayoutParams(videoPositionWrapper.width,videoPositionWrapper.height)
                params.setMargins(videoPositionWrapper.x,videoPositionWrapper.y,0,0)
                avatarView.view.layoutParams = params
            }
        }
    }
    companion object{
        private const val TAG = "AvatarViewContainer"
    }
}
