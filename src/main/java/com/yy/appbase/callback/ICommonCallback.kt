/*
 * A result callback: a value on success, or an error code and message on failure.
 */
package com.yy.appbase.callback

interface ICommonCallback<T> {
    fun onSuccess(t: T?, vararg ext: Any?)

    fun onFail(errCode: Int, msg: String?, vararg ext: Any?)
}
