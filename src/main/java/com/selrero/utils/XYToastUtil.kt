/*
 * Shows toasts against the app context held by CommonModule, so no activity is needed; nothing
 * shows while that context is null.
 */
package com.selrero.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.common.CommonModule

/**
 * Short toast on the main thread; empty texts are not shown.
 */
object XYToastUtil {

    @JvmStatic
    fun show(text: String?) {
        val app = CommonModule.app ?: return
        if (text.isNullOrEmpty()) {
            return
        }
        // Toast.makeText needs a thread with a Looper, so a call from any other thread posts the
        // toast to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(app, text, Toast.LENGTH_SHORT).show() }
        }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        show(CommonModule.app?.getString(resId))
    }
}
