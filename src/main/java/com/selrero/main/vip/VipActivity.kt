/*
 * Membership purchase screen: it lists products horizontally, privileges in a four-column grid,
 * and the user's avatar, nickname and membership state. onCreate wires the views, then loads
 * products and privilege descriptions asynchronously into the lists the adapters hold. Picking a
 * product updates mCurrentProduct and the pay button label. Paying goes through WeChat and records
 * the trade number; an EventPayBean received on the bus then refreshes the user and opens the pay
 * result. The user header is refreshed on create, on every resume and after each pay event.
 */
package com.selrero.main.vip

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.pay.bean.EventPayBean
import com.selrero.main.pay.bean.ProductBean
import com.selrero.main.pay.bean.ProductPrivilegeBean
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.pay.model.PayModel
import com.selrero.main.pay.utils.PayUtils
import com.selrero.main.vip.adapter.VipPrivilegeDescAdapter
import com.selrero.main.vip.adapter.VipProductAdapter
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.wxapi.WXPayManager

import org.greenrobot.eventbus.Subscribe

class VipActivity() : BaseActivity(), View.OnClickListener {

    val TAG = VipActivity::class.java.simpleName
    private var mProductAdapter : VipProductAdapter? = null
    private var mPrivilegeAdapterAdapter : VipPrivilegeDescAdapter? = null
    /**
     * Shared by reference with mProductAdapter, so getProducts edits this list in place and
     * notifies rather than replacing it.
     */
    private var mProductList = arrayListOf<ProductBean>()
    private var mProductDescList = arrayListOf<ProductPrivilegeBean>()

    /**
     * The product toPay sends; it stays null until products load or the user picks one, and toPay
     * then passes a null id.
     */
    private var mCurrentProduct : ProductBean? = null
    /**
     * Mirrors the rl_wechat_pay check icon; it starts true to match the checked icon set in init.
     */
    private var mSelectPayMethod = true

    /**
     * Set from the pay response; getPayResult opens the pay-result screen only when this is
     * non-empty.
     */
    private var mTradeNo : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        XYEventBusUtil.register(this)
        setContentView(R.layout.activity_vip)
        UiUtils.initWindowTheme(this,window,findViewById<RelativeLayout>(R.id.rl_root))

        init()

