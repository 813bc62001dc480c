/*
 * Drives phone-and-captcha sign-in. The phone field is reformatted as you type into "xxx xxxx
 * xxxx", and mRealPhone holds the same digits without spaces. Asking for a captcha starts a
 * 30-second countdown that locks the captcha button, then calls getCaptcha on XYRequestUtil's
 * instance. Submitting checks both fields and calls login. A login reply without a uuid leads to
 * RegisterEditProfileActivity, otherwise to the home screen. Either way the phone is stored under
 * "login_phone" in S, which init reads to prefill the field next time.
 */
package com.selrero.main.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.selrero.R
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.widget.LineLoadingView
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The phone digits with spaces removed, shared by the watcher, the click handlers and login;
     * the click handlers and login call refreshRealPhone before reading it.
     */
    private var mRealPhone: String? = null

    val TAG = LoginActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        UserBean.clear()
        init()
    }

    private fun init() {
        findViewById<ImageView>(R.id.iv_top).setOnClickListener {
            startActivity(Intent(this, GoheadActivity::class.java))
        }
        // The field is prefilled before the TextWatcher below is added, so the clear icon and
        // mRealPhone are set by hand here. An 11-character value such as "13812345678" is split
        // 3-4-4 into "138 1234 5678"; any other length is shown unchanged.
        val lastPhone = S.getString("login_phone", "")
        if (!XYStringUtils.isEmpty(lastPhone)) {
            if (lastPhone.length == 11) {
                val result =
                    lastPhone.substring(0, 3) + " " + lastPhone.substring(3, 7) + " " + lastPhone.substring(
                        7,
                        lastPhone.length
                    )
                findViewById<EditText>(R.id.edit_phone_number).setText(result)
                findViewById<ImageView>(R.id.image_clear).visibility = View.VISIBLE
                refreshRealPhone(result)
            } else {
                findViewById<EditText>(R.id.edit_phone_number).setText(lastPhone)
                refreshRealPhone(lastPhone)
                findViewById<ImageView>(R.id.image_clear).visibility = View.VISIBLE
            }
        }
        findViewById<EditText>(R.id.edit_phone_number).onFocusChangeListener = this
        findViewById<EditText>(R.id.edit_captcha).onFocusChangeListener = this
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_captcha).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_clear).setOnClickListener {
            findViewById<EditText>(R.id.edit_phone_number).setText("")
            mRealPhone = ""
        }
        findViewById<EditText>(R.id.edit_phone_number).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Formatting may call setText, which runs this watcher again; the nested pass
                // finds the text already formatted and stops, so the later refreshRealPhone reads
                // the final text.
                refreshFormatNumber(s, start, before)
                refreshRealPhone(findViewById<EditText>(R.id.edit_phone_number)?.text?.toString())
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    findViewById<ImageView>(R.id.image_clear)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.image_clear)?.visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun refreshRealPhone(number: String?) {
        // Only spaces are removed, so "138 1234 5678" becomes "13812345678"; a null argument
        // stores null.
        val rstr = number?.replace(" ", "")
        mRealPhone = rstr
        L.d(TAG, "去掉空格的号码: $mRealPhone")
    }

    // Reformats the input as "xxx xxxx xxxx" and keeps the cursor in place
    private fun refreshFormatNumber(str: CharSequence?, start: Int, before: Int) {
        if (str.isNullOrEmpty()) {
            return
        }
        val builder = StringBuilder()
        // Rebuilds the text from scratch. A space is dropped unless it is at index 3 or 8, where
        // the layout puts its gaps. Whenever the builder reaches 4 or 9 characters and the last
        // one is not a space, a space is inserted before that last character.
        for (i in 0..str.length - 1) {
            if (i != 3 && i != 8) {
                if (str[i] == ' ') {
                    continue
                }
            }
            builder.append(str[i])
            if (builder.length == 4 || builder.length == 9) {
                if (builder[builder.length - 1] != ' ') {
                    builder.insert(builder.length - 1, ' ')
                }
            }
        }
        // Example: typing "1" after "138" gives str "1381", start 3, before 0. The builder becomes
        // "138 1", and builder[3] is a space with before 0, so index goes from 4 to 5 and the
        // cursor lands after the new digit. If the builder equals the input, nothing is set, which
        // ends the re-entry from setText.
        if (builder.toString() != str.toString()) {
            var index = start + 1
            if (start < builder.length && builder[start] == ' ') {
                if (before == 0) {
                    index++
                } else {
                    index--
                }
            } else {
                if (before == 1) {
                    index--
                }
            }
            findViewById<EditText>(R.id.edit_phone_number).setText(builder.toString())
            // The computed index can fall outside the new text, so an exception from setSelection
            // is caught and the formatted text is kept anyway.
            try {
                findViewById<EditText>(R.id.edit_phone_number).setSelection(index)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_captcha -> {
                refreshRealPhone(findViewById<EditText>(R.id.edit_phone_number).text.toString())
                if (TextUtils.isEmpty(mRealPhone)) {
                    XYToastUtil.show("手机号不能为空")
                    return
                }
                getCaptcha(mRealPhone)
            }
            R.id.tv_submit -> {
                // login gets the text with spaces; verifyPhoneNumber strips them itself, and login
                // refreshes mRealPhone before sending.
                val phoneText =
                    findViewById<EditText>(R.id.edit_phone_number).text.toString()
                refreshRealPhone(phoneText)
                if (TextUtils.isEmpty(mRealPhone)) {
                    XYToastUtil.show("手机号不能为空")
                    return
                }
                val captcha = findViewById<EditText>(R.id.edit_captcha).text.toString()
                if (TextUtils.isEmpty(captcha)) {
                    XYToastUtil.show("验证码不能为空")
                    return
                }
                login(phoneText, captcha)
            }
        }
    }

    /**
     * Only the focused field's LineLoadingView is shown and started: loading_top for the phone,
     * loading_bottom for the captcha. Losing focus changes nothing.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (view.id) {
            R.id.edit_captcha -> {
                if (hasFocus) {
                    findViewById<LineLoadingView>(R.id.loading_top)!!.visibility = View.INVISIBLE
                    findViewById<LineLoadingView>(R.id.loading_bottom).visibility = View.VISIBLE
                    findViewById<LineLoadingView>(R.id.loading_bottom).start()
                }
            }
            R.id.edit_phone_number -> {
                if (hasFocus) {
                    findViewById<LineLoadingView>(R.id.loading_top).visibility = View.VISIBLE
                    findViewById<LineLoadingView>(R.id.loading_top).start()
                    findViewById<LineLoadingView>(R.id.loading_bottom).visibility = View.INVISIBLE
                }
            }
        }
    }

    // 验证码操作
    private val mCountDownTimer = object : CountDownTimer(
        TimeUnit.SECONDS.toMillis(30),
        1000
    ) {
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_captcha).isClickable = true
            findViewById<TextView>(R.id.tv_captcha).text = "重新发送"
            findViewById<TextView>(R.id.tv_captcha).isEnabled = true
        }

        // Fires about once a second for 30 seconds, locking the captcha button and showing whole
        // seconds left, so 25400 ms shows 25. onFinish unlocks the button and shows the resend
        // label.
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_captcha).isClickable = false
            findViewById<TextView>(R.id.tv_captcha).text =
                "获取验证码(${millisUntilFinished / 1000})"
            findViewById<TextView>(R.id.tv_captcha).isEnabled = false
        }
    }

    private fun startTimer() {
        mCountDownTimer.start()
    }

    /**
     * Returns the characters of str in ascending char order, so "cab" gives "abc".
     */
    private fun stringSort(str: String): String {
        val chars = str.toCharArray()
        chars.sort()
        val builder = StringBuilder()
        for (c in chars) {
            builder.append(c)
        }
        return builder.toString()
    }

    /**
     * The countdown starts before the request is sent, so the button stays locked for the full 30
     * seconds whatever the reply is. Only an HTTP success with body code 0 counts as success. Any
     * other reply, and any network failure, shows the same failure toast.
     */
    private fun getCaptcha(phone: String?) {
        if (TextUtils.isEmpty(phone)) {
            return
        }
        startTimer()
        findViewById<TextView>(R.id.tv_captcha).isClickable = false
        val apiGetCaptcha = XYRequestUtil.getYXInstance().getCaptcha(phone)
        apiGetCaptcha.enqueue(object : Callback<XYResponse<CommonResponse>> {
            override fun onResponse(
                call: Call<XYResponse<CommonResponse>>,
                response: Response<XYResponse<CommonResponse>>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.code == 0) {
                        XYToastUtil.show("成功了")
                        XYToastUtil.show("列表: ")
                        return
                    }
                }
                XYToastUtil.show("请求失败")
            }

            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                XYToastUtil.show("请求失败")
            }
        })
    }

    /**
     * Rejects a bad phone or an empty captcha with a toast, then sends mRealPhone, the captcha and
     * the category "login". The captcha button is made unclickable until either callback runs.
     */
    private fun login(phone: String?, captcha: String?) {
        if (!verifyPhoneNumber(phone))
            return
        if (TextUtils.isEmpty(captcha)) {
            XYToastUtil.show("验证码为空，请重新输入")
            return
        }
        refreshRealPhone(phone)
        findViewById<TextView>(R.id.tv_captcha).isClickable = false
        val params = HashMap<String, String?>()
        params["phone"] = mRealPhone ?: ""
        params["captcha"] = captcha
        params["category"] = "login"
        Log.i(TAG, "apiPostLogin :: params = $params")
        val apiPutValidate = XYRequestUtil.getYXInstance()
            .login(mRealPhone, captcha, "login")
        apiPutValidate.enqueue(object : Callback<XYResponse<UserBean>> {

            override fun onResponse(
                call: Call<XYResponse<UserBean>>,
                response: Response<XYResponse<UserBean>>
            ) {
                findViewById<TextView>(R.id.tv_captcha).isClickable = true
                // Moves on only on HTTP success with code 0 and non-null data. Code 0 with null
                // data returns without a message; everything else goes to makeErrorText.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.code == 0) {
                        val data = response.body()?.data
                        if (data != null) {
                            val json = XYGsonUtil.getGson().toJson(data)
                            L.i(TAG, "apiPutValidate :: onResponse $json")
                            // A missing uuid opens profile registration with auth_id and the
                            // phone; otherwise data.toLocal() runs and the home screen opens. Both
                            // branches then store mRealPhone under "login_phone" in S and finish
                            // this screen.
                            if (data.uuid == null) {
                                val intent = Intent(
                                    this@LoginActivity,
                                    RegisterEditProfileActivity::class.java
                                )
                                intent.putExtra("auth_id", data.auth_id)
                                intent.putExtra(
                                    "phone_number",
                                    mRealPhone
                                )
                                startActivity(intent)
                            } else {
                                data.toLocal()
                                JumpUtil.goHomeActivity()
                            }
                            S.putString(
                                "login_phone",
                                mRealPhone
                            )
                            finish()
                        }
                        return
                    }
                }
                XYRequestUtil.makeErrorText(this@LoginActivity, response)
            }

            override fun onFailure(call: Call<XYResponse<UserBean>>, e: Throwable) {
                findViewById<TextView>(R.id.tv_captcha).isClickable = true
                Log.e(TAG, "apiPutValidate :: onFailure ${e.message}")
                XYRequestUtil.makeExceptionText(
                    this@LoginActivity,
                    "请求失败",
                    e
                )
            }
        })
    }

    /**
     * Emptiness is checked on the raw text and the pattern on the space-free text. The number must
     * be exactly 11 digits starting with 1, so "138 1234 5678" passes while "238 1234 5678" and
     * any 10-digit number fail.
     */
    private fun verifyPhoneNumber(phone: String?): Boolean {
        val realPhone = phone?.replace(" ", "")
        when {
            TextUtils.isEmpty(phone) -> {
                XYToastUtil.show("手机号为空，请重新输入")
                return false
            }

            !Pattern.compile("^1\\d{10}$").matcher(realPhone).matches() -> {
                XYToastUtil.show("手机号格式错误，请重新输入")
                return false
            }
            else -> {
                return true
            }
        }
    }

    /**
     * Cancelling the countdown keeps onTick and onFinish from touching the views after this
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideSoftInput()
        mCountDownTimer.cancel()
    }

    private fun hideSoftInput() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
