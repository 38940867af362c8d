// Stand-in for the profile server (which cannot be had): answers from a table its caller fills.
package com.yy.appbase.service

import android.os.Handler
import android.os.Looper
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.service.callback.OnProfileListCallback
import java.util.concurrent.ConcurrentHashMap

class LocalUserInfoService : IUserInfoService {
    val users = ConcurrentHashMap<Long, UserInfoBean>()

    override fun getUserInfo(uid: Long, callback: OnProfileListCallback) {
        val user = users[uid]
        Handler(Looper.getMainLooper()).post {
            if (user != null) callback.onUISuccess(listOf(user)) else callback.onResponseError(404, "no user $uid", null)
        }
    }
}
