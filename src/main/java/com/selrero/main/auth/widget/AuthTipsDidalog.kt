/*
 * Shows a centered tips dialog from dialog_auth_tips on a FragmentActivity, with a transparent
 * background and the bottom_dialog_anim window animation. onCreate sets the content view, creates
 * a Handler and then sizes the window, and dismiss drops anything still queued on that Handler.
 */
package com.selrero.main.auth.widget

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.selrero.R
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

class AuthTipsDidalog(val mContext: FragmentActivity) : Dialog(mContext), View.OnClickListener {
    private val TAG = AuthTipsDidalog::class.java.simpleName
    private var mHandler: Handler? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_auth_tips)
        // Handler() binds to the looper of the thread calling onCreate.
        mHandler = Handler()

        initWindow()
        initView()
    }

    //设置窗口属性
    private fun initWindow() {
        val window = getWindow()
        val lp = window?.getAttributes()
        // Leaves 40dp on each side: at 3x density a 1080 px screen gives 1080 - 120 * 2 = 840 px.
        lp?.width = XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(40) * 2
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Plain assignment replaces every flag the params held with FLAG_DIM_BEHIND alone.
        lp?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp?.dimAmount = 0.0f //背景变暗，0为不变暗
        if (window != null) {
            window.setAttributes(lp) // 设置生效
        }

        window?.setGravity(Gravity.CENTER)
        getWindow()?.setBackgroundDrawableResource(android.R.color.transparent) // 背景透明

        getWindow()?.setWindowAnimations(R.style.bottom_dialog_anim)
    }


    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss; the null token removes every pending message and callback, so
        // none fires once the dialog is gone.
        mHandler?.removeCallbacksAndMessages(null)

    }

    private fun initView() {

    }


    override fun onClick(v: View?) {
    }

}
