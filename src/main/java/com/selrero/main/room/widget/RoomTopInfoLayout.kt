/*
 * Inflates item_room_top_info_layout into this LinearLayout on construction and exposes the result
 * through layout.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.selrero.R

class RoomTopInfoLayout : LinearLayout {

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    private var mView: View? = null

    private fun init() {
        mView = inflate(context, R.layout.item_room_top_info_layout, this)
    }

	/**
	 * After either constructor this is this view itself, because inflate given this as root
	 * returns the root.
	 */
	val layout: View?
		get() = mView
}
