/*
 * Checks whether the app may draw overlay windows and opens the system screen where the user can
 * grant that. On Marshmallow and later, the check uses Settings.canDrawOverlays. Below
 * Marshmallow, it calls AppOpsManager.checkOp through reflection. hasPermissionOnActivityResult is
 * the check for use right after returning from the settings screen: on Oreo exactly, it instead
 * adds and removes an overlay view and treats success as granted.
 */
package com.selrero.main.room.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.selrero.utils.L

object FloatWindowPermissionUtil {
    private const val TAG = "FloatWindowPermissionUtil"

    fun hasPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            hasPermissionBelowMarshmallow(context)
        }
    }

    /** 跳转权限  */
    fun gotoOpenPermission(activity: Activity?) {
        // With a null activity the URI becomes "package:null" and the safe call skips
        // startActivity, so nothing opens and nothing is thrown.
        try {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + activity?.packageName)
            activity?.startActivity(intent)
        } catch (exception: Exception) {
            // Reached when the overlay permission screen cannot be started; the app details page
            // is tried instead, and if that also throws only a log line is written.
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity?.packageName, null)
                activity?.startActivity(intent)
            } catch (e: Exception) {
                L.i(TAG, "open permission failed")
            }
        }
    }

    fun hasPermissionOnActivityResult(context: Context): Boolean {
        // Only API 26 takes the add-view probe; 23 to 25 and 27 onward use canDrawOverlays, and
        // anything below 23 uses the reflective check.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            hasPermissionForO(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            hasPermissionBelowMarshmallow(context)
        }
    }

    private fun hasPermissionBelowMarshmallow(context: Context): Boolean {
        // Stays false whenever the reflective lookup, the call or the Int cast throws, because the
        // catch leaves it untouched.
        var ret = false
        try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOp",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // Passes the calling uid from Binder and the app's package name; only MODE_ALLOWED
            // counts as granted, so any other returned mode reads as false.
            val result = method.invoke(
                manager,
                24,
                Binder.getCallingUid(),
                context.applicationContext.packageName
            ) as Int
            ret = result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
        }
        return ret
    }

    private fun hasPermissionForO(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params: WindowManager.LayoutParams = WindowManager.LayoutParams(
                0, 0, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                },
                24,
                PixelFormat.TRANSPARENT
            )
            val view = View(context)
            view.layoutParams = params
            // addView throws when the overlay is refused, and removeView right after leaves
            // nothing on screen, so a completed add/remove pair is taken as the permission being
            // present.
            manager.addView(view, params)
            manager.removeView(view)
            return true
        } catch (e: java.lang.Exception) {
            L.e(TAG, e.toString())
        }
        return false
    }
}
