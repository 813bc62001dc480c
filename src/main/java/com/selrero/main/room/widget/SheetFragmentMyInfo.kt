/*
 * Shows a user's profile in a transparent, fully expanded bottom sheet and reports taps to a
 * CommonDlgCallback. onCreateDialog builds the dialog and keeps its behavior, onCreateView
 * inflates and fills the layout, and onStart clears the sheet container's background and expands
 * it. Tapping the header or the offline-mic row passes roomBean to the callback, then closes the
 * sheet. show and dismiss add and remove the fragment through their own transactions.
 */
package com.selrero.main.room.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.utils.XYStringUtils

/**
 * Bottom sheet with a user's avatar, nickname and slogan. The offline-mic row is shown only when
 * mRole is 1. The defaults give the no-argument constructor that the fragment manager calls when it
 * restores the sheet; a restored sheet shows no user.
 */
class SheetFragmentMyInfo(val mContext: Context? = null,
                          var mUser: UserBean? = null,
                          val mRole: Int = 0,
                          val roomBean: RoomBean? = null) : BottomSheetDialogFragment() {

    interface CommonDlgCallback {
        fun onClose(dialogTemplate: SheetFragmentMyInfo?)
        fun onSubmit(dialogTemplate: SheetFragmentMyInfo?)
        fun onChoose(roomMoreBean: RoomMoreBean?)
        fun onUserInfo(roomBean: RoomBean?)
        fun onOfflineMic(roomBean: RoomBean?)
    }

    private var mView: View? = null
    /**
     * Set in onCreateDialog; onStart uses it to make the sheet draggable and expanded.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var mCallBack: CommonDlgCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's host context when the sheet was built without one, as after a
        // restore.
        val dialog = BottomSheetDialog(mContext ?: requireContext(), R.style.TransparentBottomSheetStyle)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_room_bottom_my_info, container, false)
            initView()
        } else {
            // A view can have only one parent, so the cached view is detached from its previous
            // container before the framework adds it again.
            val parent = mView?.parent
            if (parent is ViewGroup) {
                parent.removeView(mView)
            }
        }
        return mView
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material container that wraps this layout; clearing its
        // background leaves only the inflated layout's own background visible.
        val layout = (dialog as? BottomSheetDialog)?.window?.findViewById<FrameLayout>(ViewIds.design_bottom_sheet)
        if (layout != null) {
            layout.setBackgroundColor(Color.TRANSPARENT)
            view?.measure(0,0)
            mBehavior?.isDraggable = true
            // Expanded on every start, so the sheet opens at full height instead of at the peek
            // height.
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initView() {
        ImgUtil.getInstance().load(mContext, mView?.findViewById<SelreRoCircleImageView>(ViewIds.image_presenter), mUser?.header, R.drawable.icon_homepage_default_bg)
        // A null or empty nickname writes an empty string, so no text from the layout file
        // remains.
        if (!XYStringUtils.isEmpty(mUser?.nickname)) {
            mView?.findViewById<TextView>(ViewIds.tv_title)?.text = mUser?.nickname
        } else {
            mView?.findViewById<TextView>(ViewIds.tv_title)?.text = ""
        }
        if (!XYStringUtils.isEmpty(mUser?.slogan)) {
            mView?.findViewById<TextView>(ViewIds.tv_content)?.text = mUser?.slogan
        } else {
            mView?.findViewById<TextView>(ViewIds.tv_content)?.text = ""
        }

        mView?.findViewById<RelativeLayout>(ViewIds.rl_top_head).also {
            it?.setOnClickListener {
                mCallBack?.onUserInfo(roomBean)
                dismiss()
            }
        }

        // The click is wired whether or not the row is visible; the mRole check below decides
        // whether it can be tapped.
        mView?.findViewById<LinearLayout>(ViewIds.ll_offline_mic)?.also {
            it.setOnClickListener {
                mCallBack?.onOfflineMic(roomBean)
                dismiss()
            }
        }

        if(mRole == 1) {
            mView?.findViewById<LinearLayout>(ViewIds.ll_offline_mic)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<LinearLayout>(ViewIds.ll_offline_mic)?.visibility = View.GONE
        }

    }

    private fun initListener() {
        mBehavior?.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * False when no dialog has been created; otherwise true while it is showing or while the
     * fragment is still added.
     */
    fun isDialogShowing(): Boolean {
        val dialog = dialog ?: return false
        return dialog.isShowing || isAdded
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Closes and removes any current instance first; the early return then skips adding while
        // this fragment is still added or still holds a dialog.
        dismiss()

        if (isAdded || dialog != null) {
            return
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allows the commit after the host has saved its state, at the cost of losing the
        // transaction if that state is later restored.
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        if (dialog != null && dialog?.isShowing == true) {
            // Clearing the listener keeps the fragment's own dismiss handling from running, so
            // removal happens only through the transaction below.
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }

        // A fragment that was never added, or is already removed, has nothing left to remove.
        if (!isAdded) {
            return
        }
        val fm = requireFragmentManager()
        val ft = fm.beginTransaction()
        ft.remove(this)
        ft.commitAllowingStateLoss()
    }

    fun setCallback(l: CommonDlgCallback?) {
        this.mCallBack = l
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
