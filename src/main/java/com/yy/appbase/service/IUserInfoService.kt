/*
 * Looks up a user's profile by uid and reports the result through the callback.
 */
package com.yy.appbase.service

import com.yy.appbase.service.callback.OnProfileListCallback

interface IUserInfoService {
    fun getUserInfo(uid: Long, callback: OnProfileListCallback)
}
