/*
 * Wraps CommonDialog creation for common cases. Each function returns null for a null context;
 * otherwise it constructs the dialog, shows it, and then sets text, buttons and callback in one
 * chain. Only the six-argument overload also rejects contexts that XYContextUtils.isActivityValid
 * refuses.
 */
package com.selrero.base.dialog

import android.content.Context
import com.selrero.utils.XYContextUtils
import kotlin.jvm.JvmStatic

object CommonDialogProxy {

    @JvmStatic
    fun showCommonDialog(
        context: Context?,
        title: String?,
        desc: String?,
        callback: CommonDialog.CommonDlgCallback?
    ): CommonDialog? {
        if (context == null) return null
        return CommonDialog(context).apply {
            // show() runs before the setters. Every setter lookup is null-safe, so a view not
            // found at that point is simply skipped.
            show()
            setTitle(title)?.setInfo(desc)?.setCloseButtonText("取消")?.setSubmitButtonText("确定")
                ?.setCallback(callback)
        }
    }

    @JvmStatic
    fun showCommonDialog(
        context: Context?,
        title: String?,
        desc: String?,
        leftButton: String?,
        rightButton: String?,
        callback: CommonDialog.CommonDlgCallback?
    ): CommonDialog? {

        if (context == null || !XYContextUtils.isActivityValid(context)) {
            return null
        }
        return CommonDialog(context).apply {
            show()
            // A null label becomes empty text through orEmpty in the setters; it does not hide the
            // button.
            setTitle(title)?.setInfo(desc)?.setCloseButtonText(leftButton)
                ?.setSubmitButtonText(rightButton)
                ?.setCallback(callback)
        }
    }

    @JvmStatic
    fun showPayTipDialog(
        context: Context?,
        title: String?,
        desc: String?,
        callback: CommonDialog.CommonDlgCallback?
    ): CommonDialog? {
        if (context == null) return null
        return CommonDialog(context).apply {
            show()
            // Uses the same two-button layout with fixed payment-result labels: the left button
            // reaches onClose and the right reaches onSubmit.
            setTitle(title)?.setInfo(desc)?.setCloseButtonText("支付失败")?.setSubmitButtonText("支付成功")
                ?.setCallback(callback)
        }
    }

    @JvmStatic
    fun showOneButtonWithTitleDialog(
        context: Context?,
        title: String?,
        desc: String?,
        callback: CommonDialog.CommonDlgCallback?
    ): CommonDialog? {
        if (context == null) return null
        return CommonDialog(context).apply {
            show()
            // setOneSubmitButtonText hides the two-button row, so clicks reach the callback only
            // through onSubmitOneButton.
            setTitle(title)?.setInfo(desc)?.setOneSubmitButtonText("确定")
                ?.setCallback(callback)
        }
    }

    @JvmStatic
    fun showCommonLoadingDialog(context: Context?): CommonLoadingDialog? {
        if (context == null) return null
        // This dialog takes no callback, so the caller must keep the returned instance to dismiss
        // it.
        return CommonLoadingDialog(context).apply {
            show()
        }
    }

}
