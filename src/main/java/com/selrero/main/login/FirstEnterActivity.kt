/*
 * Shows the splash layout, then posts a toast to the app-wide handler one second later; each
 * onCreate schedules one more toast, so a recreated activity shows it again.
 */
package com.selrero.main.login

import android.os.Bundle
import com.selrero.App
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.utils.XYToastUtil

class FirstEnterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The 1000 ms delay is counted from onCreate, not from when the layout is first drawn.
        App.getHandler().postDelayed(Runnable { XYToastUtil.show("准备跳转到首页") }, 1000)
    }
}
