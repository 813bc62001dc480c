/*
 * Shows the entry screen, where the register and login buttons both open LoginNewActivity; the
 * only difference is the "type" extra taken from mType, 1 for register and 0 for login. Two stored
 * preference flags gate that step: "legal_agree" is set through the LegalInitManager dialog, and
 * "legal_login_bottom_agree" is toggled by the checkbox. When either flag is false, the button
 * opens LoginPrivacyTipBottomDialog instead of navigating directly. This screen is not finished on
 * navigation; LoginCapchaActivity closes it after a successful login.
 */
package com.selrero.main.login_new

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.base.legal.LegalInitManager
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login_new.widget.LoginPrivacyTipBottomDialog
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.widget.SheetFragmentMyInfo
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.UiUtils

class GuideNewActivity : BaseActivity() {

    val TAG = GuideNewActivity::class.java.simpleName

    /**
     * Written by each button before hasAllAgree is checked, so that gotoNext, which may run later
     * from the dialog callback, still sends the type of the button that was tapped.
     */
    private var mType : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_guide_new)
        UiUtils.initWindowTheme(this, window, findViewById<RelativeLayout>(R.id.rl_root))
        UserBean.clear()
        init()
    }

    private fun init(){
        findViewById<TextView>(R.id.tv_register)?.setOnClickListener {
            mType = 1
            // When either agreement is missing, the bottom dialog is shown. Choosing agree there
            // sets the bottom flag and then opens the next screen. Disagree and close leave the
            // user on this screen.
            if(!hasAllAgree()) {
                var dlg = LoginPrivacyTipBottomDialog(this, LoginPrivacyTipBottomDialog.getBuilder())
                dlg.setCallback(object : LoginPrivacyTipBottomDialog.CommonDlgCallback {
                    override fun agree(dialogTemplate: SheetFragmentMyInfo?) {
                        // handlerBottomAgree flips the stored value, so it is called only while
                        // the flag is false; if it were called when the flag is already true, the
                        // box would become unchecked. gotoNext then runs whatever the value of
                        // "legal_agree".
                        if (!S.getBoolean("legal_login_bottom_agree", false)) handlerBottomAgree()
                        gotoNext()
                    }
                    override fun disagree(roomMoreBean: RoomMoreBean?) {
                    }
                    override fun onClose(dialogTemplate: SheetFragmentMyInfo?) {
                    }
                })
                dlg.show()
            }else{
                gotoNext()
            }
        }

        findViewById<TextView>(R.id.tv_login)?.setOnClickListener {
            mType = 0
            // Same flow as the register button, except that mType is 0.
            if(!hasAllAgree()) {
                var dlg = LoginPrivacyTipBottomDialog(this, LoginPrivacyTipBottomDialog.getBuilder())
                dlg.setCallback(object : LoginPrivacyTipBottomDialog.CommonDlgCallback {
                    override fun agree(dialogTemplate: SheetFragmentMyInfo?) {
                        if (!S.getBoolean("legal_login_bottom_agree", false)) handlerBottomAgree()
                        gotoNext()
                    }
                    override fun disagree(roomMoreBean: RoomMoreBean?) {
                    }

                    override fun onClose(dialogTemplate: SheetFragmentMyInfo?) {
                    }
                })
                dlg.show()
            }else{
                gotoNext()
            }
        }

        findViewById<TextView>(R.id.tv_legal)?.setOnClickListener {
            JumpUtil.gotoUserLegal()
        }
        findViewById<TextView>(R.id.tv_privacy)?.setOnClickListener {
            JumpUtil.gotoPrivacyLegal()
        }

        findViewById<ImageView>(R.id.image_check_box)?.setOnClickListener {
            handlerBottomAgree()
        }

        // The checkbox icon comes from the stored flag, so a tick given earlier still shows the
        // next time this screen is opened.
        refreshCheckbox(S.getBoolean("legal_login_bottom_agree", false))

        handleLegal()
    }

    /**
     * Toggles the bottom flag and redraws the icon; for example, a stored false becomes true and
     * the checked drawable is shown.
     */
    fun handlerBottomAgree(){
        var agree = !(S.getBoolean("legal_login_bottom_agree", false))
        S.putBoolean("legal_login_bottom_agree", agree)
        refreshCheckbox(agree)
    }

    fun gotoNext() {
        var intent = Intent(this, LoginNewActivity::class.java)
        intent.putExtra("type", mType)
        startActivity(intent)
    }

    private fun handlerBottomDisagree(){
        finish()
    }

    private fun refreshCheckbox(agree : Boolean){
        if(agree){
            findViewById<ImageView>(R.id.image_check_box).setImageResource(R.drawable.icon_legal_checked)
        }else{
            findViewById<ImageView>(R.id.image_check_box).setImageResource(R.drawable.icon_legal_unchecked)
        }
    }

    /**
     * The legal dialog appears only while "legal_agree" is false; its first callback is empty, so
     * accepting just leaves the user on this screen.
     */
    private fun handleLegal(){
        var agree = S.getBoolean("legal_agree", false)
        L.v(TAG, " 是否同意 -> $agree")
        if (!agree) {
            // Declining the legal dialog closes the guide screen
            LegalInitManager.showDlg(this, {

            }, {
                finish()
            })
        }
    }

    /**
     * Returns true only when both stored flags are true; a missing key counts as false.
     */
    private fun hasAllAgree() : Boolean{
        var agree1 = S.getBoolean("legal_agree", false)
        var agree2 = S.getBoolean("legal_login_bottom_agree", false)
        var allAgree = agree1 && agree2
        return allAgree
    }
}
