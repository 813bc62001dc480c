package com.selrero.utils

import android.content.Context

object XYBusinessConfigUtil {

    /**
     * The string-array resource named key, or null when the app defines none.
     */
    @JvmStatic
    fun getStringList(context: Context?, key: String): List<String>? {
        val resources = context?.resources ?: return null
        val id = resources.getIdentifier(key, "array", context.packageName)
        return if (id == 0) null else resources.getStringArray(id).toList()
    }
}
