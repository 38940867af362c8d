/*
 * Receives a code rate change message, passed in through startWatchVideo.
 */
package com.yy.hiyo.voice.base.bean.event

interface OnNoMatchCodeRateCallback {
    fun codeRadeChangeInfo(info: String)
}
