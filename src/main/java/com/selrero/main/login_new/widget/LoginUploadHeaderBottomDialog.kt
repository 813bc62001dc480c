/*
 * Bottom sheet for the avatar upload step, built the same way from dialog_login_upload_header at
 * full width and location 3. Only tv_submit is wired here. It calls onSubmit(null) without
 * dismissing, so the caller must close the dialog itself, and onClose and onChoose are never
 * called from this class.
 */
package com.selrero.main.login_new.widget

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.widget.SheetFragmentMyInfo

class LoginUploadHeaderBottomDialog(
    val mContext: FragmentActivity,
    private var b: AbsDialogBuilder
) : AbsDialog(mContext, b) {
    private val TAG = LoginUploadHeaderBottomDialog::class.java.simpleName

    interface CommonDlgCallback {
        fun onClose(dialogTemplate: SheetFragmentMyInfo?)
        fun onSubmit(dialogTemplate: SheetFragmentMyInfo?)
        fun onChoose(roomMoreBean: RoomMoreBean?)
    }
    private var mCallBack: CommonDlgCallback? = null

    fun setCallback(l: CommonDlgCallback?) {
        mCallBack = l
    }

    companion object {
        fun getBuilder(): AbsDialogBuilder {
            return AbsDialog.getBuilder().setLayoutId(R.layout.dialog_login_upload_header)
                .setWidthPercent(1.0f)
                .setLocation(3)
        }
    }

    override fun initView() {
        // Unlike the privacy dialog, there is no dismiss here, so repeated taps call onSubmit
        // again each time.
        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
            mCallBack?.onSubmit(null)
        }
    }
}
