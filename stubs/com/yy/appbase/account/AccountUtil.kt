// Stand-in for the app's sign-in service (which is not rebuilt): it holds the uid a sign-in sets, 0 when none.
package com.yy.appbase.account

object AccountUtil {
    @Volatile
    private var uid = 0L

    fun getUid() = uid

    fun signIn(uid: Long) {
        this.uid = uid
    }
}
