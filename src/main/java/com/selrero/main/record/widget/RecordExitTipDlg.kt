/*
 * Asks before leaving the host Activity. tv_cancel hides the keyboard, finishes the Activity and
 * closes the dialog. tv_submit hides the keyboard and only closes the dialog, keeping the user on
 * the screen.
 */
package com.selrero.main.record.widget

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.TextView
import com.selrero.R
import com.selrero.utils.XYSoftKeyUtil

class RecordExitTipDlg(context: Activity) : AlertDialog(context) {
    private val context: Activity = context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_record_exit_tips)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            XYSoftKeyUtil.hideSoftInput(context)
            context.finish()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            XYSoftKeyUtil.hideSoftInput(context)
            dismiss()
        }
    }
}
