package com.selrero.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

object XYContextUtils {

    /**
     * False for null and for an activity that is finishing or destroyed.
     */
    @JvmStatic
    fun isActivityValid(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            return !context.isFinishing && !context.isDestroyed
        }
        return true
    }

    @JvmStatic
    fun isFragmentValid(fragment: Fragment?): Boolean {
        return fragment != null && fragment.isAdded && isActivityValid(fragment.activity)
    }
}
