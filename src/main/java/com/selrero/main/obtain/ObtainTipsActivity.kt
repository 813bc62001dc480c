/*
 * Confirms a withdrawal. On create, it fetches the withdrawal details and shows the gross amount,
 * tax, net amount, name and account. The submit button posts the withdrawal: a non-null response
 * shows a success toast and closes the screen, and anything else shows a failure toast.
 */
package com.selrero.main.obtain

import android.app.Activity
import android.os.Bundle
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.obtain.adapter.ObtainDetailAdapter
import com.selrero.main.obtain.bean.ObtainDetailBean
import com.selrero.main.obtain.model.ObtainModel
import com.selrero.main.pay.bean.EventPayBean
import com.selrero.utils.UiUtils
import com.selrero.common.CommonUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_obtain_tips.*
import org.greenrobot.eventbus.Subscribe

/**
 * 提现确认
 */
class ObtainTipsActivity : BaseActivity() {

    private val TAG = ObtainTipsActivity::class.java.simpleName
    private var mContext: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_obtain_tips)

        init()
        loadData()
    }

    private fun init() {
        mContext = this

        common_title_bar?.closeLayout?.setOnClickListener {
            finish()
        }
        common_title_bar?.setBlackBackIcon()

        tv_submit?.setOnClickListener {
            this.post()
        }
    }

    /**
     * Amounts arrive scaled by 100 and are divided back down. For example, money 1050 and tax 50
     * give 10.5 and 0.5, and the net is 10.0. A null amount counts as 0, and a null bean leaves
     * the views unchanged.
     */
    fun loadData() {
        ObtainModel.getTiXianDetail { bean ->
            if (bean != null) {
                val total = bean.money?.toFloat()?.div(100)
                val tax = bean.tax?.toFloat()?.div(100)

                val totalStr = CommonUtils.round(total ?: 0f)
                val taxStr = CommonUtils.round(tax ?: 0f)
                tv_obtain_money?.text = "${totalStr}元"
                tv_tax?.text = "${taxStr}元"
                val real = (total ?: 0f) - (tax ?: 0f)
                val realMoney = CommonUtils.round(real)
                // The net amount is shown without the "元" suffix used for the gross and tax
                // fields.
                tv_real_my_money?.text = realMoney

                // A name or account that XYStringUtils treats as empty is shown as an empty
                // string.
                tv_name?.text = if (!XYStringUtils.isEmpty(bean.user_name)) bean.user_name else ""

                tv_ali_account?.text = if (!XYStringUtils.isEmpty(bean.account)) bean.account else ""
            }
        }
    }

    fun post() {
        // A null bean is the only failure signal checked, and the screen stays open so the user
        // can retry.
        ObtainModel.postTiXian { bean ->
            if (bean != null) {
                XYToastUtil.show("提现成功~")
                finish()
            } else {
                XYToastUtil.show("提现失败")
            }
        }
    }

    private var adapter: ObtainDetailAdapter? = null
    private var mPage = 1
    private val mList = ArrayList<ObtainDetailBean>()

    override fun onDestroy() {
        XYEventBusUtil.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun getPayResult(event: EventPayBean?) {
    }
}
