/*
 * Kotlin helpers that log a list under a tag and run a block on the main thread.
 */
package com.yy.appbase.extensions

import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor

/**
 * The items as one printable line.
 */
fun Collection<*>.getList(): String = joinToString(",", "[", "]")

fun Any.getTAG(): String = javaClass.simpleName

fun String.logList(msg: String, list: Collection<*>?) {
    // A null list is logged as the word null, and [1,2] is logged as msg followed by [1,2].
    MLog.info(this, msg + (list?.getList() ?: "null"))
}

fun onUi(block: () -> Unit) {
    YYTaskExecutor.postToMainThread(block)
}
