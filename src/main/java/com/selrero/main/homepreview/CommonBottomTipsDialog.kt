/*
 * Inflates the dialog_bottom_tips layout and then turns the dialog window into a full-width,
 * content-high panel, centred on screen with a transparent background and the bottom_dialog_anim
 * animations. The window settings are applied only after setContentView, and the view setup and
 * click handling have empty bodies.
 */
package com.selrero.main.homepreview

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.selrero.R

class CommonBottomTipsDialog(val mContext: FragmentActivity) :
    Dialog(mContext),
    View.OnClickListener {
    private val TAG = CommonBottomTipsDialog::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_tips)
        initWindow()
        initView()

    }

    private fun initWindow() {
        val attributes = window?.attributes
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone. The
        // dimAmount of 0 then leaves the dim layer fully transparent, so the content behind is not
        // darkened.
        attributes?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        attributes?.dimAmount = 0f
        // The edited attributes are written back so that the window applies the new size, flags
        // and dim.
        window?.attributes = attributes
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(R.style.bottom_dialog_anim)
    }

    override fun dismiss() {
        super.dismiss()
    }

    private fun initView() {

    }

    override fun onClick(v: View?) {
    }

}
