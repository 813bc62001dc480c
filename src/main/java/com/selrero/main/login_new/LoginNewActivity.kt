/*
 * Takes a phone number on the first login screen and checks it before opening LoginCapchaActivity,
 * passing along the "type" extra this screen was started with. onCreate styles the window, reads
 * the type, clears UserBean, then calls init to attach the listeners. While the user types, a text
 * watcher recolors the input frame and enables the submit button only at 11 trimmed characters. On
 * submit, verifyPhoneNumber runs again as a stricter check and shows a toast when the number is
 * rejected.
 */
package com.selrero.main.login_new

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import kotlinx.android.synthetic.main.activity_login_new.*
import java.util.regex.Pattern

class LoginNewActivity : BaseActivity() {
    val TAG = LoginNewActivity::class.java.simpleName

    /**
     * Passed on unchanged as the "type" extra; it stays 0 when the intent or the extra is missing.
     */
    private var mType = 0
    private var mRealPhone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_login_new)
        UiUtils.initWindowTheme(this, window, rl_root)

        mType = intent?.getIntExtra("type", 0) ?: 0
        UserBean.clear()
        init()
    }

    private fun init() {
        rl_close?.setOnClickListener {
            finish()
        }

        tv_submit?.setOnClickListener {
            // The raw text is forwarded, so any inner spaces reach the next screen even though
            // verifyPhoneNumber ignores them when matching.
            val phone = edit_input?.text?.toString()
            if (verifyPhoneNumber(phone)) {
                val intent = Intent(this, LoginCapchaActivity::class.java)
                intent.putExtra("type", mType)
                intent.putExtra("phone", phone)
                startActivity(intent)
            }
        }

        edit_input?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = edit_input?.text?.toString()
                if (XYStringUtils.isEmpty(text)) {
                    rl_edit_input_root?.setBackgroundResource(R.drawable.shape_input_layout_bg_normal)
                } else {
                    rl_edit_input_root?.setBackgroundResource(R.drawable.shape_input_layout_bg_login_select)
                }
                // The count includes inner spaces. For example, "138 0013 800" trims to 12
                // characters, so the button stays disabled even though the digits alone would
                // pass.
                if(s?.trim()?.length == 11){
                    tv_submit?.isEnabled = true
                    tv_submit?.setBackgroundResource(R.drawable.selector_common_button_style_red)
                }else{
                    tv_submit?.isEnabled = false
                    tv_submit?.setBackgroundResource(R.drawable.selector_common_button_style_gray_disable)
                }
            }
            override fun afterTextChanged(s: Editable) { }
        })
    }

    private fun verifyPhoneNumber(phone: String?): Boolean {
        // Spaces are removed only for the pattern test; the empty test below still looks at the
        // raw input, so "   " gets past it, becomes "" here, and fails with the format toast.
        var s = phone?.replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            XYToastUtil.show("手机号为空，请重新输入")
            return false
        } else if (!Pattern.compile("^1\\d{10}$").matcher(s).matches()) {
            XYToastUtil.show("手机号格式错误，请重新输入")
            return false
        }else{
            return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideSoftInput()
    }
    /**
     * Runs from onDestroy so the keyboard is set to hidden as the screen closes.
     */
    private fun hideSoftInput(){
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
