/*
 * A confirmation dialog whose two text views each report a click to an optional Callback and then
 * dismiss the dialog; getBuilder supplies the layout and sizing it expects.
 */
package com.selrero.base.dialog

import android.content.Context
import android.widget.TextView

import com.selrero.R

class MessageDeleteDialog(
    context: Context?,
    b: AbsDialogBuilder,
    val callback: Callback?
) : AbsDialog(context, b) {
    override fun initView() {
        // tv_top maps to the positive callback and tv_delete to the negative one; with a null
        // callback, a click still dismisses the dialog.
        findViewById<TextView>(R.id.tv_top)?.setOnClickListener {
            callback?.onPositiveBtnClick(this)
            dismiss()
        }
        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            callback?.onNegativeBtnClick(this)
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

    interface Callback {
        fun onPositiveBtnClick(dialog: MessageDeleteDialog)
        fun onNegativeBtnClick(dialog: MessageDeleteDialog)
    }

    companion object {
        fun getBuilder(): AbsDialogBuilder {
            return AbsDialog.getBuilder()
                .setLayoutId(R.layout.dialog_message_delete)
                .setWidthPercent(0.8f)
                .setLocation(4)
        }
    }
}
