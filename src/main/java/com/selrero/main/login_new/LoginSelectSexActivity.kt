/*
 * Sex-selection step of sign-up: it receives auth_id and phone_number, lets the user pick one of
 * two tiles, and forwards all three values to LoginNickNameActivity. mSex stays -1 until a tile is
 * tapped, becomes 0 for the male tile and 1 for the female tile, and the submit handler refuses to
 * continue while it is still -1.
 */
package com.selrero.main.login_new

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.utils.UiUtils
import com.selrero.utils.XYToastUtil
import kotlinx.android.synthetic.main.activity_login_select_sex.*

class LoginSelectSexActivity : BaseActivity() {
    val TAG = LoginSelectSexActivity::class.java.simpleName

    private var auth_id: String? = null
    private var phoneNumber: String? = null
    // -1 means no choice yet; the submit handler checks for this value.
    private var mSex = -1
    private var mUser: UserBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_login_select_sex)
        UiUtils.initWindowTheme(this, window, rl_root)

        auth_id = intent.getStringExtra("auth_id")
        phoneNumber = intent.getStringExtra("phone_number")

        UserBean.clear()
        mUser = UserBean.get()
        init()
    }

    private fun init() {
        // Both tiles start unselected, so nothing looks chosen while mSex is -1.
        rl_sex_male?.setBackgroundResource(R.drawable.shape_input_layout_bg_normal)
        rl_sex_female?.setBackgroundResource(R.drawable.shape_input_layout_bg_normal)

        rl_sex_male?.setOnClickListener {
            // Each tile handler highlights its own tile and resets the other, so at most one tile
            // is highlighted at a time.
            rl_sex_male?.setBackgroundResource(R.drawable.shape_input_layout_bg_sex_select)
            rl_sex_female?.setBackgroundResource(R.drawable.shape_input_layout_bg_normal)
            mSex = 0
            // Only the look of the button changes; it stays clickable all along, so the real gate
            // is the mSex check on submit.
            tv_submit?.setBackgroundResource(R.drawable.selector_common_button_style_red)
        }

        rl_sex_female?.setOnClickListener {
            rl_sex_male?.setBackgroundResource(R.drawable.shape_input_layout_bg_normal)
            rl_sex_female?.setBackgroundResource(R.drawable.shape_input_layout_bg_sex_select)
            mSex = 1
            tv_submit?.setBackgroundResource(R.drawable.selector_common_button_style_red)
        }

        rl_close?.setOnClickListener {
            finish()
        }

        tv_submit?.setOnClickListener {
            if(mSex == -1){
                XYToastUtil.show("请选择性别~")
                return@setOnClickListener
            }
            val intent = Intent(this,LoginNickNameActivity::class.java)
            // Either value may be null if it was missing from the launching intent; both are
            // passed on as they are.
            intent.putExtra("auth_id",auth_id)
            intent.putExtra("phone_number", phoneNumber)
            intent.putExtra("sex", mSex)
            startActivity(intent)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        hideSoftInput()
    }
    private fun hideSoftInput(){
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
