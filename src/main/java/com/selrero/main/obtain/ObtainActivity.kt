/*
 * Withdrawal home screen. It shows the user's nickname and wallet amounts and opens the
 * withdrawal, detail, account binding, real-name and FAQ screens. onCreate registers with the
 * event bus, sets the layout, then calls init to wire click handlers and loadData to fetch the
 * wallet from ObtainModel. onDestroy unregisters from the bus. The FAQ entry opens a dialog, and
 * that dialog's positive button opens a second, real-name tips dialog.
 */
package com.selrero.main.obtain

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.me.widget.CommonLine
import com.selrero.main.obtain.dialog.ObtainCommonDialog
import com.selrero.main.obtain.dialog.ObtainRealNameTipsDialog
import com.selrero.main.obtain.model.ObtainModel
import com.selrero.main.pay.bean.EventPayBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import org.greenrobot.eventbus.Subscribe

/**
 * 提现 - 提现首页
 */
class ObtainActivity : BaseActivity(), View.OnClickListener {

    val TAG: String = ObtainActivity::class.java.simpleName
    /**
     * Taken from UserBean.get() when the activity is constructed, so the nickname shows that value
     * and is not refreshed later.
     */
    var mUser: UserBean = UserBean.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        // Paired with the unregister call in onDestroy; getPayResult only receives events while
        // registered.
        XYEventBusUtil.register(this)
        setContentView(R.layout.activity_obtain)
        UiUtils.initWindowTheme(this, window, findViewById<RelativeLayout>(R.id.rl_root))
        init()
        loadData()
    }

    private fun init() {
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)

        val nicknameText = findViewById<TextView>(R.id.tv_nickname)
        nicknameText?.run {
            // An empty or null nickname is shown as empty text.
            text = if (XYStringUtils.isEmpty(mUser.nickname)) "" else mUser.nickname
        }

        // 提现
        findViewById<TextView>(R.id.tv_tixian)?.apply {
            setOnClickListener {
                startActivity(Intent(this@ObtainActivity, ObtainTipsActivity::class.java))
            }
        }

        // 提现明细
        findViewById<CommonLine>(R.id.line_obtain_detail)?.apply {
            setOnClickListener {
                startActivity(Intent(this@ObtainActivity, ObtainDetailActivity::class.java))
            }
        }

        // 绑定支付宝
        findViewById<CommonLine>(R.id.line_obtain_bind)?.apply {
            setOnClickListener {
                startActivity(Intent(this@ObtainActivity, ObtainBindAliActivity::class.java))
            }
        }

        // 实名验证
        findViewById<CommonLine>(R.id.line_real_name)?.apply {
            setOnClickListener {
                JumpUtil.gotoRealNameActivity(this@ObtainActivity)
            }
        }

        // 常见问题
        findViewById<CommonLine>(R.id.line_question)?.apply {
            setOnClickListener {
                // The positive button opens the real-name tips dialog on top of this one; both
                // dialogs can be dismissed by back or outside touch because setCancelable(true) is
                // called before show.
                val dialog = ObtainCommonDialog(this@ObtainActivity, ObtainCommonDialog.getBuilder(), object: ObtainCommonDialog.Callback{
                    override fun onNegativeBtnClick(dialog: ObtainCommonDialog) {
                        XYToastUtil.show("哈哈")
                    }

                    override fun onPositiveBtnClick(dialog: ObtainCommonDialog) {
                        XYToastUtil.show("置顶")
                        val dialog1 = ObtainRealNameTipsDialog(this@ObtainActivity, ObtainRealNameTipsDialog.getBuilder(), object: ObtainRealNameTipsDialog.Callback{
                            override fun onNegativeBtnClick(dialog: ObtainRealNameTipsDialog) {
                                XYToastUtil.show("哈哈")
                            }

                            override fun onPositiveBtnClick(dialog: ObtainRealNameTipsDialog) {
                                XYToastUtil.show("置顶")
                            }

                        })
                        dialog1.setCancelable(true)
                        dialog1.show()
                    }

                })
                dialog.setCancelable(true)
                dialog.show()
            }
        }
    }

    fun loadData() {
        // The callback can receive null, and then both amount fields keep their layout text;
        // otherwise money goes to tv_real_money and wait_join to tv_real_money1.
        ObtainModel.getWalletDetail {
            it?.run {
                findViewById<TextView>(R.id.tv_real_money)?.apply {
                    text = this@run.money.toString()
                }
                findViewById<TextView>(R.id.tv_real_money1)?.apply {
                    text = this@run.wait_join.toString()
                }
            }
        }
    }


    /**
     * Only the close area uses this listener; every other entry has its own lambda listener set in
     * init.
     */
    override fun onClick(v: View) {
        if (v.id == com.luck.picture.lib.R.id.rl_close) {
            finish()
        }
    }

    override fun onDestroy() {
        XYEventBusUtil.unregister(this)
        super.onDestroy()
    }

    /**
     * Called for each EventPayBean posted to the bus while this activity is registered; the body
     * does nothing.
     */
    @Subscribe
    fun getPayResult(event: EventPayBean) {
    }

}
