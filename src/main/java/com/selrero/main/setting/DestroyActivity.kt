/*
 * Shows an account-deletion screen whose submit button stays disabled during a 15-second countdown
 * and then deletes the account only after a server-side check passes. The countdown timer is built
 * when the object is constructed, started from init when onCreate runs, and cancelled in
 * onDestroy. A tap on submit first calls SetupModel.checkAccount. If the check fails, showTips
 * lists the failing items in a dialog. If it passes, SetupModel.destroyAccount is called, and a
 * non-null response clears the stored user, closes the main and settings screens and opens the
 * guide screen.
 */
package com.selrero.main.setting

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.selrero.App
import com.selrero.MainActivity
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.setting.dlg.DestroyTipCenterDialog
import com.selrero.main.setting.modle.DestroyBean
import com.selrero.main.setting.modle.SetupModel
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYToastUtil
import java.util.concurrent.TimeUnit

class DestroyActivity : BaseActivity() {
    /**
     * The timer is created at construction, so it exists before onCreate. Its callbacks look up
     * tv_submit each time they fire, so they act on whatever layout is set at that moment.
     */
    private var mCountDownTimer: CountDownTimer
    private var mContext: Activity? = null

    init {
        // Keeps the submit button disabled for the first 15 seconds
        val end = TimeUnit.SECONDS.toMillis(15)
        // Counts down 15000 ms in 1000 ms steps. Each tick keeps the button disabled and shows the
        // whole seconds left, so 9500 ms left shows 9. onFinish re-enables the button and switches
        // it to the active red style.
        mCountDownTimer = object : CountDownTimer(end, 1000) {
            override fun onFinish() {
                findViewById<TextView>(ViewIds.tv_submit)?.isClickable = true
                findViewById<TextView>(ViewIds.tv_submit)?.isEnabled = true
                findViewById<TextView>(ViewIds.tv_submit)?.text = "申请注销"
                findViewById<TextView>(ViewIds.tv_submit)?.setBackgroundResource(R.drawable.selector_common_button_style_red)
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(ViewIds.tv_submit)?.isClickable = false
                findViewById<TextView>(ViewIds.tv_submit)?.isEnabled = false
                findViewById<TextView>(ViewIds.tv_submit)?.text =
                    "申请注销 (" + millisUntilFinished / 1000 + ")"
                findViewById<TextView>(ViewIds.tv_submit)?.setBackgroundResource(
                    R.drawable.selector_common_button_style_red_unenable)
            }
        }
    }

    override
    protected fun onCreate(savedInstanceState: Bundle ?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_destroy)
        // init starts the timer, so the countdown begins only after the layout holding tv_submit
        // is in place.
        init()
    }

    private fun init() {
        mCountDownTimer?.start()
        mContext = this
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBlackBackIcon()

        var content = getString(R.string.destroy_account)
        findViewById<TextView>(ViewIds.tv_content)?.text = content
        findViewById<TextView>(ViewIds.tv_submit)?.setOnClickListener {
            // The account is deleted only once the server's check passes; otherwise the items
            // that failed are shown.
            SetupModel.checkAccount { bean ->
                if (bean?.check != true) {
                    showTips(bean)
                    return@checkAccount
                }
                SetupModel.destroyAccount { response: CommonResponse? ->
                    if (null != response) {
                        // Any non-null response counts as success. After it, the user data is
                        // cleared, MainActivity and SetUpActivity are finished if they are still
                        // open, and the guide screen opens before this one closes.
                        XYToastUtil.show("注销成功")
                        UserBean.clear()
                        App.getInstance().getActivity(MainActivity::class.java)?.finish()
                        App.getInstance().getActivity(SetUpActivity::class.java)?.finish()
                        JumpUtil.goGuideActivity()
                        finish()
                    } else {
                        XYToastUtil.show("注销失败，请联系客服~")
                    }
                }
            }
        }
    }

    private fun showTips(bean: DestroyBean?) {
        val tips = StringBuilder()
        // Numbers the failing items from 1, each as title then message on separate lines. For
        // example, two items give "1.title\nmsg\n2.title\nmsg\n". A null bean or null result
        // leaves the text empty.
        bean?.result?.forEachIndexed { index, destroyItemBean ->
            tips.append((index + 1).toString() + "." + destroyItemBean.title + "\n" + destroyItemBean.msg + "\n")
        }
        val tipDialog = DestroyTipCenterDialog(this, tips.toString(),
            DestroyTipCenterDialog.builder)
        tipDialog?.setCallback(object : DestroyTipCenterDialog.CommonDlgCallback {
            override fun onClose(dialogTemplate: DestroyTipCenterDialog?) {

            }

            override fun agree(dialogTemplate: DestroyTipCenterDialog?) {

            }

            override fun disagree(dialogTemplate: DestroyTipCenterDialog?) {

            }
        })
        tipDialog?.show()
        // The toast appears together with the dialog, so the user sees both the item list and a
        // short failure note.
        XYToastUtil.show("注销失败，请检查上述检查项")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops tick and finish callbacks from touching views after the activity
        // is gone.
        mCountDownTimer?.cancel()
    }
}
