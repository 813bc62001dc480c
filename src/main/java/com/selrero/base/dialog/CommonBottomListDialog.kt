/*
 * Shows a bottom-anchored dialog built from dialog_common_bottom_list and fills its container with
 * the caller's views. It offers an optional title, a custom cancel label and a callback that is
 * notified of the cancel tap.
 */
package com.selrero.base.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.utils.UiUtils

class CommonBottomListDialog(val mContext:Context?,val datas:List<View>?) : AbsDialog(mContext, CommonBottomListDialog.builder){
    companion object{
        /**
         * This is a getter, so each access makes a fresh builder rather than sharing one instance
         * between dialogs.
         */
        val builder:AbsDialogBuilder
            get() = AbsDialog.getBuilder()
                .setLayoutId(R.layout.dialog_common_bottom_list)
                .setLocation(3)
    }
    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            mCallBack?.onClose(this)
            this.dismiss()
        }
        if (datas != null) {
            // Each view is added as-is, so a view that already has a parent makes addView throw;
            // if the container is missing, the loop simply skips.
            for (view in datas){
                findViewById<LinearLayout>(R.id.ll_container)?.addView(view)?:continue
            }
        }
    }

    fun setTitle(text:String?):CommonBottomListDialog{
        if (TextUtils.isEmpty(text)){
            findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title)?.text = text
        }
        return this
    }

    fun setCloseButtonText(text:String?):CommonBottomListDialog{
        findViewById<TextView>(R.id.tv_cancel)?.text = text?:""
        return this
    }


    private var mCallBack:CommonDlgCallback? = null

    fun setCallback(l:CommonDlgCallback?):CommonBottomListDialog{
        mCallBack = l
        return this
    }

    /**
     * When the dialog was created from an Activity, that Activity's background alpha is restored
     * to fully opaque before dismissing, on the cancel button and on any other dismiss path.
     */
    override fun dismiss() {
        if (mContext is Activity){
            UiUtils.setBackgroundAlpha(mContext,1f)
        }
        super.dismiss()
    }

    interface CommonDlgCallback{
        fun onSubmit(dialog:CommonBottomListDialog)
        fun onClose(dialog: CommonBottomListDialog)
    }

}
