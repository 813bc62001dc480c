/*
 * A Toast that shows the item_my_toast layout instead of the default look. It has chainable
 * setters for the text, the duration and centering, and each returns the same toast.
 */
package com.selrero.main.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.selrero.R

class MyToast(context: Context) : Toast(context) {

    init {
        // Inflated without a parent. The text setters look up tv_toast in this view and do nothing
        // if it is absent.
        view = View.inflate(context, R.layout.item_my_toast, null)
    }

    fun setTextRes(res: Int): MyToast {
        view?.findViewById<TextView>(R.id.tv_toast)?.let {
            it.setText(res)
        }
        return this
    }

    fun setContent(s: String?): MyToast {
        view?.findViewById<TextView>(R.id.tv_toast)?.let {
            it.text = s
        }
        return this
    }

    fun setDur(dur: Int): MyToast {
        duration = dur
        return this
    }

    /**
     * This no-argument overload centers the toast with zero x and y offsets by calling Toast's
     * three-argument setGravity.
     */
    fun setGravity(): MyToast {
        setGravity(Gravity.CENTER, 0, 0)
        return this
    }
}
