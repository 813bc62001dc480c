/*
 * A dialog that shows the given content text in the edit_content view and cannot be closed by
 * touching outside it.
 */
package com.selrero.main.widget.timerpicker

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.selrero.R

class MemberDetailTipDialog(private var content:String,activity: Activity) : AppCompatDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        setContentView(R.layout.dialog_member_detail_tip)
        initView()
    }
    private fun initView() {
        // This lookup only works after setContentView. The !! throws if the layout has no
        // edit_content TextView.
        val editContent = findViewById<TextView>(R.id.edit_content)!!
        editContent.text = (content)
        setCanceledOnTouchOutside(false)
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }

}
