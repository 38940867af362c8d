/*
 * The result of a profile lookup: a list of users, a failed call with its exception, or an error
 * response with its body.
 */
package com.yy.appbase.service.callback

import com.yy.appbase.data.UserInfoBean
import okhttp3.Call

abstract class OnProfileListCallback {
    abstract fun onUISuccess(userInfo: List<UserInfoBean>?)

    abstract fun onError(call: Call?, e: Exception?, id: Int)

    abstract fun onResponseError(id: Int, message: String?, response: String?)
}
