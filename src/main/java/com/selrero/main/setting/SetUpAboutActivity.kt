/*
 * Shows an about screen with a title bar whose close control finishes the activity, plus three
 * rows that all report clicks to this activity's onClick. Tapping the privacy row opens
 * SetUpPrivicyActivity.
 */
package com.selrero.main.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.me.widget.CommonLine

class SetUpAboutActivity : BaseActivity(), View.OnClickListener {
    private var mContext: Activity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up_about)
        init()
    }

    private fun init() {
        mContext = this
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBlackBackIcon()

        // The activity itself is the listener for all three rows, so onClick must tell them apart.
        findViewById<CommonLine>(ViewIds.line_standard).setOnClickListener(this)
        findViewById<CommonLine>(ViewIds.line_agreement).setOnClickListener(this)
        findViewById<CommonLine>(ViewIds.line_privicy).setOnClickListener(this)
    }

    /**
     * Matches the clicked view by equality against each row looked up by id. A view that is none
     * of the three falls through the when and does nothing.
     */
    override fun onClick(v: View ?) {
       when (v) {
           findViewById<CommonLine>(ViewIds.line_standard) -> {
           }
           findViewById<CommonLine>(ViewIds.line_agreement) -> {
           }
           findViewById<CommonLine>(ViewIds.line_privicy) -> {
               // mContext is set in init, which runs from onCreate before any click can arrive.
               startActivity(Intent(mContext, SetUpPrivicyActivity::class.java))
           }
       }
    }
}