        getProducts()
        getProductDesc()
    }

    private fun init(){
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)

        // 购买按钮
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_top_info).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_wechat_pay).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_wechat_check).setImageResource(R.drawable.icon_circle_checked)

        // Paints the current UserBean immediately, before the network refresh in onResume.
        refreshUser(UserBean.get())

        // 产品展示
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        mProductAdapter = VipProductAdapter(this,mProductList)
        mProductAdapter?.setListener(object : VipProductAdapter.ItemSelectListener{
            override fun onItemSelected(product: ProductBean) {
                mCurrentProduct = product
                findViewById<TextView>(R.id.tv_submit).text = "立即支付" + product.price + "元"
            }

        })
        findViewById<RecyclerView>(R.id.recycler_pay_info).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycler_pay_info).adapter = mProductAdapter


        // vip特权介绍
        var gridlayoutManager = GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false)
        // Screen width minus the width taken by the items, split into five equal gaps, one more
        // than the four columns. For example, if WIDTH is 1080 and dp2px(216) is 648, each gap is
        // about 432/5 = 86.
        val spacingInPixels = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(216)) / 5
        findViewById<RecyclerView>(R.id.recycler_vip_desc).addItemDecoration(GridSpacingItemDecoration(4, spacingInPixels, true))
        findViewById<RecyclerView>(R.id.recycler_vip_desc).setHasFixedSize(true)

        mPrivilegeAdapterAdapter = VipPrivilegeDescAdapter(this,mProductDescList)
        findViewById<RecyclerView>(R.id.recycler_vip_desc).layoutManager = gridlayoutManager
        findViewById<RecyclerView>(R.id.recycler_vip_desc).adapter = mPrivilegeAdapterAdapter

    }

    @Subscribe
    fun getPayResult(event: EventPayBean){
        // Re-fetches the user so the new membership state shows; the result screen opens inside
        // the callback, after the refresh.
        UserModel.getMineInfo {
            refreshUser(it)
            if(!XYStringUtils.isEmpty(mTradeNo)) {
                JumpUtil.gotoPayResult(this, mTradeNo)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        UserModel.getMineInfo {
            refreshUser(it)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            // 购买
            R.id.tv_submit -> {
                toPay()
            }
            R.id.rl_wechat_pay -> {
                if(mSelectPayMethod){
                    mSelectPayMethod = false
                    findViewById<ImageView>(R.id.image_wechat_check).setImageResource(R.drawable.icon_circle_uncheck)
                }else{
                    mSelectPayMethod = true
                    findViewById<ImageView>(R.id.image_wechat_check).setImageResource(R.drawable.icon_circle_checked)
                }
            }
            // 关闭
            R.id.rl_close ->{
                finish()
            }



        }
    }


    private fun getProducts(){
        PayModel.getProductsList("vip") {
            // A null or empty result keeps the old list and label. Otherwise the first product is
            // preselected both in the bean (selected = 1) and in mCurrentProduct, and the button
            // shows its price, or 1 if the price is null.
            if(it != null && it.size > 0){
                mProductList.clear()
                mProductList.addAll(it)
                mProductList[0].selected = 1
                mCurrentProduct = mProductList[0]
                findViewById<TextView>(R.id.tv_submit).text = "立即支付" + (mCurrentProduct?.price?:1).toString() + "元"
                mProductAdapter?.notifyDataSetChanged()
            }

        }
    }

    private fun getProductDesc(){
        PayModel.getProductPrivilegeFromLocal {
            if(it != null && it.size > 0 ){
                // Appends without clearing; this is called only from onCreate.
                mProductDescList.addAll(it)
                mPrivilegeAdapterAdapter?.notifyDataSetChanged()
            }
        }
    }
    private fun toPay(){
        var iwxapi = WXPayManager.getWXPayApi(this)
        // A null API handle is treated like WeChat not being installed: only a toast is shown and
        // no order is created.
        if(iwxapi == null || !iwxapi.isWXAppInstalled){
            XYToastUtil.show("您尚未安装微信客户端")
        }else{

            PayModel.toPay(mCurrentProduct?.id,"YOUR_WECHAT_APP_ID", "APP", "wechat","gift_box"){
                // Overwritten by each order response, and becomes null if the response is null.
                mTradeNo = it?.out_trade_no
                PayUtils.pay(it)
            }
        }
    }

    private fun refreshUser(user: UserBean?){
        // Passes a default drawable along with a header URL that may be null.
        ImgUtil.getInstance().load(this,findViewById<SelreRoCircleImageView>(R.id.image_header),user?.header,R.drawable.icon_homepage_default_bg)


        // INVISIBLE rather than GONE keeps the layout spacing when the nickname is empty or the
        // user is null.
        if(!XYStringUtils.isEmpty(user?.nickname)){
            findViewById<TextView>(R.id.tv_nickname).findViewById<TextView>(R.id.tv_nickname).text = user?.nickname ?: ""
            findViewById<TextView>(R.id.tv_nickname).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_nickname).visibility = View.INVISIBLE
        }
        // A null user, wealth or is_vip counts as non-member (gray tag).
        if(user?.wealth?.is_vip?: false){
            findViewById<ImageView>(R.id.image_vip_tag).setImageResource(R.drawable.icon_vip_light)

        }else {
            findViewById<ImageView>(R.id.image_vip_tag).setImageResource(R.drawable.icon_vip_gray)
        }
        // vip_at is shown as the raw string and hidden when empty or absent.
        if(!XYStringUtils.isEmpty(user?.wealth?.vip_at)){
            findViewById<TextView>(R.id.tv_vip_time).text = user?.wealth?.vip_at ?: ""
            findViewById<TextView>(R.id.tv_vip_time).visibility = View.VISIBLE

        }else{
            findViewById<TextView>(R.id.tv_vip_time).visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops delivering pay events to a
        // destroyed activity.
        XYEventBusUtil.unregister(this)
        super.onDestroy()
    }


}
