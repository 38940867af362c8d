package com.yy.voice.yyvoicemanager.yyvoicesdk

/**
 * Streams watched through the voice SDK play by themselves, so its renderer plays automatically.
 */
class DefaultVoiceSdk : VoiceSdk {
    override fun setStreamStateListener(listener: StreamStateListener?) {
        listener?.setAutoPlay(true)
    }
}
