/*
 * Shows a single-button notice over an Activity, with an optional title and description. It runs
 * the caller's init lambda when the button is pressed.
 */
package com.selrero.main.record.widget

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.TextView
import com.selrero.R
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils

class TipsDialog(context:Activity, private val title: String?, private val desc: String?, private var init: () -> Unit) : AlertDialog(context) {
    private val context: Activity = context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_tips)
        // An empty title or desc leaves whatever text the layout already has, rather than blanking
        // it.
        if (!XYStringUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).setText(title)
        }
        if (!XYStringUtils.isEmpty(desc)) {
            findViewById<TextView>(R.id.tv_desc).setText(desc)
        }

        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            XYSoftKeyUtil.hideSoftInput(context)
            // Runs before dismiss, so the lambda executes while the dialog is still showing.
            init.invoke()
            dismiss()
        }
    }
}
