package com.selrero.main.auth

import android.os.Bundle
import com.selrero.R
import com.selrero.main.base.BaseActivity

/**
 * Motion layout demo screen, opened from the developer hub.
 */
class MotionLayoutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_motion_layout)
    }
}
