/*
 * Holds the Application passed to init for later lookup; getApp returns null until init runs.
 */
package com.auth

import android.app.Application

object AuthModule {
    private var appContext: Application? = null

    @JvmStatic
    fun init(application: Application) {
        appContext = application
    }

    @JvmStatic
    fun getApp(): Application? {
        return appContext
    }

}
