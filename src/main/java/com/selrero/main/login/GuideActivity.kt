/*
 * Inflates activity_guide and posts a toast to the app-wide handler two seconds later. Each
 * onCreate schedules one more toast, so a recreated activity shows it again.
 */
package com.selrero.main.login

import android.os.Bundle
import com.selrero.App
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.utils.XYToastUtil

/**
 * 引导页
 */
class GuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        App.handler.postDelayed(Runnable { XYToastUtil.show("准备跳转到首页") }, 2000)
    }
}
