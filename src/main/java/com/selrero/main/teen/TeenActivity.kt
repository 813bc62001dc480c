/*
 * Full-screen activity that shows its layout and closes when the close area is tapped. It
 * registers with the event bus in onCreate and unregisters in onDestroy, so its EventPayBean
 * subscriber receives events only between those two calls.
 */
package com.selrero.main.teen

import android.os.Bundle
import android.widget.RelativeLayout

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.pay.bean.EventPayBean
import com.selrero.utils.UiUtils
import com.selrero.utils.XYEventBusUtil

import org.greenrobot.eventbus.Subscribe

class TeenActivity : BaseActivity() {

    val TAG = TeenActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        XYEventBusUtil.register(this)
        setContentView(R.layout.activity_teen)
        // Runs after setContentView because it needs rl_root, which exists only once the layout is
        // set.
        UiUtils.initWindowTheme(this,window,findViewById<RelativeLayout>(R.id.rl_root))

        init()
    }

    private fun init(){
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        XYEventBusUtil.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun getPayResult(event: EventPayBean){

    }

}
