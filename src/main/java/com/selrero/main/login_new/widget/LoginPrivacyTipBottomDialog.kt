/*
 * Bottom sheet asking the user to accept the user and privacy terms. getBuilder sets the layout,
 * full width and location 3, and that builder should be the one passed in as b so that initView
 * can find its views. The two link texts open the legal pages; agree and disagree each dismiss the
 * dialog and then report the choice. In this class only agree and disagree are ever invoked, and
 * both always get null.
 */
package com.selrero.main.login_new.widget

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.widget.SheetFragmentMyInfo
import com.selrero.utils.JumpUtil

class LoginPrivacyTipBottomDialog(
    val mContext: FragmentActivity,
    private var b: AbsDialogBuilder
) : AbsDialog(mContext, b) {
    private val TAG = LoginPrivacyTipBottomDialog::class.java.simpleName

    interface CommonDlgCallback {
        fun onClose(dialogTemplate: SheetFragmentMyInfo?)
        fun agree(dialogTemplate: SheetFragmentMyInfo?)
        fun disagree(roomMoreBean: RoomMoreBean?)
    }
    /**
     * Optional; if it is left null, agree and disagree just close the dialog.
     */
    private var mCallBack: CommonDlgCallback? = null

    fun setCallback(l: CommonDlgCallback?) {
        mCallBack = l
    }

    companion object {
        fun getBuilder(): AbsDialogBuilder {
            return AbsDialog.getBuilder().setLayoutId(R.layout.dialog_login_privacy_tips)
                .setWidthPercent(1.0f)
                .setLocation(3)
        }
    }

    override fun initView() {
        // The safe-call lookups mean that if a view is missing from the layout, its listener is
        // skipped without error.
        findViewById<TextView>(R.id.tv_legal)?.setOnClickListener {
            JumpUtil.gotoUserLegal()
        }
        findViewById<TextView>(R.id.tv_privacy)?.setOnClickListener {
            JumpUtil.gotoPrivacyLegal()
        }
        findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            // The dialog closes before the callback runs, so the callback sees it already
            // dismissed.
            dismiss()
            mCallBack?.agree(null)
        }
        findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener {
            dismiss()
            mCallBack?.disagree(null)
        }
    }
}
