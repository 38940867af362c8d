package com.yy.voice.yyvoicemanager.yyvoicesdk

/**
 * Streams watched through the voice SDK play by themselves, so its renderer plays automatically.
 */
class DefaultVoiceSdk : VoiceSdk {
    private var streamStateListener: StreamStateListener? = null

    override fun setStreamStateListener(listener: StreamStateListener?) {
        streamStateListener = listener
        listener?.setAutoPlay(true)
    }
}
