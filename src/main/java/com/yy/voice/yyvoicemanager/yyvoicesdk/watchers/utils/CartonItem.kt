/*
 * Holds one stall's start time, code rate and reason. endTs sits outside the constructor, so
 * equality and toString ignore it.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.utils

data class CartonItem(val startTs: Long, val codeRate: String, val reason: String) {
    var endTs: Long = 0

    override fun toString(): String {
        return "CdnCarton(startTs=$startTs, codeRate=$codeRate, reason=$reason)"
    }
}
