/*
 * Adds a failure callback to the host's watch calls.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface LiveWatcher : LiveWatchHost {
    fun setFailCallback(callback: WatchLiveFailCallback?)
}
