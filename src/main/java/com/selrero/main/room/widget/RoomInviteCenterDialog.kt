/*
 * Dialog built from the companion builder's invite layout. Cancel calls the callback's onClose,
 * submit calls onSubmit, and each then dismisses the dialog. dismiss restores the window
 * background alpha to 1 when the context is an Activity, then runs the base dismiss. setCallback
 * returns the dialog so calls can be chained.
 */
package com.selrero.main.room.widget

import android.app.Activity
import android.content.Context
import android.widget.TextView

import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.utils.UiUtils

class RoomInviteCenterDialog(val mContext: Context?, val roomBean: RoomBean?) : AbsDialog(mContext, builder) {

    private var mCallBack: CommonDlgCallback? = null

    override fun initView() {

        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            // The callback runs before dismiss, and mCallBack may be null if setCallback was never
            // called.
            mCallBack?.onClose(this)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
            mCallBack?.onSubmit(this)
            dismiss()
        }
    }


    fun setCallback(l: CommonDlgCallback): RoomInviteCenterDialog {
        mCallBack = l
        return this
    }

    override fun dismiss() {
        // Only an Activity context gets its background alpha reset. Other contexts skip straight
        // to super.dismiss().
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext, 1f)
        }
        super.dismiss()
    }

    companion object {

        /**
         * The getter runs on each access, so it returns a builder with the layout id freshly set
         * every time.
         */
        val builder: AbsDialogBuilder
            get() = AbsDialog.getBuilder().setLayoutId(R.layout.dialog_room_invite_center)
    }

    interface CommonDlgCallback {
        fun onChoose(roomMoreBean: RoomMoreBean)
        fun onSubmit(dialogTemplate: RoomInviteCenterDialog)
        fun onClose(dialogTemplate: RoomInviteCenterDialog)
    }


}
