/*
 * Reads device and app details and returns them as plain strings. Each string getter turns a null
 * context or a missing value into an empty string, and the version name does the same when the
 * lookup throws, so these getters never return null.
 */
package com.selrero.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.Settings

object XYDeviceUtil {

    @JvmStatic
    fun checkSDcard(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    @JvmStatic
    fun getAndroidId(context: Context?): String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    @JvmStatic
    fun getBuildVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getUserAgent(): String = System.getProperty("http.agent") ?: ""

    @JvmStatic
    fun getVersionName(context: Context?): String = try {
        // getPackageInfo throws NameNotFoundException for an unknown package, and the catch turns
        // that into an empty string.
        context?.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
