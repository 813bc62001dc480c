/*
 * Inflates item_room_mic_user into this RelativeLayout and forwards taps on the close-mic row to a
 * ClickListener as onClickMic(mOpen). Taps before setListener is called do nothing, because
 * mListener stays null until then.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selrero.R
import com.selrero.R.id as ViewIds

class RoomMicUserLayout :RelativeLayout {

    companion object {
        val TAG: String = RoomMicUserLayout::class.java.simpleName
    }

    constructor(context: Context): super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init()
    }

    private var mView: View? = null

    private var inputMethodManager: InputMethodManager? = null

    /**
     * Each setListener call replaces it, so only the latest listener receives clicks.
     */
    private var mListener: ClickListener?= null

    private var mOpen = false

    fun setListener(listener: ClickListener) {
        mListener = listener
    }

    private fun init() {
        mView = View.inflate(context, R.layout.item_room_mic_user ,this)

        val ll_close_mic: LinearLayout? = mView?.findViewById(ViewIds.ll_close_mic)
        ll_close_mic?.setOnClickListener{
            mListener?.onClickMic(mOpen)
        }
    }

    /**
     * Only onClickMic must be implemented; the other four members default to doing nothing.
     */
    interface ClickListener {
        fun onEdit(content: String?) {}

        fun onMore() {}

        fun onClickRosePack() {}

        fun onGift() {}

        fun onClickMic(open: Boolean)
    }
}
