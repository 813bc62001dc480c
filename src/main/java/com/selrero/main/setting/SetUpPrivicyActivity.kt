/*
 * Shows a privacy settings screen with one switch whose state is kept in shared preferences under
 * "set_up_privace". init must run after setContentView because every lookup in it needs that
 * layout. It makes the title bar close the screen, restores the switch from storage and rewrites
 * the stored value on each click.
 */
package com.selrero.main.setting

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.selrero.R
import com.selrero.common.sharePreference.SharePreferenceUtil
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.setting.widget.SwitchButton

class SetUpPrivicyActivity : BaseActivity(), View.OnClickListener {

    private var mContext: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up_privicy)
        init()
    }

    private fun init() {
        mContext = this

        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }

        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()

        findViewById<SwitchButton>(R.id.sb_set_dialog)?.responseClickWhenClose = true
        // Unlike the notify and recommend screens, the default here is false, so the switch starts
        // off on a first visit.
        var isOpen = SharePreferenceUtil.getBoolean("set_up_privace", false)
        findViewById<SwitchButton>(R.id.sb_set_dialog).setOpened(isOpen)
        findViewById<SwitchButton>(R.id.sb_set_dialog).setOnClickListener {
            val sb = findViewById<SwitchButton>(R.id.sb_set_dialog)
            SharePreferenceUtil.putBoolean("set_up_privace", sb?.isOpened == true)
        }
    }

    override fun onClick(v: View?) {
    }
}
