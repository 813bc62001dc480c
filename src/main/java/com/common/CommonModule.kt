/*
 * Keeps one Application set by init; app reads it, null before init.
 */
package com.common

import android.app.Application

object CommonModule {
    private var appContext: Application? = null

    @JvmStatic
    fun init(application: Application?) {
        appContext = application
    }

    @JvmStatic
    val app get() = appContext
}
