/*
 * Shows a legal-agreement screen whose checkbox icon follows the "legal_agree" flag in S. Tapping
 * the checkbox flips that flag and redraws the icon. The submit button opens the login screen
 * whatever the flag is. If the flag is false at creation, LegalInitManager.showDlg is given two
 * callbacks: the first may skip straight to the home screen, and the second closes this screen.
 */
package com.selrero.main.login

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selrero.R
import com.selrero.base.legal.LegalInitManager
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils

@Deprecated(message = "unused")
class WelcomeActivity : BaseActivity(), View.OnClickListener {

    private val TAG = "WelcomeActivity"
    private val PHONE_PERMISSION_REQ_CODE = 16

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XYScreenInfo.init(this)
        setContentView(R.layout.activity_welcome)
        init()
        handleLegal()
    }

    private fun init() {
        findViewById<TextView>(R.id.tv_submit)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.image_check_box)!!.setOnClickListener(this)

        val agree = S.getBoolean("legal_agree", false)
        refreshCheckbox(agree)
    }

    private fun refreshCheckbox(agree: Boolean) {
        if (agree) {
            findViewById<ImageView>(R.id.image_check_box).setImageResource(R.drawable.icon_legal_checked)
        } else {
            findViewById<ImageView>(R.id.image_check_box).setImageResource(R.drawable.icon_legal_unchecked)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_submit -> {
                JumpUtil.goLoginActivity()
                finish()
            }
            R.id.image_check_box -> {
                // The toggle reads the stored flag, not the icon. So after the dialog's first
                // callback has drawn the icon checked without storing anything, one tap stores
                // true and keeps the icon checked.
                val currentChecked = S.getBoolean("legal_agree", false)
                val legalAgree = !currentChecked
                S.putBoolean("legal_agree", legalAgree)
                refreshCheckbox(legalAgree)
            }
        }
    }

    private fun handleLegal() {
        val agree = S.getBoolean("legal_agree", false)
        L.v(TAG, " 是否同意 -> $agree")
        if (!agree) {
            LegalInitManager.showDlg(this, {
                Handler()
                // The icon is redrawn as checked. If the stored UserBean lacks a uuid or token,
                // the callback returns and this screen stays open. Otherwise the two values go
                // into XYRequestUtil, the home screen opens and this screen finishes.
                refreshCheckbox(true)
                val userBean = UserBean.get()
                if (XYStringUtils.isEmpty(userBean.uuid) || XYStringUtils.isEmpty(userBean.token)) {
                    return@showDlg
                }
                XYRequestUtil.user_id = userBean.uuid
                XYRequestUtil.token = userBean.token
                JumpUtil.goHomeActivity()
                finish()
            }, {
                finish()
            })
        }
    }
}
