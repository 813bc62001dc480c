package com.selrero.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.selrero.App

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

    /**
     * Finishes the open activity of the given class, if the app holds one.
     */
    @JvmStatic
    fun closeActivity(context: Context?, activity: Class<out Activity>) {
        App.getInstance().getActivity(activity)?.finish()
    }
}
