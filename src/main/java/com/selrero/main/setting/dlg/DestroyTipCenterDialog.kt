/*
 * Shows the account-cancellation notice as a dialog. initView puts mContent into tv_desc, or a
 * built-in three-point checklist when mContent is empty, and makes tv_agree close the dialog and
 * then notify the callback. The companion builder sets the layout and a width fraction of 0.8.
 */
package com.selrero.main.setting.dlg

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.utils.XYStringUtils

/**
 * 注销提示框
 *
 */
class DestroyTipCenterDialog(
    val mContext: FragmentActivity,
    var mContent: String?,
    private var builder: AbsDialogBuilder
) : AbsDialog(mContext, builder) {

    private val TAG = DestroyTipCenterDialog::class.java.simpleName
    private var mCallBack: CommonDlgCallback? = null

    override fun initView() {
        // When isEmpty reports mContent as empty, the checklist is shown; otherwise the caller's
        // text is shown instead.
        if (XYStringUtils.isEmpty(mContent)) {
            // The safe call skips setting the text, without throwing, if tv_desc is not found.
            findViewById<TextView>(R.id.tv_desc)?.text =
                "1.账户中余额是否结清?\n充值币不可提现，您可在消费后进行注销\n" +
                        "2.会员服务是否到期？\n若会员已开通，未到期则剩余天数将作废。\n" +
                        "3.自动订阅服务和自动续费:\n自动续费服务允许手动关闭，请在支付宝设置\n"
        } else {
            findViewById<TextView>(R.id.tv_desc)?.text = mContent
        }

        // The dialog is dismissed before agree runs, so the callback sees it already closed; agree
        // receives null rather than this dialog.
        findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            this.dismiss()
            mCallBack?.agree(null)
        }
    }

    /**
     * A null listener clears the callback, and the agree tap then only closes the dialog.
     */
    fun setCallback(l: CommonDlgCallback?) {
        mCallBack = l
    }

    interface CommonDlgCallback {
        fun agree(dialogTemplate: DestroyTipCenterDialog?)
        fun disagree(roomMoreBean: DestroyTipCenterDialog?)
        fun onClose(dialogTemplate: DestroyTipCenterDialog?)
    }

    companion object {
        /**
         * Because this is a getter, the builder chain runs again on every access.
         */
        val builder: AbsDialogBuilder get() {
            return AbsDialog.getBuilder().setLayoutId(R.layout.dialog_destroy_account_tips)
                .setWidthPercent(0.8f).setLocation(4)
        }
    }
}
