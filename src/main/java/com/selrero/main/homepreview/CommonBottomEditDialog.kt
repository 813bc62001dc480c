/*
 * Shows a bottom sheet with one text field, a description label and cancel and submit buttons,
 * filled from a CommonBottomEditParam. onCreate sets the layout, then initWindow styles the window
 * and copies title, previous text, hint and button label into the views, and initView wires the
 * clicks and focuses the field after a delay. Either button notifies the optional callback and
 * then dismisses, and dismiss restores the activity alpha that initWindow lowered to 0.5.
 */
package com.selrero.main.homepreview

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStringUtils

/**
 * mParam may be null; every read of it uses safe calls, so a missing param reaches the isEmpty
 * checks instead of throwing.
 */
class CommonBottomEditDialog constructor(
    val mContext: FragmentActivity, var mParam: CommonBottomEditParam?
) :
    Dialog(mContext), View.OnClickListener {
    private val TAG = CommonBottomEditDialog::class.java.simpleName
    private var mCallBack: CommonDlgCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initWindow, because initWindow looks up views in it.
        setContentView(R.layout.dialog_common_bottom_edit)
        initWindow()
        initView()
    }

    /**
     * 初始化window
     */
    private fun initWindow() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 0.5f)
        }
        val window = this.window //得到对话框窗口
        val wl = window?.attributes
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT // 设置宽度
        wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT //设置高度
        // Assigning flags replaces any existing ones with just FLAG_DIM_BEHIND, and dimAmount 0
        // makes that dim invisible, so the activity alpha set above is the only darkening.
        wl?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        wl?.dimAmount = 0f
        window?.attributes = wl
        window?.setGravity(Gravity.BOTTOM)//设置弹出方向
        window?.setBackgroundDrawableResource(R.drawable.shape_top_circle_white_bg)//设置背景
        window?.setWindowAnimations(R.style.bottom_dialog_anim) //添加动画

        // param data
        if (!XYStringUtils.isEmpty(mParam?.title)) {
            val tv_desc = findViewById<View>(ViewIds.tv_desc) as TextView
            tv_desc.text = mParam?.title //描述
        } else {
            val tv_desc = findViewById<View>(ViewIds.tv_desc) as TextView
            tv_desc.text = "请输入: " //描述
        }
        if (!XYStringUtils.isEmpty(mParam?.oldTitle)) {
            // Previous text takes priority over the hint: when oldTitle is present the field is
            // prefilled and the cursor placed after it, so "abc" gives selection 3, and no hint is
            // set.
            val editContent = findViewById<View>(ViewIds.edit_content) as EditText
            editContent.setText(mParam?.oldTitle) // 原始内容
            (findViewById<View>(ViewIds.edit_content) as EditText).setSelection(
                mParam?.oldTitle?.length ?: 0
            )
        } else {
            if (!XYStringUtils.isEmpty(mParam?.hint)) { // hint
                val edit_content = findViewById<View>(ViewIds.edit_content) as EditText?
                edit_content?.hint = mParam?.hint
            } else { // default hint
                val edit_content = findViewById<View>(ViewIds.edit_content) as EditText?
                edit_content?.hint = ""
            }
        }
        // Without rightButtonText the submit button keeps the layout's own label.
        if (!XYStringUtils.isEmpty(mParam?.rightButtonText)) { // right button content
            val tv_submit = findViewById<View>(ViewIds.tv_submit) as TextView?
            tv_submit?.text = mParam?.rightButtonText
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        (findViewById<View>(ViewIds.tv_cancel) as TextView).setOnClickListener(this)
        (findViewById<View>(ViewIds.tv_submit) as TextView).setOnClickListener(this)
        // After 500 ms, makes the root and the field focusable, focuses the field and asks the
        // input method to show the keyboard for it; dismiss does not cancel this posted task.
        Handler().postDelayed({
            (findViewById<View>(ViewIds.root) as RelativeLayout).isFocusable = true
            (findViewById<View>(ViewIds.root) as RelativeLayout).isFocusableInTouchMode = true
            (findViewById<View>(ViewIds.edit_content) as EditText).isFocusable = true
            (findViewById<View>(ViewIds.edit_content) as EditText).isFocusableInTouchMode = true
            (findViewById<View>(ViewIds.edit_content) as EditText).requestFocus()
            val im =
                (findViewById<View>(ViewIds.edit_content) as EditText).context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            im.showSoftInput(findViewById<View>(ViewIds.edit_content) as EditText, 0)
        }, 500)
    }

    /**
     * Returns this for chaining, as in CommonBottomEditDialog(act, param).setCallback(cb).show().
     */
    fun setCallback(l: CommonDlgCallback?): CommonBottomEditDialog {
        mCallBack = l
        return this
    }

    override fun onClick(v: View) {
        // Views are matched by identity against fresh lookups; clicks from any other view do
        // nothing.
        if (v == findViewById<View>(ViewIds.tv_cancel) as TextView) {
            if (mCallBack != null) { // callback
                // The callback runs before dismiss, so it can still read the dialog's views.
                mCallBack!!.onClose(this)
            }
            dismiss()
        } else if (v == findViewById<View>(ViewIds.tv_submit) as TextView) {
            if (mCallBack != null) { // callback
                mCallBack!!.onSubmit(this)
            }
            dismiss()
        }
    }

    override fun dismiss() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 1f)
        }
        super.dismiss()
    }

    interface CommonDlgCallback {
        fun onSubmit(dialog: CommonBottomEditDialog)
        fun onClose(dialog: CommonBottomEditDialog)
    }

}
