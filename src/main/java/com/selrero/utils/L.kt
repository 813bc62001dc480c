/*
 * Each method puts DEFAULT_TAG in place of a null tag and the text "null" in place of a null
 * message before calling android.util.Log. saveLogToLocal logs at verbose level, then appends the
 * same line, with a timestamp, to a file under the app's files directory.
 */
package com.selrero.utils

import android.util.Log
import com.common.CommonModule
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Log helper. saveLogToLocal also appends the line to files/log/log.txt.
 */
object L {
    private const val DEFAULT_TAG = "selrero"

    @JvmStatic
    fun v(msg: String?) = v(DEFAULT_TAG, msg)

    @JvmStatic
    fun v(tag: String?, msg: String?) = Log.v(tag ?: DEFAULT_TAG, msg ?: "null")

    @JvmStatic
    fun i(tag: String?, msg: String?) = Log.i(tag ?: DEFAULT_TAG, msg ?: "null")

    @JvmStatic
    fun d(tag: String?, msg: String?) = Log.d(tag ?: DEFAULT_TAG, msg ?: "null")

    @JvmStatic
    fun e(msg: String?) = e(DEFAULT_TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = Log.e(tag ?: DEFAULT_TAG, msg ?: "null")

    @JvmStatic
    fun saveLogToLocal(tag: String?, msg: String?) {
        v(tag, msg)
        // With no app available, the line goes to logcat only.
        val dir = CommonModule.app?.filesDir ?: return
        try {
            val file = File(dir, "log/log.txt")
            file.parentFile?.mkdirs()
            // A new formatter is made on each call, since SimpleDateFormat must not be shared
            // across threads.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            // appendText creates the file if it is missing and opens and closes it on each call.
            file.appendText("$time $tag: $msg\n")
        } catch (e: Exception) {
            // Write failures are logged and never thrown to the caller.
            e(tag, e.toString())
        }
    }
}
