/*
 * Receives the uid whose first video frame has rendered.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface WatchStatusCallback {
    fun onFirstFrame(uid: String)
}
