/*
 * Inflates activity_go and, from onCreate, looks up its title, splash and first-enter text views,
 * registering this activity as the click listener for the latter two. Their clicks reach onClick,
 * which switches on the view id.
 */
package com.selrero.main.login

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selrero.R
import com.selrero.main.base.BaseActivity

class GoActivity : BaseActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go)
        init()
    }
    private var tv_title: TextView? = null
    private var tv_splash: TextView? = null
    private var tv_go: TextView? = null
    private var tv_first_enter: TextView? = null
    /**
     * Must run after setContentView, because findViewById only searches the layout that is already
     * inflated. The !! calls throw if activity_go lacks any of these ids.
     */
    private fun init(){
        tv_title = findViewById(R.id.tv_title)
        tv_splash = findViewById(R.id.tv_splash)
        tv_first_enter = findViewById(R.id.tv_first_enter)
        tv_title!!.setOnClickListener {
        }
        tv_splash!!.setOnClickListener(this)
        tv_first_enter!!.setOnClickListener(this)
    }
    override fun onClick(v: View) {
        when(v.id){

        }
    }
}
