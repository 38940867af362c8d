/*
 * BroadcastLiveWatcher calls this after its channel join succeeds.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface ThunderJoinListener {
    fun onJoinThunder()
}
