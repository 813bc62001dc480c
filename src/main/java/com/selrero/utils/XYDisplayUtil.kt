/*
 * Converts dp to pixels at the system display's density.
 */
package com.selrero.utils

import android.content.res.Resources

object XYDisplayUtil {

    @JvmStatic
    fun dp2pxF(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /**
     * Adding 0.5 before truncating rounds to nearest: 1.5 dp at density 3 gives 4.5 + 0.5 = 5.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp2pxF(dp) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())
}
