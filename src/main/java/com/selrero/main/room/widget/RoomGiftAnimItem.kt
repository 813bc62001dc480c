/*
 * Wraps the gift queue item layout in a RelativeLayout. Both constructors keep the context and
 * call init, which inflates the item layout with this view as its parent. setListener stores a
 * ClickListener whose onClick takes a single boolean flag. addGift currently has an empty body.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.selrero.R

class RoomGiftAnimItem : RelativeLayout {

    companion object {
        val TAG: String = RoomGiftAnimItem::class.java.simpleName
    }

    private var mContext: Context? = null
    private var mContainer: LinearLayout? = null
    private var mListener: ClickListener? = null
    private var mView: View? = null


    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        init()
    }

    fun setListener(listener: ClickListener) {
        mListener = listener
    }

    private fun init() {
        // Passing this as the root attaches the inflated item directly under this RelativeLayout.
        mView = View.inflate(mContext, R.layout.item_room_gift_queue_item, this)
    }

    fun addGift() {

    }

    interface ClickListener {
        fun onClick(open: Boolean)
    }

}
