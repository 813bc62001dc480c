/*
 * Shows the outcome of a payment. It reads a trade number from the launching intent. If that
 * number is empty, it shows the failure state at once; otherwise it asks PayModel for the order
 * detail and picks success or failure from the returned status. refreshView fills the icon, button
 * texts and order fields, while mPaySuccess records the outcome and decides what tv_submit does.
 * init looks up views, so it has to run after setContentView.
 */
package com.selrero.main.pay

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.App
import com.selrero.R
import com.selrero.base.pay.bean.OrderResultDetailBean
import com.selrero.main.base.BaseActivity
import com.selrero.main.pay.model.PayModel
import com.selrero.main.vip.VipActivity
import com.selrero.main.vip.VipUnusedDetailDescActivity
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

/**
 * 支付结果
 */
class PayResultActivity : BaseActivity(), View.OnClickListener {


    val TAG = PayResultActivity::class.java.simpleName

    /**
     * Trade number taken from the "pay_order_result_detail" extra; when it is null or empty, no
     * order lookup is made.
     */
    private var mTradeNo:String?=null

    /**
     * Stays false until loadData's callback sees status 1, so until then tv_submit only shows a
     * toast instead of closing screens.
     */
    private var mPaySuccess:Boolean =false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //改变状态栏字体颜色为深色
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        setContentView(R.layout.activity_pay_result)
        mTradeNo = intent?.getStringExtra("pay_order_result_detail")
        init()

        // With no trade number, the request is skipped and the failure layout is shown with blank
        // trade time and order number values.
        if(XYStringUtils.isEmpty(mTradeNo))
        {
            refreshView(false,null)
            mPaySuccess = false
        }else{
            loadData()
        }
    }


    private fun init(){
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_close -> {
                finish()
            }

            R.id.rl_more -> {

                val intent = Intent(this, VipUnusedDetailDescActivity::class.java);
                startActivity(intent);
            }

            R.id.tv_back -> {
                finish()
            }

            R.id.tv_submit -> {
                // After a success, PayActivity and VipActivity are also finished if App still
                // holds instances of them, so they leave the back stack together with this screen.
                if(mPaySuccess) {
                    val payActivity: PayActivity? =
                        App.getInstance().getActivity(PayActivity::class.java)
                    if (payActivity != null)
                        payActivity.finish()

                    var vipActivity = App.getInstance().getActivity(VipActivity::class.java)
                    if (vipActivity != null)
                        vipActivity.finish()

                    finish()
                }else{
                    XYToastUtil.show("联系客服")
                }
            }

        }
    }

    /**
     * Success swaps in the success icon and text and hides tv_back; failure shows tv_back again,
     * because the same views are reused after any earlier refresh. A null bean leaves the product
     * description empty, and the time and order number labels keep their prefixes with nothing
     * after them.
     */
    fun refreshView(success:Boolean,orderResultDetailBean: OrderResultDetailBean?){
        if(success){
            findViewById<ImageView>(R.id.image_result).setImageResource(R.drawable.icon_pay_result_success)
            findViewById<TextView>(R.id.tv_submit).setText("返回首页")
            findViewById<TextView>(R.id.tv_back).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_pay_result_desc).setText("支付成功")
        }else{
            findViewById<ImageView>(R.id.image_result).setImageResource(R.drawable.icon_pay_result_fail)
            findViewById<TextView>(R.id.tv_submit).setText("支付失败，请重新尝试")
            findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_back).setText("返回")
            findViewById<TextView>(R.id.tv_pay_result_desc).setText("支付失败")
        }

        findViewById<TextView>(R.id.tv_produce_desc).setText(if(!XYStringUtils.isEmpty(orderResultDetailBean?.product?.desc)) orderResultDetailBean?.product?.desc else "")

        if(orderResultDetailBean!=null)
        {
            findViewById<TextView>(R.id.tv_trade_time).setText("交易时间："+orderResultDetailBean.created_at)
            findViewById<TextView>(R.id.tr_trade_no).setText("订单编号："+orderResultDetailBean?.out_trade_no)
        }else{
            findViewById<TextView>(R.id.tv_trade_time).setText("交易时间：")
            findViewById<TextView>(R.id.tr_trade_no).setText("订单编号：")
        }
    }

    fun loadData(){
        // Any status other than 1 counts as failure, including a null result. The bean is still
        // passed on, so time and order number are shown for a failed order.
        PayModel.getOrderResultDetail(mTradeNo){
            if(it?.status == 1) {
                refreshView(true, it)
                mPaySuccess=true
            }
            else {
                refreshView(false, it)
                mPaySuccess=false
            }

        }
    }
}
