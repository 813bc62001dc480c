/*
 * Inflates a fixed layout into this RelativeLayout and fills its image and description from XML
 * attributes. Each instance therefore shows the one drawable and one text chosen where the view is
 * declared, and nothing in this class changes them after construction.
 */
package com.selrero.main.memberinfo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrero.R
import com.selrero.R.id as ViewIds

class MemberDetailAuthView : RelativeLayout {

    var mView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle)
    {
        init(attrs, defStyle)
    }


    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        mView = View.inflate(context, R.layout.item_member_detail_info_auth, this)
        val ta = context.obtainStyledAttributes(
                attrs, R.styleable.MemberDetailAuthView, defStyleAttr, 0
        )

        // Indices follow the order of the MemberDetailAuthView styleable entries: index 1 is read
        // as a drawable and index 0 as a string. An absent attribute yields null.
        val aviable = ta.getDrawable(1)
        val title = ta.getString(0)

        mView!!.findViewById<ImageView>(ViewIds.image_auth).also {
            it.setImageDrawable(aviable)
        }
        mView!!.findViewById<TextView>(ViewIds.tv_desc).also {
            it.text = title
        }

        ta.recycle()
    }

}
