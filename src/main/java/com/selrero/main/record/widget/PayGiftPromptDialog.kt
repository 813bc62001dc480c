/*
 * Shows a prompt over the given Activity with a tappable check row and cancel and confirm buttons.
 * onCreate clears the window background so the layout's own shape shows, then wires the listeners.
 * Both buttons only close the dialog.
 */
package com.selrero.main.record.widget

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selrero.R

class PayGiftPromptDialog(context: Activity) : AlertDialog(context) {
    private val context: Activity = context
    /**
     * Tracks the check row's state. It starts false and flips on each tap, and the row's icon is
     * swapped at the same time.
     */
    private var checked: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.dialog_promt_pay_gift)
        this.findViewById<LinearLayout>(R.id.ll_check).setOnClickListener {
            if (checked) {
                findViewById<ImageView>(R.id.image_check).setImageResource(R.drawable.icon_circle_uncheck)
                checked = false
            } else {
                findViewById<ImageView>(R.id.image_check).setImageResource(R.drawable.icon_circle_checked)
                checked = true
            }
        }
        this.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        this.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
    }
}
