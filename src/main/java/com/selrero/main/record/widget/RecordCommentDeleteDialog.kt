/*
 * Offers report and delete actions for a comment on a record. Which actions are visible depends on
 * comparing the signed-in user's uuid with the record owner's and the comment author's. The
 * companion builder fixes the layout and a width of 80 percent. initView applies the visibility
 * choice and wires the clicks, each of which hands the dialog to the Callback and then dismisses
 * it.
 */
package com.selrero.main.record.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordComment

class RecordCommentDeleteDialog: AbsDialog {
    companion object {
        fun getBuilder(): AbsDialogBuilder {
            return AbsDialog.getBuilder()
                    .setLayoutId(R.layout.dialog_record_comment_delete)
                    .setWidthPercent(0.8F)
                    .setLocation(4)
        }
    }

    var mOriginRecord:RecordBean? = null
    var mComment:RecordComment? = null
    val callback:Callback?

    constructor(context: Context?, b: AbsDialogBuilder, mOriginRecord: RecordBean?, mComment: RecordComment?, callback: Callback?) : super(context, b) {
        this.mOriginRecord = mOriginRecord
        this.mComment = mComment
        this.callback = callback
    }

    interface Callback {
        fun report(dialog:RecordCommentDeleteDialog?)
        fun delete(dialog:RecordCommentDeleteDialog?)
    }

    override fun initView() {
        // The record owner sees both actions, the comment author sees only delete, and anyone else
        // sees only the top action. If the user's uuid and the owner's uuid are both null, this
        // first branch matches, because Kotlin == treats two nulls as equal.
        if (UserBean.get().uuid== mOriginRecord?.user?.uuid) {
            findViewById<TextView>(R.id.tv_top)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delete)?.visibility = View.VISIBLE
        } else if (UserBean.get().uuid == mComment?.user?.uuid) {
            findViewById<TextView>(R.id.tv_top)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_delete)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_top)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_delete)?.visibility = View.GONE
        }

        // The callback runs before dismiss, so it receives the dialog while it still holds
        // mOriginRecord and mComment.
        findViewById<TextView>(R.id.tv_top)?.setOnClickListener {
            callback?.report(this)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            callback?.delete(this)
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

}
