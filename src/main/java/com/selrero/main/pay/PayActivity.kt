/*
 * Shows a three-column grid of products and places a WeChat order for the selected one. onCreate
 * restores the saved agreement flag, wires the views and loads products, and the first product
 * becomes the current selection. Tapping an item in the grid replaces mCurrentProduct and the
 * submit label. Submitting checks the agreement, the payment method and that WeChat is installed,
 * then creates an order and keeps its trade number in mTradeNo. An EventBus pay event refreshes
 * the coin balance and opens the result screen for that trade number, so registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.selrero.main.pay

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.pay.bean.OrderBean
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.pay.adapter.PayAdapter
import com.selrero.main.pay.bean.EventPayBean
import com.selrero.main.pay.bean.ProductBean
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.pay.model.PayModel
import com.selrero.main.pay.utils.PayUtils
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.wxapi.WXPayManager
import org.greenrobot.eventbus.Subscribe

class PayActivity : BaseActivity(), View.OnClickListener {
    private val TAG = PayActivity::class.java.simpleName
    fun getTAG(): String {
        return TAG
    }

    /**
     * Backing list that the adapter is built on, so it must be filled in place and never
     * reassigned.
     */
    private var list:ArrayList<ProductBean> = ArrayList<ProductBean>()
    private var list1:ArrayList<ProductBean> = ArrayList<ProductBean>()
    private var adapter:PayAdapter?=null
    /**
     * Whether the user agreed to the payment terms, persisted under "key_local_pay_check" so it
     * survives relaunches.
     */
    private var mHasCheck = false
    /**
     * Product sent to toPay; set from the first loaded product and replaced by grid selections.
     */
    private var mCurrentProduct:ProductBean?=null
    /**
     * Only WeChat is offered, so this flag is the whole payment-method choice; it starts true to
     * match the checked icon set in init.
     */
    private var mSelectPayMethod = true
    /**
     * Trade number of the last created order, read when a pay event arrives to decide whether to
     * open the result screen.
     */
    private var mTradeNo:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        XYEventBusUtil.register(this)
        setContentView(R.layout.activity_pay)
        // Restores the agreement state before the views are wired, so the checkbox icon matches
        // the saved flag from the start.
        mHasCheck = S.getBoolean("key_local_pay_check", false)
        refreshCheck(mHasCheck)
        UiUtils.initWindowTheme(this, window, findViewById<RelativeLayout>(R.id.rl_root))
        init()
        getProducts()
    }

    private fun refreshCheck(agree:Boolean){
        if(agree){
            findViewById<ImageView>(R.id.image_check_box).setImageResource(R.drawable.icon_legal_checked)
        }else{
            findViewById<ImageView>(R.id.image_check_box).setImageResource(R.drawable.icon_legal_unchecked)
        }
    }
    private fun init() {
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_pay_detail).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_wechat_pay).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_wechat_check).setImageResource(R.drawable.icon_circle_checked)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_legal_detail)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_check)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_check)?.setOnClickListener(this)
        val layoutManager = GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false)
        val spacing = XYDisplayUtil.dp2px(16)
        // Third argument true asks the decoration to also add edge spacing; column count 3 must
        // match the layout manager.
        findViewById<RecyclerView>(R.id.recycler_pay_info).addItemDecoration(GridSpacingItemDecoration(3, spacing, true))
        findViewById<RecyclerView>(R.id.recycler_pay_info).setHasFixedSize(true)
        adapter = PayAdapter(this,list)
        adapter?.setItemSelectListener(object:PayAdapter.ItemSelectListener{
            override fun onItemSelected(product: ProductBean) {
                mCurrentProduct = product
                findViewById<TextView>(R.id.tv_submit).text = "立即支付 ${product.price} 元"
            }

        })
        findViewById<RecyclerView>(R.id.recycler_pay_info).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_pay_info).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // The balance text is only overwritten when the coin count is above 0, so a null user or
        // zero coins leaves the current text unchanged.
        UserModel.getMineInfo { userBean: UserBean? ->
            val coin:Int = userBean?.wealth?.hi_coin ?: 0
            if(coin > 0){
                findViewById<TextView>(R.id.tv_coin).text = userBean?.wealth?.hi_coin.toString()
            }
        }
    }

    /**
     * Posted on the EventBus after a payment; the event's contents are not read, only the stored
     * mTradeNo.
     */
    @Subscribe
    fun getPayResult(event:EventPayBean){
        UserModel.getMineInfo { userBean: UserBean? ->
            val coin:Int = userBean?.wealth?.hi_coin ?: 0
            if(coin > 0){
                findViewById<TextView>(R.id.tv_coin).text = userBean?.wealth?.hi_coin.toString()
            }
            // No navigation happens if no order was created in this activity, because mTradeNo
            // stays empty.
            if(!XYStringUtils.isEmpty(mTradeNo)){
                JumpUtil.gotoPayResult(this,mTradeNo)
            }
        }

    }

    override fun onClick(v: View) {
        when(v.id){
            // Same toggle as rl_check: flip, persist, redraw the icon.
            R.id.tv_check->{
                mHasCheck = !mHasCheck
                S.putBoolean("key_local_pay_check",mHasCheck)
                refreshCheck(mHasCheck)
            }
            R.id.rl_pay_detail->{
                JumpUtil.gotoPayDetailActivity(this)
            }
            // Tapping the WeChat row toggles selection, so a second tap deselects it and toPay
            // then refuses.
            R.id.rl_wechat_pay->{
                if(mSelectPayMethod){
                    mSelectPayMethod = false
                    findViewById<ImageView>(R.id.image_wechat_check).setImageResource(R.drawable.icon_circle_uncheck)
                }else{
                    mSelectPayMethod = true
                    findViewById<ImageView>(R.id.image_wechat_check).setImageResource(R.drawable.icon_circle_checked)
                }
            }
            R.id.rl_check->{
                mHasCheck = !mHasCheck
                S.putBoolean("key_local_pay_check",mHasCheck)
                refreshCheck(mHasCheck)
            }
            R.id.tv_legal_detail->{
                JumpUtil.gotoPayLegal()
            }
            R.id.rl_close->{
                finish()
            }
            R.id.tv_submit->{
                // Agreement is checked before toPay, so a user who has not agreed never reaches
                // the method or install checks.
                if(!mHasCheck){
                    val text = "请优先同意支付协议~"
                    XYToastUtil.show(text)
                    return
                }
                toPay()
            }
        }
    }

    private fun getProducts(){
        // An empty or null result leaves the list, selection and button text as they were.
        PayModel.getProductsList("default") { products: List<ProductBean>? ->
            if(products != null && products.size > 0){
                list.clear()
                list.addAll(products)
                // Marking the first product selected after addAll works because the list holds the
                // same objects, so the adapter draws it as chosen.
                products[0].selected = 1
                mCurrentProduct = products[0]
                findViewById<TextView>(R.id.tv_submit).text = "立即支付 ${mCurrentProduct?.price ?: 1} 元"
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun toPay(){
        if(!mSelectPayMethod){
            XYToastUtil.show("没有选择支付方式")
            return
        }
        // The `!= true` comparison treats a null API object the same as WeChat not being
        // installed.
        if(WXPayManager.getWXPayApi(this)?.isWXAppInstalled != true){
            XYToastUtil.show("您尚未安装微信客户端")
            return
        }
        // The trade number is stored before paying so the later pay event can open the matching
        // result page.
        PayModel.toPay(mCurrentProduct?.id,"YOUR_WECHAT_APP_ID","APP","wechat","gift_box") { bean: OrderBean? ->
            mTradeNo = bean?.out_trade_no
            PayUtils.pay(bean)
        }
    }

    override fun onDestroy() {
        // Unregisters before super so no pay event reaches the activity while it is being torn
        // down.
        XYEventBusUtil.unregister(this)
        super.onDestroy()
    }
}
