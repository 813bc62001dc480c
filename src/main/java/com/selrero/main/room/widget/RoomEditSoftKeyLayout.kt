/*
 * A bottom sheet with one text field and a send button that opens fully expanded, cannot be
 * dragged, and is sized to its content's measured height. It raises the keyboard each time it
 * resumes. Text given to the constructor goes into the field with the cursor at its end. Tapping
 * send trims the field text, passes it to onSend and then closes the sheet. show and dismiss are
 * overridden to add and remove the fragment with transactions that allow state loss, and show
 * dismisses first and only adds the fragment when it is neither added nor has a dialog.
 */
package com.selrero.main.room.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrero.R
import com.selrero.common.sharePreference.SharePreferenceUtil
import com.selrero.utils.XYStringUtils

/**
 * The defaults give the no-argument constructor that the fragment manager calls when it restores the
 * sheet (after a rotation, say); a restored sheet has no text and no send callback.
 */
class RoomEditSoftKeyLayout(private val mContext: Context? = null, private var mOriginContent: String? = null,
                            private val onSend: (String?) -> Unit = {}) : BottomSheetDialogFragment() {
    private val TAG = RoomEditSoftKeyLayout::class.java.simpleName

    private var mView: View? = null
    // Captured in onCreateDialog so that onStart, which runs later, can fix the sheet's drag and
    // expand state.
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var handler: Handler? = Handler()


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The context given to the constructor is preferred; a restored sheet has none and falls
        // back to the attached context.
        val dialog = BottomSheetDialog(mContext ?: requireContext(), R.style.BottomLivingDialog)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural height,
            // which becomes the container's height. A null view gives height 0.
            view?.measure(0, 0)
            var params = it.layoutParams as CoordinatorLayout.LayoutParams
            params.height = view?.measuredHeight ?: 0
            it.layoutParams = params
            mBehavior?.isDraggable = false // 禁止拖动
            // Set after the height so the sheet opens at full content height instead of a peek
            // height.
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle runs before any dialog exists; onCreateDialog still passes its own theme to the
        // BottomSheetDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once per fragment instance and then reused, so the starting text
        // and the send listener are applied only on that first inflation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.item_room_edit_soft_key_layout, container, false)
            initListener()
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initListener() {
        // A text that XYStringUtils.isEmpty reports as empty, including null, leaves the field
        // blank.
        if (!XYStringUtils.isEmpty(mOriginContent)) {
            mView?.findViewById<EditText>(R.id.edit_view)?.setText(mOriginContent)
            mView?.findViewById<EditText>(R.id.edit_view)?.setSelection(mOriginContent?.length ?: 0)
        }
        //发送消息
        mView?.findViewById<RelativeLayout>(R.id.rl_send)?.setOnClickListener {
            // A blank field trims to an empty string, and that empty string still reaches onSend
            // and, through RoomEditLayout, onEdit.
            var content = mView?.findViewById<EditText>(R.id.edit_view)?.text?.toString()?.trim()
            onSend(content)
            // If a draft is stored under room_edit_content, it is written back into the field just
            // before the sheet closes.
            var saveContent = SharePreferenceUtil.getString("room_edit_content", "")
            if (XYStringUtils.isEmpty(saveContent)) {
                clearEditContent()
            } else {
                mView?.findViewById<EditText>(R.id.edit_view)?.setText(saveContent)
            }
            dismiss()
        }
    }

    fun clearEditContent() {
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested on every resume, so returning to the screen with the sheet
        // open raises it again.
        showKeyboard()
    }

    private fun showKeyboard() {
        // The field must be focusable and focused before showSoftInput, which only opens the
        // keyboard for the view holding focus.
        mView?.findViewById<EditText>(R.id.edit_view)?.isFocusable = true
        mView?.findViewById<EditText>(R.id.edit_view)?.isFocusableInTouchMode = true
        mView?.findViewById<EditText>(R.id.edit_view)?.requestFocus()
        val inputMethodManager = (mContext ?: requireContext()).getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(mView?.findViewById<EditText>(R.id.edit_view), 0)
    }

    private fun hideKeyboard() {
        val imm = (mContext ?: requireContext()).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(mView?.findViewById<EditText>(R.id.edit_view)?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

    }


    fun isDialogShowing(): Boolean {
        val currentDialog = dialog
        // Without a dialog the result is false; with one, a fragment that is still added counts as
        // showing even if its dialog is hidden.
        return if (currentDialog == null) false else currentDialog.isShowing || isAdded
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Clears any previous showing first; add then only runs when the fragment is not added and
        // no dialog was ever created for it.
        dismiss()
        if (!isAdded && dialog == null) {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // Allowing state loss lets show run after the activity saved its state, at the cost of
            // the transaction not being restored.
            ft.commitAllowingStateLoss()
        }
    }

    override fun dismiss() {
        if (dialog != null && dialog?.isShowing == true) {
            // The listener is cleared so DialogFragment's own dismiss handling does not run; the
            // fragment is removed below instead.
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        if (isAdded) {
            // Removal is a separate transaction that also allows state loss, so dismissing after
            // onSaveInstanceState does not throw.
            val ft = requireFragmentManager().beginTransaction()
            ft.remove(this)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }
}
