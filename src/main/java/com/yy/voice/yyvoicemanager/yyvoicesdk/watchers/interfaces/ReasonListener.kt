/*
 * Declares one callback that receives a reason string, which may be null.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.interfaces

interface ReasonListener {
    fun onReason(reason: String?)
}
