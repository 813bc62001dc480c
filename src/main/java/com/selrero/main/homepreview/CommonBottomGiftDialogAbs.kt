/*
 * Provides the same gift bottom sheet as CommonBottomGiftDialog, but built on AbsDialog. The
 * window setup comes from getBuilder rather than from code here. initView reads the gift list,
 * fills the balance view, then calls initData to build the grid, nickname and avatar. Unlike the
 * other dialog, it does not dim the activity on opening, and choosing a gift has no effect.
 */
package com.selrero.main.homepreview

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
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
import com.selrero.utils.XYUtils
import java.io.File

class CommonBottomGiftDialogAbs(
    val mContext: FragmentActivity,
    var mSendGiftParam: SendGiftParam?,
    var giftList: List<GiftBean>?,
    var mParam: CommonBottomEditParam?,
    var b: AbsDialogBuilder
) : AbsDialog(mContext, b), View.OnClickListener {

    private val TAG = CommonBottomGiftDialogAbs::class.java.simpleName
    private var mGiftData: List<GiftBean>? = null
    private var mGiftAdapter: VerticalGiftAdapter? = null
    var mCallBack: CommonDlgCallback? = null

    override fun initView() {
        // The gift list is read when initView runs rather than at construction, so a giftList
        // reassigned before then is the one shown.
        mGiftData = giftList
        findViewById<RelativeLayout>(R.id.rl_bottom)!!.setOnClickListener(this)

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
        // initData returns early without building the grid when the list is null.
        initData()
    }

    private fun initData() {
        if (mGiftData == null) {
            return
        }
        mGiftAdapter = VerticalGiftAdapter(mContext, object : VerticalGiftAdapter.ChooseGiftListener {
            // Choosing a gift is a no-op here, so an insufficient balance is only detected on
            // send.
            override fun onChoose(gift: GiftBean?) {
            }

            override fun onSend(gift: GiftBean?) {
                val userWealth = UserBean.get()
                if (XYUtils.isValidNumber(gift?.price)) {
                    // When the balance is short, for example 50 coins against a price of 80, the
                    // dialog raises onSubmit and closes without sending.
                    if ((userWealth.wealth?.hi_coin ?: 0) < (gift?.price?.toInt() ?: 0)) {
                        mCallBack?.onSubmit(this@CommonBottomGiftDialogAbs)
                        dismiss()
                        return
                    }
                }
                // This writes the gift id into the caller's SendGiftParam; a null param still
                // leads to a request with all-null arguments.
                mSendGiftParam?.gift_id = gift?.id

                L.v(TAG, "送礼物组装的参数 :: ${mSendGiftParam?.toJson()}")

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
        fun onSubmit(dialog: CommonBottomGiftDialogAbs)
        fun onClose(dialog: CommonBottomGiftDialogAbs)
        fun onSendGiftResponse(sendGiftBean: SendGiftBean?)
        /**
         * This takes a nullable File, unlike the other dialog's callback.
         */
        fun onSendGift(file: File?)
    }

    fun setCallback(l: CommonDlgCallback?): CommonBottomGiftDialogAbs {
        mCallBack = l
        return this
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<RelativeLayout>(R.id.rl_bottom) -> {
                mCallBack?.onSubmit(this)
                dismiss()
            }
        }
    }

    override fun dismiss() {
        // Every close resets the host activity's alpha to 1.
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 1f)
        }
        super.dismiss()
    }

    companion object {

        fun getBuilder(): AbsDialogBuilder {
            // A width percent of 1.0 makes the sheet span the full width.
            return AbsDialog.getBuilder().setLayoutId(R.layout.dialog_common_bottom_gift)
                .setWidthPercent(1.0f)
                .setLocation(3)
        }

    }
}
