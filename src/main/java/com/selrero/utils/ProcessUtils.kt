/*
 * Finds the running process's name and compares it with the package name to tell whether code runs
 * in the main process. On Android 9 and later the name comes from the platform API; on earlier
 * versions it is read from /proc.
 */
package com.selrero.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

// 进程相关工具
object ProcessUtils {

    /**
     * 判断APP当前是否在主进程
     */
    fun isMainProgress(context: Context?): Boolean {
        val processName = getCurrentProcessName() ?: ""
        if (processName.isBlank() || context == null) {
            return false
        }

        // The main process carries the package's own name, so a secondary process such as
        // "package:remote" fails this comparison.
        return context.packageName == processName
    }

    ///获取当前进程名称
    fun getCurrentProcessName(): String? {
        var processName = ""
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName()
        } else {
            var reader: BufferedReader? = null
            try {
                val pid = Process.myPid()
                reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
                processName = reader.readLine()
                if (!processName.isBlank()) {
                    // cmdline ends with NUL bytes, and trimming every character up to a space
                    // strips them away.
                    processName = processName.trim { it <= ' ' }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            } finally {

                try {
                    reader?.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
        }
        // An empty name after a read failure makes isMainProgress return false.
        return processName
    }
}
