/*
 * Receives a watch failure's code and reason from the live watchers.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface WatchLiveFailCallback {
    fun onWatchLiveFailed(code: Int, reason: String)
}
