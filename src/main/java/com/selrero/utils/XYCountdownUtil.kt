package com.selrero.utils

import android.os.CountDownTimer

/**
 * A countdown that starts when it is made and reports each tick and its end to callback.
 */
class XYCountdownUtil(millisInFuture: Long, countDownInterval: Long, private val callback: Callback?) :
    CountDownTimer(millisInFuture, countDownInterval) {

    interface Callback {
        fun tick(timeM: Long)
        fun finished()
    }

    init {
        start()
    }

    override fun onTick(millisUntilFinished: Long) {
        callback?.tick(millisUntilFinished)
    }

    override fun onFinish() {
        callback?.finished()
    }
}
