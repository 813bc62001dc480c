/*
 * Open FragmentActivity base whose onCreate only forwards to the framework.
 */
package com.selrero.main.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

open class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
