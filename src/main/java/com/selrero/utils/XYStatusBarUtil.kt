package com.selrero.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object XYStatusBarUtil {

    /**
     * Run on every resume: dark status bar icons, which suit the app's light screens.
     */
    @JvmStatic
    fun setStatusBar(activity: Activity?) {
        setLightStatusBar(activity, null, true)
    }

    /**
     * Colours the status bar; its icons turn dark on a light colour and light on a dark one.
     */
    @JvmStatic
    fun initActivityStatusBarColor(activity: Activity?, color: Int) {
        val light = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 >= 128
        setLightStatusBar(activity, color, light)
    }

    /**
     * light: dark icons for a light bar. A null colour keeps the current one.
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity?, color: Int?, light: Boolean) {
        val window = activity?.window ?: return
        if (color != null) {
            window.statusBarColor = color
        }
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
