package com.selrero.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object XYSoftKeyUtil {

    /**
     * Hides the soft keyboard from the activity that context is (or wraps).
     */
    @JvmStatic
    fun hideSoftInput(context: Context?) {
        var c = context
        while (c !is Activity && c is ContextWrapper) {
            c = c.baseContext
        }
        hintSoftInput(c as? Activity, null)
    }

    /**
     * Hides the soft keyboard from view, or from the activity's focused view when view is null.
     */
    @JvmStatic
    fun hintSoftInput(activity: Activity?, view: View?) {
        val target = view ?: activity?.currentFocus ?: activity?.window?.decorView ?: return
        val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(target.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInputFromWindow(activity: Activity?, editText: EditText?) {
        editText ?: return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = (activity ?: editText.context).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * True when the window's visible area ends above the screen bottom by a navigation bar.
     */
    @JvmStatic
    fun isNavigationBarExist(activity: Activity?): Boolean {
        val decor = activity?.window?.decorView ?: return false
        val rect = android.graphics.Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        return decor.height - rect.bottom > 0 && getNavigationBarHeight(activity) > 0
    }

    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
