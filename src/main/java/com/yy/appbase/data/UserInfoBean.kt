/*
 * A user's profile, holding only an avatar that may be null.
 */
package com.yy.appbase.data

data class UserInfoBean(val avatar: String?)
