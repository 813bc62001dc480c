package com.selrero.utils

import android.app.Activity
import android.content.Context
import com.selrero.App

/**
 * XYContextUtils.closeActivity: finishes the open activity of the given class, if the app holds
 * one. It needs App, so it stands beside XYContextUtils until App builds.
 */
fun XYContextUtils.closeActivity(context: Context?, activity: Class<out Activity>) {
    App.getInstance().getActivity(activity)?.finish()
}
