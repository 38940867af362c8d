package com.yy.voice.mediav1impl.room

import com.yy.base.logger.MLog
import tv.athena.live.api.IThunderLogCallback

/**
 * Sends the media SDK's log to MLog: level 4 and up as errors.
 */
class ThunderLogCallback : IThunderLogCallback {
    override fun onThunderLogWithLevel(level: Int, tag: String?, msg: String?) {
        if (level >= 4) {
            MLog.error(tag ?: "Thunder", msg.orEmpty())
        } else {
            MLog.info(tag ?: "Thunder", msg.orEmpty())
        }
    }
}
