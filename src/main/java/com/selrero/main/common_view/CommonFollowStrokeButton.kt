/*
 * Button composed of a layout inflated into this RelativeLayout. setTitle writes its label and
 * returns the same button so calls can be chained.
 */
package com.selrero.main.common_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.R.id as ViewIds

class CommonFollowStrokeButton : RelativeLayout {

    private var mView: View? = null
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {
        // Inflating with this as root attaches the layout's views directly under the button; mView
        // is that root, which setTitle searches.
        mView = View.inflate(context, R.layout.item_common_follow_stroke_button, this)
    }

    fun setTitle(title: String?): CommonFollowStrokeButton {
        val textView = mView?.findViewById<TextView>(ViewIds.tv_follow)
        // A null title becomes empty text rather than leaving the previous label.
        textView?.text = title ?: ""
        return this
    }
}
