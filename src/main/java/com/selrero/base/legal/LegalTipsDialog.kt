/*
 * Shows a modal notice that asks the user to accept the user agreement and privacy policy.
 * initView fills the text with linked titles and wires the accept and exit buttons to a Callback,
 * then dismisses the dialog; LegalInitManager.showDlg supplies that callback. Neither the back key
 * nor an outside tap closes the dialog. The private span builders produce alternative styled text
 * with their own links and bold passages.
 */
package com.selrero.base.legal

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.utils.JumpUtil
import com.selrero.utils.MagicTextViewUtil

class LegalTipsDialog(
        context: Context?,
        b: AbsDialogBuilder,
        val callback: Callback
) : AbsDialog(context, b) {

    companion object {
        /**
         * A getter, so the builder chain runs again on every access instead of being stored once.
         */
        val builder: AbsDialogBuilder
            get() = getBuilder().setLayoutId(R.layout.dialog_legal_tips)
                    .setWidthPercent(0.8f)
                    .setLocation(4)
    }

    override fun initView() {
        // Together with the back key being consumed in onKeyDown, this leaves the two buttons as
        // the only way to close the dialog.
        setCanceledOnTouchOutside(false)
        // Builds the notice with MagicTextViewUtil from plain segments and the two bracketed
        // titles, which are coloured blue and have click listeners that open the user agreement
        // and privacy pages.
        MagicTextViewUtil.getInstance(findViewById<TextView>(R.id.tv_real_content))
                .append("我们非常重视保护您的个人信息和隐私，请您认真阅读并理解")
                .append("《用户协议》", Color.parseColor("#4076f6"), false, object : MagicTextViewUtil.OnTextClickListener {
                    override fun onClick(text: String?) {
                        JumpUtil.gotoUserLegal()
                    }
                })
                .append("和")
                .append("《隐私政策》", Color.parseColor("#4076f6"), false, object : MagicTextViewUtil.OnTextClickListener {
                    override fun onClick(text: String?) {
                        JumpUtil.gotoPrivacyLegal()
                    }
                })
                .append("以了解我们是如何规范地收集和使用您的个人信息。点击同意即表示您已阅读并同意前述协议及以下约定。\n" +
                        "        1、为了保障您正常使用我们的服务以及您的账号安全，我们将申请使用设备信息权限和存储权限收集并缓存信息及日志信息\n" +
                        "        2、使用您的个人信息。点击同意即表示您已阅读并同意前述协议及以下约定。\n" +
                        "        3、在您使用本产品过程中，在经您明示授权的前提下，为了您使用动态发布、语音消息等功能，我们会申请存储权限、摄像头权限、麦克风权限、相册权限，为了收集App崩溃信息，提供更好的体验，我们会收集设备型号、品牌、Android系统版本、CPU架构类型、内存以及网络信息。\n" +
                        "        4、在您同意上述协议和说明后，我们将在适当场景进行集成SDK初始化工作，我们的SDK合作方将会收集您的个人信息并提供相关的服务功能。\n")
                .show()
        // Sets LinkMovementMethod on the same view so that any clickable spans in its text receive
        // taps.
        findViewById<TextView>(R.id.tv_real_content)?.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_grant)?.setOnClickListener {
            // The callback runs before dismiss, so the host's agreement or exit handling happens
            // while the dialog is still showing.
            callback.onPositiveBtnClick(this)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_exit)?.setOnClickListener {
            callback.onNegativeBtnClick(this)
            dismiss()
        }
    }

    /**
     * Builds an alternative notice as a SpannableString: two ClickableSpans open the agreement and
     * privacy pages, and separate blue foreground spans colour fixed ranges.
     */
    private fun getClickableSpan(): SpannableString {
        val text = "我们非常重视保护您的个人信息和隐私，请您认真阅读并理解《用户协议》和《隐私权限政策》，以了解我们是如何规范地收集和使用您的个人信息。点击同意即表示您已阅读并同意前述协议及以下约定。\n" +
                "        1、为了保障您正常使用我们的服务以及您的账号安全，我们将申请使用设备信息权限和存储权限收集并缓存信息及日志信息\n" +
                "        2、使用您的个人信息。点击同意即表示您已阅读并同意前述协议及以下约定。"

        var start = text.indexOf("《用户协议》")
        var end = text.indexOf("《隐私政策》")
        val spanableInfo = SpannableString(text)
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 点击打开用户协议
                JumpUtil.gotoUserLegal()
            }

            // Because super is not called, the default link styling is skipped, so neither the
            // underline nor the link colour is applied; the colour comes only from the
            // ForegroundColorSpan.
            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, start, start + "《用户协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanableInfo.setSpan(ForegroundColorSpan(Color.parseColor("#0091FF")), 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 点击打开隐私政策
                JumpUtil.gotoPrivacyLegal()
            }

            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
                ds.isUnderlineText = false
            }
        }, end, end + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanableInfo.setSpan(ForegroundColorSpan(Color.parseColor("#0091FF")), 18, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanableInfo
    }

    /**
     * Bolds and darkens item 1 from "我们会收集您的设备信息" to the end: indexOf gives the start and the text
     * length gives the end, so the leading "1、" and the clause before the phrase stay plain.
     */
    private fun getBoldSpan1(): SpannableString {
        val text = "1、\u00a0在您浏览使用时，我们会收集您的设备信息、操作日志等用于平台安全风控，并申请存储权限用于下载及缓存。"
        val spannableString = SpannableString(text)
        val spanStart = text.indexOf("我们会收集您的设备信息")
        val spanEnd = text.length
        spannableString.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#303030")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Uses the same scheme as getBoldSpan1 for item 2, with the bold dark span starting at
     * "我们需要获取您设备的".
     */
    private fun getBoldSpan2(): SpannableString {
        val text = "2、在您使用上传、分享、连麦等服务时，我们需要获取您设备的摄像头、麦克风、相册、地理位置、存储空间等权限，但该等权限均需经您明示授权才会为实现功能或服务时使用。"
        val spannableString = SpannableString(text)
        val spanStart = text.indexOf("我们需要获取您设备的")
        val spanEnd = text.length
        spannableString.setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#303030")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true for the back key so the event is consumed and the dialog stays open; all
        // other keys get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun show() {
        super.show()
    }

    /**
     * Implemented by the host to react to the two buttons; each method receives the dialog that
     * fired it.
     */
    interface Callback {

        fun onNegativeBtnClick(tipsDialog: LegalTipsDialog)

        fun onPositiveBtnClick(tipsDialog: LegalTipsDialog)

    }
}
