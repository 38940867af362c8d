package com.yy.voice.yyvoicemanager.yyvoicesdk

import com.yy.base.logger.MLog
import tv.athena.live.api.ILogDelegate

/**
 * Sends the live platform's log to MLog.
 */
class VoiceSdkLogDelegate : ILogDelegate {
    override fun i(tag: String, msg: String) {
        MLog.info(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        MLog.error(tag, msg)
    }
}
