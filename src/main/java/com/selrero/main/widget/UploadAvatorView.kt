/*
 * A compound view that inflates item_upload_avator_rectangle into itself at construction. It fills
 * the tag icon, head image and description from the UploadHeaderViewStyle attributes. The
 * attributes are read once, so later changes need direct access to the child views.
 */
package com.selrero.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R

class UploadAvatorView : RelativeLayout {

    var mView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defstyle: Int) {
        // With this as the root, the layout's views become children of this view, and the returned
        // view is this view itself.
        mView = View.inflate(
                context,
                R.layout.item_upload_avator_rectangle,
                this
        )
        val typeArr = context
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.UploadHeaderViewStyle,
                        defstyle,
                        0
                )
        // The indexes are positions within the UploadHeaderViewStyle array: 2 sets iv_tag, 1 sets
        // iv_head and 0 sets tv_desc. A missing attribute yields null, which clears that image or
        // text.
        val normalDrawable = typeArr.getDrawable(2)
        val defaultDrawable = typeArr.getDrawable(1)
        val desc = typeArr.getString(0)
        mView!!.findViewById<ImageView>(R.id.iv_tag)!!.setImageDrawable(normalDrawable)
        mView!!.findViewById<ImageView>(R.id.iv_head)!!.setImageDrawable(defaultDrawable)
        mView!!.findViewById<TextView>(R.id.tv_desc)!!.setText(desc)
        // Recycles the attribute array once all three values have been read; it must not be read
        // after this call.
        typeArr.recycle()

    }

}
