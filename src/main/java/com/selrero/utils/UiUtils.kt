/*
 * Stateless helpers that return without effect when the argument they need is null.
 * setBackgroundAlpha fades the window and switches the dim flag. initStartFullBar draws content
 * under a transparent status bar. initWindowTheme does the same, then pads the root view down past
 * the bar.
 */
package com.selrero.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.selrero.main.record.widget.CommonDefaultLayout

object UiUtils {

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /**
     * Dims (alpha below 1) or restores (1) the activity's window, behind a popup.
     */
    @JvmStatic
    fun setBackgroundAlpha(context: Context?, alpha: Float) {
        // A context that is not an Activity, such as the application, is ignored.
        val window = (context as? Activity)?.window ?: return
        val params = window.attributes
        params.alpha = alpha
        // The comparison is exact, so 0.99 still sets the dim flag.
        if (alpha == 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // The window applies the change only when its attributes are assigned back.
        window.attributes = params
    }

    /**
     * Content drawn under a transparent status bar.
     */
    @JvmStatic
    fun initStartFullBar(window: Window?) {
        window ?: return
        // statusBarColor is applied only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent flag cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // OR-ing keeps the flags already set on the decor view.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Full bar, with the root view padded down by the status bar's height so its content stays
     * below the bar while its background fills it.
     */
    @JvmStatic
    fun initWindowTheme(activity: Activity?, window: Window?, root: View?) {
        initStartFullBar(window)
        // Replaces the top padding instead of adding to it, so calling this twice doesn't double
        // the gap.
        root?.setPadding(root.paddingLeft, XYScreenInfo.getStatusBarHeight(activity), root.paddingRight, root.paddingBottom)
    }

    @JvmStatic
    fun setContent(textView: TextView?, text: String?) {
        // Null text clears the view instead of leaving old text in place.
        textView?.text = text ?: ""
    }

    @JvmStatic
    fun setEmptyView(layout: CommonDefaultLayout?, @DrawableRes icon: Int, title: String?, desc: String?) {
        layout ?: return
        layout.setIcon(icon).setTitle(title).setDesc(desc)
        // Shown on each call, whatever the layout's visibility was before.
        layout.visibility = View.VISIBLE
    }
}
