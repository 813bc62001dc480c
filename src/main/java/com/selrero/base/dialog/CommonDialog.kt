/*
 * Builds a reusable alert dialog whose title, message and buttons are set through chained setters
 * that each return the same instance. The companion's builder passes the layout, width fraction
 * and corner radius to AbsDialog on every construction. initView wires the three buttons to the
 * optional callback. The setters switch between a two-button row and a single button by hiding
 * whichever one is not wanted.
 */
package com.selrero.base.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.utils.XYDisplayUtil

/**
 * 类的功能描述：通用弹出
 */
class CommonDialog(val mContext: Context) : AbsDialog(mContext, builder) {

    /**
     * Stays null until setCallback is called; a button click still dismisses the dialog when it is
     * null.
     */
    private var mCallBack: CommonDlgCallback? = null

    /**
     * Each handler calls the callback before dismissing, so the callback runs while the dialog is
     * still showing.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_cancle)?.setOnClickListener {
            mCallBack?.onClose(this)
            this.dismiss()
        }
        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
            mCallBack?.onSubmit(this)
            this.dismiss()
        }
        findViewById<TextView>(R.id.tv_submit_one_button)?.setOnClickListener {
            mCallBack?.onSubmitOneButton(this)
            this.dismiss()
        }
    }


    /**
     * A null or empty title hides the title view and moves the info block down. Without a title
     * the margins are top 32 and bottom 16; with one they are top 12 and bottom 0. All values go
     * through dp2px.
     */
    fun setTitle(info: String?): CommonDialog {
        if (TextUtils.isEmpty(info)) {
            findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
            val params = findViewById<LinearLayout>(R.id.ll_info)?.layoutParams as? LinearLayout.LayoutParams
            params?.setMargins(
                XYDisplayUtil.dp2px(16),
                XYDisplayUtil.dp2px(32),
                XYDisplayUtil.dp2px(16),
                XYDisplayUtil.dp2px(16)
            )
            // Assigning layoutParams again makes the view request a new layout, so the changed
            // margins take effect.
            findViewById<LinearLayout>(R.id.ll_info)?.layoutParams = params

        } else {
            findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title)?.text = info
            val params = findViewById<LinearLayout>(R.id.ll_info)?.layoutParams as? LinearLayout.LayoutParams
            params?.setMargins(
                XYDisplayUtil.dp2px(16),
                XYDisplayUtil.dp2px(12),
                XYDisplayUtil.dp2px(16),
                XYDisplayUtil.dp2px(0)
            )
            findViewById<LinearLayout>(R.id.ll_info)?.layoutParams = params
        }

        return this
    }

    fun setInfo(info: String?): CommonDialog {
        findViewById<TextView>(R.id.tv_info)?.text = info.orEmpty()
        return this
    }


    /**
     * Either two-button text setter hides the single button. Calling setOneSubmitButtonText
     * afterwards would also hide the two-button row, leaving no visible button.
     */
    fun setCloseButtonText(info: String?): CommonDialog {
        findViewById<TextView>(R.id.tv_cancle)?.text = info.orEmpty()
        findViewById<TextView>(R.id.tv_submit_one_button)?.visibility = View.GONE
        return this
    }

    fun setSubmitButtonText(info: String?): CommonDialog {
        findViewById<TextView>(R.id.tv_submit)?.text = info.orEmpty()
        findViewById<TextView>(R.id.tv_submit_one_button)?.visibility = View.GONE
        return this
    }

    /**
     * Hides the whole two-button row, so only tv_submit_one_button can be clicked.
     */
    fun setOneSubmitButtonText(info: String?): CommonDialog {
        findViewById<LinearLayout>(R.id.ll_two_button)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_submit_one_button)?.text = info.orEmpty()
        return this
    }


    fun getSubmitButton(): TextView {
        // Unlike the setters, this throws NullPointerException if the view has no tv_submit.
        return findViewById<TextView>(R.id.tv_submit)!!
    }

    fun setCallback(mCallBack: CommonDlgCallback?): CommonDialog {
        this.mCallBack = mCallBack
        return this
    }

    /**
     * Every method has an empty default body, so implementers override only the clicks they
     * handle.
     */
    interface CommonDlgCallback {

        fun onSubmit(dialog: CommonDialog) {
        }

        fun onSubmitOneButton(dialog: CommonDialog) {
        }

        fun onClose(dialog: CommonDialog) {
        }
    }

    companion object {
        /**
         * This is a getter, so each access starts a new chain from getBuilder() instead of sharing
         * one builder.
         */
        val builder: AbsDialogBuilder
            get() = getBuilder()
                .setLayoutId(R.layout.dialog_common)
                .setWidthPercent(0.8f)
                .setCorner(XYDisplayUtil.dp2pxF(16f))
                .setLocation(4)
    }
}
