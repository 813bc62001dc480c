/*
 * A dialog that shows the edit-theme layout and ignores touches outside it, so only an explicit
 * dismissal or the back key closes it.
 */
package com.selrero.main.widget.timerpicker

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import com.selrero.R

class EditThemeDialog(private var from:Int,activity: Activity) : AppCompatDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        // Setting the content here, after super.onCreate, means the views exist before initView
        // runs.
        setContentView(R.layout.dialog_member_detail_edit_theme)
        initView()
    }
    private fun initView() {
        setCanceledOnTouchOutside(false)
    }
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
