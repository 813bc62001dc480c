/*
 * Builds a Toast whose view is inflated from item_toast in the constructor. setTextRes and
 * setContent write text into that layout's tv_toast_text, and setDur and setGravity change how the
 * toast is shown. Each setter returns the same instance, so calls can be chained before show.
 */
package com.common.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.common.R

class MyToast(context: Context) : Toast(context) {
    init {
        val view: View = View.inflate(context, R.layout.item_toast, null)
        setView(view)
    }

    fun setTextRes(res: Int): MyToast {
        val view = this.getView()
        if (view != null) {
            val textView: TextView? = view.findViewById<TextView>(R.id.tv_toast_text)
            if (textView != null) {
                textView.setText(res)
            }
        }

        return this
    }

    fun setContent(content: String?): MyToast {
        val view = this.getView()
        val textView: TextView? = view?.findViewById<TextView>(R.id.tv_toast_text)
        textView?.setText(content)

        return this
    }

    fun setDur(dur: Int): MyToast {
        this.setDuration(dur)
        return this
    }

    /**
     * Takes no arguments and always centers with zero offsets; it overloads the platform
     * setGravity(int, int, int).
     */
    fun setGravity(): MyToast {
        this.setGravity(Gravity.CENTER, 0, 0)
        return this
    }
}
