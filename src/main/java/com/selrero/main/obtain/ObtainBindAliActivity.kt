/*
 * Binds a withdrawal account by name. The title bar's close area finishes the screen. The submit
 * button reads the trimmed name, rejects an empty one, and sends it to
 * ObtainModel.bindTiXianAccount with the account type "zhifubao".
 */
package com.selrero.main.obtain

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.obtain.model.ObtainModel
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

/**
 * 提现 - 绑定支付宝
 */
class ObtainBindAliActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obtain_bind_ali)
        initView()
    }

    fun initView() {
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.apply {
            closeLayout?.setOnClickListener { finish() }
        }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setTitle("绑定支付宝")

        findViewById<TextView>(R.id.tv_submit)?.apply {
            setOnClickListener { submit() }
        }
    }

    private fun submit() {
        // Trimming before the check means a name made only of spaces is rejected like an empty
        // one.
        val name = findViewById<EditText>(R.id.edit_name)?.text?.toString()?.trim()
        if (XYStringUtils.isEmpty(name)) {
            XYToastUtil.show("姓名不能为空~")
            return
        }

        // A null result gives the failure toast; the screen stays open in either case.
        ObtainModel.bindTiXianAccount(name, "zhifubao"){
            it?.run {
                XYToastUtil.show("绑定成功")
            } ?: XYToastUtil.show("绑定失败")
        }

    }

}
