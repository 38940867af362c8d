/*
 * An SDK setup that is handed the renderer, or null, of watched streams.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk

interface VoiceSdk {
    fun setStreamStateListener(listener: StreamStateListener?)
}
