/*
 * Inflates a fixed layout into this LinearLayout and sets its title and description texts from XML
 * attributes at construction. Afterwards callers can read or replace only the description.
 */
package com.selrero.main.memberinfo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.selrero.R
import com.selrero.R.id as ViewIds

class MemberDetailMineBaseInfoView : LinearLayout {

    var mView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
    {
        init(attrs, defStyle)
    }


    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        mView = View.inflate(context, R.layout.item_member_detail_mine_base_info, this)
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.MemberDetailMineBaseInfoView, defStyleAttr, 0
        )

        // Styleable index 1 fills the title and index 0 the description; an absent attribute gives
        // null, which leaves that TextView empty.
        val title = ta.getString(1)
        val desc = ta.getString(0)

        title.also { mView!!.findViewById<TextView>(ViewIds.tv_title).text = it }
        desc.also { mView!!.findViewById<TextView>(ViewIds.tv_desc).text = it }

        ta.recycle()
    }

    /**
     * Returns the displayed text, so it reflects the last setDesc call or else the XML value.
     */
    fun getDesc(): String {
        return mView!!.findViewById<TextView>(ViewIds.tv_desc).text.toString()
    }

    fun setDesc(text: String?) {
        mView!!.findViewById<TextView>(ViewIds.tv_desc).text = text
    }

}
