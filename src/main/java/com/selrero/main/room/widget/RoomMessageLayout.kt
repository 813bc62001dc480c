/*
 * Inflates item_room_message_layout into this LinearLayout from either constructor; given this as
 * root, inflate attaches the layout and returns this view, which mView keeps.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.selrero.R

class RoomMessageLayout : LinearLayout {

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    private var mView: View? = null

    private fun init() {
        mView = inflate(context, R.layout.item_room_message_layout, this)
    }
}
