/*
 * Routes the app at launch, after showFullScreen has hidden the system bars. When both legal flags
 * in S are true and UserBean.get() has a uuid and a token, those two values are copied into
 * XYRequestUtil and the home screen opens at once. In every other case the guide screen opens
 * after a short delay.
 */
package com.selrero.main.login

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYStringUtils

class SplashActivity : BaseActivity() {

    private val TAG = "SplashActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showFullScreen()
        init()
        jump()
    }

    /**
     * The delay is 1000 ms when both flags are set but the uuid or token is empty, and 300 ms when
     * either flag is false. The no-argument Handler posts to the thread running onCreate.
     */
    private fun jump() {
        val legalAgree = S.getBoolean("legal_agree", false)
        val legalButtonAgree = S.getBoolean("legal_login_bottom_agree", false)
        if (legalAgree && legalButtonAgree) {
            val userBean = UserBean.get()
            if (XYStringUtils.isEmpty(userBean.uuid) || XYStringUtils.isEmpty(userBean.token)) {
                Handler().postDelayed({
                    JumpUtil.goGuideActivity()
                    finish()
                }, 1000)
                return
            }
            XYRequestUtil.user_id = userBean.uuid
            XYRequestUtil.token = userBean.token
            JumpUtil.goHomeActivity()
            finish()
        } else {
            Handler().postDelayed({
                JumpUtil.goGuideActivity()
                finish()
            }, 300)
        }
    }

    private fun showFullScreen() {
        try {
            val decorView: View = window.decorView
            // Hides the status and navigation bars in sticky immersive mode; the layout flags let
            // content draw where the bars would be.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init() {}
}
