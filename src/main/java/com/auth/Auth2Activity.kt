/*
 * Shows the toast item layout as a whole activity screen and fills its text view with a fixed
 * string.
 */
package com.auth

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class Auth2Activity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_toast)

        findViewById<TextView>(R.id.tv_toast_text).text = "哈哈哈哈哈哈哈哈哈"
    }
}
