/*
 * Decides what happens after a payment attempt, based on the PayBean's payResultType.
 * handlePayResult reads the order id stored under "pay_order_id". For PrintToast or
 * CustomPayResult it queries that order through the companion payDetail, passing handlers for each
 * mode. For PayResultActivity it instead reuses a waiting dialog, which exists only after
 * showPayResultDialog has scheduled checkPayResult on the main-looper handler. If that dialog is
 * showing, handlePayResult queries mOrderNumber and then clicks the dialog's submit button.
 */
package com.selrero.base.pay.bean

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.base.pay.callback.PayCallback
import com.selrero.common.sharePreference.S
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.pay.model.PayModel
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStringUtils

class PayResultHandler(private var context: Activity?, private var data: PayBean?) {

    /**
     * Assigned in init; when data or payMethodKey is null, Kotlin's string concatenation makes the
     * prefix the text "null".
     */
    lateinit var TAG: String

    private var getAliPayResult = false

    /**
     * Only checkPayResult creates it; handlePayResult acts on it only while it is non-null and
     * showing.
     */
    private var payCheckDialog: CommonDialog? = null// 需要复用这个弹框

    var handler: Handler? = null

    var callback: PayCallback? = null

    init {
        // Bound to the main looper so the delayed checkPayResult builds the dialog on the UI
        // thread.
        handler = Handler(Looper.getMainLooper())
        TAG = data?.payMethodKey+ "_" + this::class.java.simpleName
    }


    fun showPayResultDialog() {
        if (data?.payResultType == PayBean.PayResultType.PayResultActivity) {
            // Only the PayResultActivity mode schedules the check, 3000 ms later; every other mode
            // does nothing here.
            handler?.postDelayed({
                checkPayResult()
            }, 3000)
        }
    }

    fun handlePayResult() {

        // A missing or empty id ends the call in every mode, so the dialog path also needs a
        // stored id.
        val outTradeNo = S.getString("pay_order_id")
        if (TextUtils.isEmpty(outTradeNo)) {
            return
        }
        // A null payResultType passes this check but fails the next one, so it falls through to
        // the dialog branch, like PayResultActivity.
        if (data?.payResultType != PayBean.PayResultType.PayResultActivity) {
            if (data?.payResultType != null) {
                // 打印结果的
                if (data?.payResultType == PayBean.PayResultType.PrintToast) {
                    printToastPayResult(outTradeNo)
                }
                else if(data?.payResultType == PayBean.PayResultType.CustomPayResult) {
                    payDetail(
                        outTradeNo,
                        context,
                        { giftBean ->
                            UserModel.getMineInfo {
                            }
                            data?.let { callback?.success(it) }
                        },
                        { noSuccess ->
                            S.putString("pay_order_id", "")
                            callback?.fail(PayBean.PayErrorCode.Zero)
                        },
                        { responseBody ->
                        },
                        {
                            callback?.fail(PayBean.PayErrorCode.Negative_1)
                        })
                }
                // Ends every non-null mode other than PayResultActivity, including types that
                // match neither branch.
                return
            }
        }

        if (XYContextUtils.isActivityValid(context)) {

            payCheckDialog?.let { dialog ->

                if (dialog.isShowing) {
                    // This path queries mOrderNumber, not the stored pay_order_id.
                    if (XYStringUtils.isEmpty(data?.mOrderNumber)) {
                        return
                    }
                    // 先请求接口查询支付结果，再触发弹框的提交按钮
                    payDetailBeforeGotoPayResultActivity(
                        data?.mOrderNumber
                    ) {
                        // Checked again because the dialog can be dismissed while the query is in
                        // flight.
                        if (dialog.isShowing == true) {
                            dialog.getSubmitButton().performClick()
                        }
                    }
                }
            }
        }
    }


    /**
     * 在显示支付结果界面前，请求接口查询支付结果
     */
    fun payDetailBeforeGotoPayResultActivity(
        paramOrderNumber: String?,
        successCallback: () -> Unit
    ) {

        // Only the response handler runs successCallback; the other handlers never trigger the
        // submit click.
        payDetail(
            paramOrderNumber,
            context,
            { giftBean ->
                UserModel.getMineInfo {
                }
            },
            { noSuccess ->
            },
            { responseBody ->
                successCallback()
            },
            {
            })
    }

    /**
     * 打印toast方式显示支付结果
     *
     */
    fun printToastPayResult(outTradeNo: String?) {

        // The success handler closes the host activity; the no-success handler clears the stored
        // order id.
        payDetail(outTradeNo, context, { giftBean ->
            UserModel.getMineInfo {
            }
            context?.finish()

        }, {
            S.putString("pay_order_id", "")
        }, { responseBody ->
            getAliPayResult = false
            L.i(TAG, responseBody.toString())
        }, {
            getAliPayResult = false
        })
    }

    companion object {

        /**
         * Fetches the order through PayModel.getPayDetail; a null result runs failCallback.
         */
        fun payDetail(
            orderNumber: String?,
            context: Context?,
            successCallback: (giftBean: PayCallback?) -> Unit,
            noSuccessCallback: (responseBody: PayCallback?) -> Unit,
            responseCallback: (responseBody: PayCallback?) -> Unit,
            failCallback: () -> Unit,
        ) {

            PayModel.getPayDetail(orderNumber
            ) { data ->
                data?.let {
                    if (XYContextUtils.isActivityValid(context)) {
                    }
                } ?: run {
                    failCallback()
                }
            }
        }
    }

    /**
     * 检查支付宝后台结果
     */
    private fun checkPayResult() {
        // Skips the check if the activity began finishing during the 3 s delay.
        if (context?.isFinishing == true) {
            return
        }
        if (payCheckDialog == null) {
            payCheckDialog = CommonDialogProxy.showPayTipDialog(
                context,
                "温馨提示",
                "正在等待支付结果...",
                object : CommonDialog.CommonDlgCallback {
                    override fun onClose(popup: CommonDialog) {
                        // Dismissing the waiting dialog navigates through
                        // JumpUtil.gotoProposalActivity.
                        JumpUtil.gotoProposalActivity(context)
                    }

                    override fun onSubmit(popup: CommonDialog) {
                        data?.mOrderNumber?.let {
                            if (it.length > 0) {
                            }
                        }
                    }

                })
        } else {
            // Later checks re-show the same instance instead of building a new dialog.
            payCheckDialog?.show()
        }
    }


}
