package com.selrero.main.record.callback

/**
 * Progress and result of one moment request.
 */
interface RecordCallBack<T> {
    fun onStart()
    fun onEnd()
    fun onSuccess(data: T)
    fun onError(error: String?)
}
