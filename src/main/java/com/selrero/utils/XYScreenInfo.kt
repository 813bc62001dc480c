/*
 * WIDTH and HEIGHT start from the system resources when the object first loads. init overwrites
 * them from the app's context or the given one, and falls back to the system resources when that
 * context is null.
 */
package com.selrero.utils

import android.content.Context
import android.content.res.Resources
import com.common.CommonModule

/**
 * Screen size in pixels, read again by init().
 */
object XYScreenInfo {
    @JvmField
    var WIDTH: Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmField
    var HEIGHT: Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun init() = init(CommonModule.app)

    @JvmStatic
    fun init(context: Context?) {
        val metrics = (context?.resources ?: Resources.getSystem()).displayMetrics
        WIDTH = metrics.widthPixels
        HEIGHT = metrics.heightPixels
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the platform has no such dimension, and the height is then reported as
        // 0.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
