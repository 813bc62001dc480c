/*
 * Compound LinearLayout that inflates its own title and description views and fills them from the
 * RoomCloseCenterLayout XML attributes. The description can later be read or replaced at runtime.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selrero.R

/**
 * 中间显示
 */
class RoomCloseCenterLayout : LinearLayout {

    var mView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Inflating with this as the root attaches the children to this layout, so mView is this
        // layout itself.
        mView = View.inflate(context, R.layout.item_room_center_layout, this)
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.RoomCloseCenterLayout, defStyle, 0)
        // getString returns null for an absent attribute, which the TextView shows as empty.
        val title = array.getString(1)
        val desc = array.getString(0)
        mView!!.findViewById<TextView>(R.id.tv_title).text = title
        mView!!.findViewById<TextView>(R.id.tv_desc).text = desc
        // The typed array must be recycled after the reads.
        array.recycle()
    }

    /**
     * Returns an empty string, never null, because text is converted with toString.
     */
    fun getDesc(): String {
        return mView!!.findViewById<TextView>(R.id.tv_desc).text.toString()
    }

    fun setDesc(text:String?){
        mView!!.findViewById<TextView>(R.id.tv_desc).text = text
    }
}
