/*
 * Shows a bottom-anchored payment sheet that loads products into a three-column grid, lets the
 * user pick one and toggle the WeChat pay method, then places an order and hands it to
 * PayUtils.pay. onCreate registers the dialog on the event bus, dims the host activity and fetches
 * products, and dismiss undoes the registration and the dimming, so each show must be matched by a
 * dismiss. The trade number saved from the order response is read later by getPayResult, which
 * refreshes the coin balance and opens the result page when an EventPayBean arrives.
 */
package com.selrero.main.pay

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.pay.adapter.PayMethodDialogAdapter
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

/**
 * 支付底部弹窗，用于礼物盒子的微信支付
 */
class PayBottomDialog constructor(val mContext: FragmentActivity) : Dialog(mContext),
    View.OnClickListener, PayMethodDialogAdapter.ItemSelectListener {
    private val TAG = PayBottomDialog::class.java.simpleName

    /**
     * Shared with the adapter by reference; getProducts refills it in place and notifies the
     * adapter rather than replacing it.
     */
    private val list = ArrayList<ProductBean>()
    private var adapter: PayMethodDialogAdapter? = null
    //选择支付方式     默认微信支付
    private var mSelectPayMethod: Boolean = true
    /**
     * Product whose id toPay sends; null until getProducts loads a non-empty list or an item is
     * selected.
     */
    private var mCurrentProduct: ProductBean? = null
    private var mHandler: Handler? = null
    /**
     * Set from the order response in toPay; getPayResult opens the result page only when it is
     * non-empty.
     */
    private var mTradeNo: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_bottom)
        // Pairs with the unregister in dismiss; without it getPayResult never receives
        // EventPayBean.
        XYEventBusUtil.register(this)
        mHandler = Handler()
        initWindow()
        initView()
        getProducts()
    }

    private fun initWindow() {
        if (mContext is Activity) {
            // Dims the host to half alpha; dismiss restores it to 1.
            UiUtils.setBackgroundAlpha(mContext, 0.5f)
        }
        window?.let {
            val window = it
            val params = window.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning flags replaces the window's existing flags with only FLAG_DIM_BEHIND, and
            // dimAmount 0 makes that dim invisible, so the darkening comes from the activity alpha
            // set above.
            params?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params?.dimAmount = 0f
            window.attributes = params
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawableResource(R.drawable.shape_top_circle_white_bg)
            window.setWindowAnimations(R.style.bottom_dialog_anim)
        }
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_wechat_pay).setOnClickListener(this)

        // Starts checked to match the initial true value of mSelectPayMethod.
        findViewById<ImageView>(R.id.image_wechat_check).setImageResource(com.selrero.R.drawable.icon_circle_checked)
        //初始化gridlayoutMananger 一行展示3个
        val manager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        // The decoration's span count of 3 matches the layout manager's three columns.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                XYDisplayUtil.dp2px(16),
                true
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Built over the still-empty list; rows appear once getProducts fills it and notifies.
        adapter = PayMethodDialogAdapter(mContext, list)
        adapter?.let {
            adapter?.itemSelectListener = this
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun onItemSelected(product: ProductBean) {
        mCurrentProduct = product
        // The button label carries the price, e.g. a price of 6 gives "立即支付6元".
        findViewById<TextView>(R.id.tv_submit).setText("立即支付" + product.price + "元")
    }

    /**
     * 获取支付结果
     */
    @Subscribe
    fun getPayResult(event: EventPayBean) {
        // Refetches user info; the coin label changes only for a positive balance, so a zero or
        // missing balance leaves the old text.
        UserModel.getMineInfo{
            bean->
            var hi_coin=bean?.wealth?.hi_coin?:0
            if (hi_coin > 0) {
                findViewById<TextView>(R.id.tv_coin).setText(bean?.wealth?.hi_coin.toString())
            }
            // The result page opens only if an order was placed from this dialog.
            if (!XYStringUtils.isEmpty(mTradeNo)) {
                JumpUtil.gotoPayResult(mContext, mTradeNo)
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_wechat_pay -> {
                // Each tap flips the selection and its icon; while it is false, toPay stops with a
                // toast.
                if (mSelectPayMethod){
                    mSelectPayMethod = false
                    findViewById<ImageView>(R.id.image_wechat_check).setImageResource(com.selrero.R.drawable.icon_circle_uncheck)
                } else{
                    mSelectPayMethod = true
                    findViewById<ImageView>(R.id.image_wechat_check).setImageResource(com.selrero.R.drawable.icon_circle_checked)
                }
            }
            R.id.tv_submit -> {
                toPay()

            }

        }
    }

    private fun getProducts() {
        // A null or empty result leaves the list, selection and button text unchanged.
        PayModel.getProductsList("default") { products ->
            if (null != products && products.size > 0) {
                list.clear()
                list.addAll(products)
                // The first product becomes selected and current; the ?: 1 fallback only applies
                // if its price is null.
                list[0].setSelected(1)
                mCurrentProduct = list[0]
                findViewById<TextView>(R.id.tv_submit).setText("立即支付" + (mCurrentProduct?.price ?: 1) + "元")
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 开始支付
     */
    private fun toPay() {
        if (!mSelectPayMethod) {//没有选择支付方式
            XYToastUtil.show("没有选择支付方式")
            return
        }
        // A missing API or uninstalled WeChat app stops here, before any order request.
        val api = WXPayManager.getWXPayApi(mContext)
        if (api == null || !api.isWXAppInstalled()) {
            //没有安装微信
            XYToastUtil.show("您尚未安装微信客户端")
            return
        }
        // The callback stores out_trade_no before starting payment so getPayResult can find it.
        PayModel.toPay(
            mCurrentProduct?.getId(),
            "YOUR_WX_APP_ID",
            "APP",
            "wechat",
            "gift_box"
        ) { order ->
            mTradeNo = order?.out_trade_no
            PayUtils.pay(order)
        }

    }


    /**
     * Undoes onCreate: unregisters, restores the host alpha and clears pending handler callbacks.
     */
    override fun dismiss() {
        super.dismiss()
        XYEventBusUtil.unregister(this)
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 1f)
        }
        mHandler?.removeCallbacksAndMessages(null)
    }
}
