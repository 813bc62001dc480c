/*
 * Shows the SMS code screen for the phone number passed in the "phone" extra. On opening, it
 * requests a code and starts a 60 second countdown that keeps the resend button disabled. Entering
 * exactly four characters sends the login request. A reply without a uuid goes to
 * LoginSelectSexActivity with the auth_id; a reply with a uuid saves the user, opens home and
 * closes the guide and phone-entry screens. Both outcomes store the phone and finish this screen,
 * and onDestroy cancels the timer.
 */
package com.selrero.main.login_new

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.UiUtils
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCapchaActivity : BaseActivity() {

    val TAG = LoginCapchaActivity::class.java.simpleName

    private var mPhone : String? = ""
    private var mType : Int = 0

    /**
     * Counts 60000 ms in 1000 ms ticks; the label shows whole seconds left, so a tick at 59400 ms
     * shows 59. The button is disabled while the count runs and is re-enabled with the red style
     * when it finishes.
     */
    private var mCountDownTimer = TimeUnit.SECONDS.toMillis(60).let{
        object : CountDownTimer(it, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_submit).isClickable = true
                findViewById<TextView>(R.id.tv_submit).text = "重新发送"
                findViewById<TextView>(R.id.tv_submit).isEnabled = true
                findViewById<TextView>(R.id.tv_submit)?.setBackgroundResource(R.drawable.selector_common_button_style_red)
            }

            override fun onTick(current: Long) {
                findViewById<TextView>(R.id.tv_submit).isClickable = false
                findViewById<TextView>(R.id.tv_submit).text = "获取验证码 (${(current / 1000)})"
                findViewById<TextView>(R.id.tv_submit).isEnabled = false
                findViewById<TextView>(R.id.tv_submit)?.setBackgroundResource(R.drawable.selector_common_button_style_red_unenable)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_login_capcha)
        UiUtils.initWindowTheme(this, window, findViewById<RelativeLayout>(R.id.rl_root))
        // If the extra is missing, mPhone is null, and both getCapcha and login stop at
        // verifyPhoneNumber with a toast.
        mPhone = intent?.getStringExtra("phone")
        mType = intent?.getIntExtra("type", 0) ?: 0
        UserBean.clear()
        init()
    }

    private fun init(){
        findViewById<TextView>(R.id.tv_desc)?.setText("验证码已发送到: +86 " + mPhone)

        findViewById<RelativeLayout>(R.id.rl_close)?.setOnClickListener {
            finish()
        }

        // Focuses the input and raises the keyboard 600 ms after init runs.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<EditText>(R.id.edit_input)?.requestFocus()
            XYSoftKeyUtil.showSoftInputFromWindow(this, findViewById<EditText>(R.id.edit_input))
        }, 600)

        // Can only be tapped after the countdown ends, because onTick disables the button; each
        // tap requests a new code and restarts the 60 seconds.
        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
            getCapcha(mPhone)
            mCountDownTimer?.start()
        }

        // Sends the first code request as soon as the screen opens, without waiting for a tap.
        getCapcha(mPhone)
        mCountDownTimer?.start()

        findViewById<EditText>(R.id.edit_input)?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var content = findViewById<EditText>(R.id.edit_input)?.text?.toString()
                if (XYStringUtils.isEmpty(content)) {
                    findViewById<RelativeLayout>(R.id.rl_edit_input_root)?.setBackgroundResource(R.drawable.shape_input_layout_bg_normal)
                } else {
                    findViewById<RelativeLayout>(R.id.rl_edit_input_root)?.setBackgroundResource(R.drawable.shape_input_layout_bg_login_select)
                }

                // Log in automatically once four characters have been entered
                if ((s?.trim()?.length ?: 0) == 4) {
                    // The trimmed text must have length 4 and so must the raw text; for " 1234",
                    // the trimmed length is 4 but the raw length is 5, so no request is sent.
                    var length = findViewById<EditText>(R.id.edit_input)?.text?.toString()?.length ?: 0
                    if (length == 4) {
                        var capcha = findViewById<EditText>(R.id.edit_input)?.text?.toString()
                        login(mPhone, capcha)
                    }
                }

            }

            override fun afterTextChanged(s: Editable) {
            }

        })
    }

    /**
     * Shows the success toast only when the HTTP call succeeds and the body code is 0; other
     * server replies show nothing, and network failures show the failure toast.
     */
    private fun getCapcha(phone: String?) {
        if (!verifyPhoneNumber(phone)) {
            return
        }

        XYRequestUtil.getYXInstance().getCaptcha(phone).enqueue(object : Callback<XYResponse<CommonResponse>> {
            override fun onResponse(
                call: Call<XYResponse<CommonResponse>>,
                response: Response<XYResponse<CommonResponse>>
            ) {
                if (response.isSuccessful) {
                    var dataResponse = response.body()
                    if (dataResponse != null && dataResponse.code == 0) {
                        XYToastUtil.show("成功获取验证码")
                    }
                }
            }

            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                XYToastUtil.show("请求失败")
            }
        })
    }

    private fun login(phone: String?, captcha: String?) {
        if (!verifyPhoneNumber(phone)) {
            return
        }

        if (XYStringUtils.isEmpty(captcha)) {
            XYToastUtil.show("验证码为空，请重新输入")
            return
        }
        // The map is used only for the log line below, with the captcha filtered out; the request
        // itself receives phone, captcha and "login" as direct arguments.
        val map = HashMap<String, String>()
        map["phone"] = phone ?: ""
        map["captcha"] = captcha!!
        map["category"] = "login"
        Log.i(TAG, "apiPostLogin :: params = ${map.filterKeys { it != "captcha" }}")

        XYRequestUtil.getYXInstance().login(phone, captcha, "login").enqueue(object : Callback<XYResponse<UserBean?>?> {
            override fun onResponse(
                call: Call<XYResponse<UserBean?>?>,
                response: Response<XYResponse<UserBean?>?>
            ) {
                if (response.isSuccessful) {
                    // A successful HTTP status with a non-zero body code goes to makeErrorText,
                    // the same as an HTTP failure.
                    if (response != null && response?.body()?.code == 0) {
                        val data = response.body()?.data
                        if (data != null) {
                            val dataStr: String = XYGsonUtil.getGson().toJson(data)
                            L.i(TAG, "apiPutValidate :: onResponse $dataStr")

                            // A null uuid takes the user on to LoginSelectSexActivity carrying
                            // auth_id and the phone number.
                            if (data.uuid == null) {
                                val intent = Intent(this@LoginCapchaActivity, LoginSelectSexActivity::class.java)
                                intent.putExtra("auth_id", data.auth_id)
                                intent.putExtra("phone_number", phone)
                                startActivity(intent)
                            } else {
                                // Saves the user locally before opening home, then closes
                                // GuideNewActivity and LoginNewActivity so that back does not
                                // return to the login flow.
                                data.toLocal()
                                JumpUtil.goHomeActivity()
                                XYContextUtils.closeActivity(this@LoginCapchaActivity, GuideNewActivity::class.java)
                                XYContextUtils.closeActivity(this@LoginCapchaActivity, LoginNewActivity::class.java)
                            }

                            // Runs for both branches, but only when data is non-null; a code 0
                            // reply with null data leaves the screen open with no message.
                            S.putString("login_phone", phone)
                            finish()
                        }
                    } else {
                        XYRequestUtil.makeErrorText(this@LoginCapchaActivity, response)
                    }
                } else {
                    XYRequestUtil.makeErrorText(this@LoginCapchaActivity, response)
                }
            }

            override fun onFailure(call: Call<XYResponse<UserBean?>?>, e: Throwable) {
                Log.e(TAG, "apiPutValidate :: onFailure " + e.message)
                XYRequestUtil.makeExceptionText(this@LoginCapchaActivity, "请求失败", e)
            }
        })
    }


    /**
     * Removes spaces and then requires 11 digits starting with 1; for example, "138 0013 8000"
     * becomes "13800138000" and passes. The empty check runs on the string before spaces are
     * removed.
     */
    private fun verifyPhoneNumber(phone: String?): Boolean {
        val phoneNumber = phone?.replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            XYToastUtil.show("手机号为空，请重新输入")
            return false
        }

        val regexStr = "^1\\d{10}$"
        val pattern = Pattern.compile(regexStr)
        val matcher = pattern.matcher(phoneNumber)
        if (!matcher.matches()) {
            XYToastUtil.show("手机号格式错误，请重新输入")
            return false
        }
        return true
    }

    /**
     * Cancelling the timer keeps onTick and onFinish from touching this screen's views after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideSoftInput()
        mCountDownTimer?.cancel()
    }

    /**
     * Sets the window soft input mode to hidden.
     */
    private fun hideSoftInput() {
        this.window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

}
