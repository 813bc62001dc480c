/*
 * Tells whether the active network is a connected Wi-Fi link; a null context or a missing
 * connectivity service gives false.
 */
package com.selrero.utils

import android.content.Context
import android.net.ConnectivityManager

object XYInternetUtil {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isWifiConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
