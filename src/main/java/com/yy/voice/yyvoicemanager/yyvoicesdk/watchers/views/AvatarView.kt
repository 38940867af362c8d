/*
 * Builds an avatar view for one user. bindAvatar inflates the layout, then asks the user info
 * service for the uid's profile and loads that profile's avatar into ivAvatar once the UI success
 * callback arrives. The view property can only be read after bindAvatar, because mView is
 * lateinit. Errors are only logged, and the image is left unset.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.View
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.voice.R
import okhttp3.Call

class AvatarView : IAvatarView{
    lateinit var mView:View

    override val view: View
        get() = mView

    override fun bindAvatar(uid: Long, ctx: Context) {
        // Each call inflates a new layout with no parent and replaces any earlier view.
        mView = View.inflate(ctx, R.layout.layout_multi_video_avator_view,null)
        val userInfoService = ServiceManagerProxy.getService(
            IUserInfoService::class.java
        )
        userInfoService.getUserInfo(uid, object : OnProfileListCallback() {
            override fun onUISuccess(userInfo: List<UserInfoBean>?) {
                MLog.info(TAG, "onUISuccess")
                // Only the first profile in the list is used.
                if (userInfo != null) {
                    MLog.info(TAG, "userInfo nick ${userInfo[0].avatar}")
                    ImageLoader.loadImage(
                        mView.findViewById<RecycleImageView>(R.id.ivAvatar),
                        userInfo[0].avatar
                    )
                }
            }
            override fun onError(call: Call?, e: Exception?, id: Int) {
                MLog.error(TAG, "onError id:$id")
            }

            override fun onResponseError(id: Int, message: String?, response: String?) {
                MLog.error(TAG, "onResponseError message:$message id:$id")

            }
        })
    }

    companion object {
        private const val TAG = "AvatarView"
    }
}
