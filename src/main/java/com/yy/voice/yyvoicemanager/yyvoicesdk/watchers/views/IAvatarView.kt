/*
 * Exposes a view that shows a uid's avatar once it is bound with a context.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk.watchers.views

import android.content.Context
import android.view.View

interface IAvatarView {
    val view: View

    fun bindAvatar(uid: Long, ctx: Context)
}
