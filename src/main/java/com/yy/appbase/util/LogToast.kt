package com.yy.appbase.util

import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ToastUtils

/**
 * Logs under one tag; debuggable builds also show errors as a toast.
 */
class LogToast(private val tag: String) {

    fun logInfoToast(msg: String) {
        MLog.info(tag, msg)
    }

    fun logErrorToast(msg: String) {
        MLog.error(tag, msg)
        if (RuntimeContext.sIsDebuggable) {
            YYTaskExecutor.postToMainThread { ToastUtils.showToast(RuntimeContext.sApplicationContext, msg, 0) }
        }
    }
}
