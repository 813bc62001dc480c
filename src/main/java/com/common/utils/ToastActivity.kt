/*
 * Shows the item_toast layout as an activity with fixed text, then passes the intent's "key" extra
 * to XYToastUtil.show.
 */
package com.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.common.R
import com.selrero.utils.XYToastUtil

class ToastActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.item_toast)
        val view: TextView = findViewById<TextView>(R.id.tv_toast_text)
        view.setText("哈哈哈哈哈哈哈哈哈")
        val i: Intent? = getIntent()
        // A missing intent or extra turns into the text "null" here.
        XYToastUtil.show(i?.getStringExtra("key").toString())
    }
}
