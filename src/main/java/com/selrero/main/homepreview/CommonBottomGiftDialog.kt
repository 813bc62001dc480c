/*
 * Shows a bottom sheet where the user picks a gift from a four-column grid and sends it to a
 * target. onCreate inflates the layout, styles the window, then fills the balance, nickname and
 * avatar views; the grid is built only when a gift list was passed in. Sending compares the user's
 * coin balance with the gift price: when it is short, the dialog hands off to onSubmit and closes;
 * otherwise it writes the gift id into the shared SendGiftParam and calls PayModel.sendGift.
 * Opening dims the host activity, and dismiss restores it.
 */
package com.selrero.main.homepreview

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.gift.VerticalGiftAdapter
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.pay.bean.GiftBean
import com.selrero.main.pay.bean.SendGiftBean
import com.selrero.main.pay.bean.SendGiftParam
import com.selrero.main.pay.model.PayModel
import com.selrero.utils.L
import com.selrero.utils.UiUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils
import java.io.File

/**
 * 描    述：通用的底部送礼物弹窗
 */
class CommonBottomGiftDialog(
    val mContext: FragmentActivity,
    var mSendGiftParam: SendGiftParam?,
    giftList: List<GiftBean>?,
    var mParam: CommonBottomEditParam?
) : AppCompatDialog(mContext), View.OnClickListener {
    private val TAG = CommonBottomGiftDialog::class.java.simpleName
    private var mGiftData: List<GiftBean>? = giftList
    private var mGiftAdapter: VerticalGiftAdapter? = null
    var mCallBack: CommonDlgCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_bottom_gift)
        // These steps must follow setContentView, because they read the window and look up views
        // in the inflated layout.
        initWindow()
        initView()
        initData()
    }

    private fun initWindow() {
        if (mContext is Activity) {
            // Lowers the host activity to half opacity, and only dismiss sets it back to 1.
            UiUtils.setBackgroundAlpha(mContext, 0.5f)
        }
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Flags are assigned rather than OR-ed, so they replace the window's existing flags; with
        // dimAmount 0 the visible dimming comes from the activity alpha above.
        params?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params?.dimAmount = 0f
        window?.attributes = params
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.shape_top_circle_white_bg)
        window?.setWindowAnimations(R.style.bottom_dialog_anim)

    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.rl_bottom)!!.setOnClickListener(this)

        // A missing wealth or hi_coin counts as 0, so "0" is shown both for an empty balance and
        // when no wealth data exists.
        val bean = UserBean.get()

        //大于0-显示数据
        if ((bean.wealth?.hi_coin ?: 0) > 0) {
            findViewById<TextView>(R.id.tv_wealth)?.run {
                text = bean.wealth?.hi_coin.toString()
            }
        } else {
            findViewById<TextView>(R.id.tv_wealth)?.run {
                text = "0"
            }
        }
    }

    private fun initData() {
        if (mGiftData == null) {
            return
        }
        mGiftAdapter = VerticalGiftAdapter(mContext, object : VerticalGiftAdapter.ChooseGiftListener {
            override fun onChoose(gift: GiftBean?) {
                val userWealth = UserBean.get()
                // The check runs only when isValidNumber accepts the price; for example, a balance
                // of 50 against a price of 80 shows the toast, while a rejected price skips the
                // check.
                if (XYUtils.isValidNumber(gift?.price)) {
                    if ((userWealth.wealth?.hi_coin ?: 0) < (gift?.price?.toInt() ?: 0)) {
                        XYToastUtil.show("嗒币不足，请充值~")
                        return
                    }
                }
            }

            override fun onSend(gift: GiftBean?) {
                val userWealth = UserBean.get()
                if (XYUtils.isValidNumber(gift?.price)) {
                    if ((userWealth.wealth?.hi_coin ?: 0) < (gift?.price?.toInt() ?: 0)) {
                        // When the balance is short, nothing is sent; the dialog reports the same
                        // onSubmit event as a tap on rl_bottom and closes.
                        mCallBack?.onSubmit(this@CommonBottomGiftDialog)
                        dismiss()
                        return
                    }
                }
                // This mutates the caller's SendGiftParam, so the chosen gift id stays on it after
                // the dialog closes.
                mSendGiftParam?.gift_id = gift?.id

                L.v(TAG, "送礼物组装的参数 :: ${mSendGiftParam?.toJson()}")

                // The dialog stays open after the request, and the response reaches the caller
                // only through onSendGiftResponse.
                PayModel.sendGift(mSendGiftParam?.target_id, mSendGiftParam?.gift_id, mSendGiftParam?.gift_count,
                        mSendGiftParam?.scene_type, mSendGiftParam?.scene_id) {
                    mCallBack?.onSendGiftResponse(it)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_gift)!!.adapter = mGiftAdapter
        findViewById<RecyclerView>(R.id.rv_gift)?.run {
            layoutManager = GridLayoutManager(mContext, 4)
        }
        mGiftAdapter?.setList(mGiftData!!)

        //设置昵称
        findViewById<TextView>(R.id.tv_nickname)?.run {
            // The nickname comes from mParam.title, and mParam.oldTitle is passed to ImgUtil as
            // the avatar source, with the default image as fallback.
            text = mParam?.title ?: ""
        }
        //设置头像
        ImgUtil.getInstance()
            .load(context, findViewById<SelreRoCircleImageView>(R.id.image_header), mParam?.oldTitle, R.drawable.icon_homepage_default_bg)
    }

    /**
     * 回调接口
     */
    interface CommonDlgCallback {
        /**
         * Within this class, only onSubmit and onSendGiftResponse are ever invoked.
         */
        fun onSubmit(dialog: CommonBottomGiftDialog)
        fun onClose(dialog: CommonBottomGiftDialog)
        fun onSendGiftResponse(sendGiftBean: SendGiftBean?)
        fun onSendGift(file: File)
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    fun setCallback(l: CommonDlgCallback?): CommonBottomGiftDialog {
        mCallBack = l
        return this
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is matched by equality against rl_bottom, and any other view is
            // ignored.
            findViewById<RelativeLayout>(R.id.rl_bottom) -> {
                mCallBack?.onSubmit(this)
                dismiss()
            }
        }
    }

    override fun dismiss() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 1f)
        }
        super.dismiss()
    }

}
