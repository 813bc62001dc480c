/*
 * A dialog built from the dialog_obtain_real_name_dlg layout at 80% of the width. Callers take the
 * preset builder from getBuilder, then pass it with an optional Callback to the constructor.
 * Tapping tv_submit reports a positive click to that Callback and then closes the dialog.
 */
package com.selrero.main.obtain.dialog

import android.content.Context
import android.widget.TextView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder

class ObtainRealNameTipsDialog(context: Context?,b: AbsDialogBuilder,val callback: Callback?):AbsDialog(context,b) {

    companion object{
        fun getBuilder() = AbsDialog.getBuilder()
                            .setLayoutId(R.layout.dialog_obtain_real_name_dlg)
                            .setWidthPercent(0.8f)
                            .setLocation(4)
    }

    override fun initView() {

        // The safe call leaves the button unwired when the lookup yields null.
        findViewById<TextView>(ViewIds.tv_submit)?.setOnClickListener {
            if(callback != null){
                callback.onPositiveBtnClick(this)
            }
            // Runs after the callback returns, even when no callback was given.
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

    interface Callback{
        fun onPositiveBtnClick(dialog:ObtainRealNameTipsDialog)
        fun onNegativeBtnClick(dialog: ObtainRealNameTipsDialog)
    }
}
