/*
 * A bottom action bar for a room screen that inflates its layout into itself and forwards taps on
 * its text, gift, more and mic entries to the one ClickListener the owner sets. Tapping the text
 * entry opens a RoomEditSoftKeyLayout bottom sheet through the hosting activity's fragment
 * manager, and any non-null text the sheet sends reaches onEdit. The mic state is a flag that only
 * refreshMicIcon changes and the mic tap reports. The bar never flips that flag itself, so the
 * owner must call refreshMicIcon after handling onClickMic.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.selrero.R

class RoomEditLayout : RelativeLayout {

    companion object {
        val TAG: String = RoomEditLayout::class.java.simpleName
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private var mView: View? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Mic state as last set by refreshMicIcon; false until the first call.
     */
    private var mOpen = false
    private var mListener: ClickListener? = null
    fun setListener(listener: ClickListener) {
        mListener = listener
    }

    private fun init() {
        // Inflating with this as root attaches the layout as a child of this view and returns this
        // view, so mView and this resolve the same ids.
        mView = View.inflate(context, R.layout.item_room_edit_layout, this)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 底部菜单
        mView?.findViewById<LinearLayout>(R.id.ll_edit_content)?.setOnClickListener {
            // A new sheet is built on every tap with an empty starting text; a null text from the
            // sheet is dropped rather than forwarded.
            val fragment = RoomEditSoftKeyLayout(context, "") { text: String? ->
                text?.let { mListener?.onEdit(it) }
            }
            // The cast needs the view's context to be a FragmentActivity; with any other context a
            // tap throws ClassCastException.
            val ft = (context as FragmentActivity).supportFragmentManager
            fragment.show(ft, "edittextDialog")
        }
        mView?.findViewById<LinearLayout>(R.id.ll_gift)?.setOnClickListener {
            mListener?.onGift()
        }
        mView?.findViewById<LinearLayout>(R.id.ll_more)?.setOnClickListener {
            mListener?.onMore()
        }
        mView?.findViewById<LinearLayout>(R.id.ll_close_mic)?.setOnClickListener {
            // Reports the state before the tap, e.g. true while the on icon is shown, and leaves
            // the flag and the icon for the listener's refreshMicIcon call to change.
            mListener?.onClickMic(mOpen)
        }
    }

    fun initPresenterView() {
        findViewById<LinearLayout>(R.id.ll_close_mic)?.visibility = View.VISIBLE
    }

    fun initGuestView() {
        findViewById<LinearLayout>(R.id.ll_close_mic)?.visibility = View.VISIBLE
    }

    /**
     * Stores the flag for the next mic tap and swaps the icon: open shows the on image, otherwise
     * the off image.
     */
    fun refreshMicIcon(open: Boolean) {
        // 切换打开或关闭麦克风图标
        mOpen = open
        if (open) {
            findViewById<ImageView>(R.id.image_edit_turn_off)?.setImageResource(R.drawable.icon_room_edit_turn_on)
        } else {
            findViewById<ImageView>(R.id.image_edit_turn_off)?.setImageResource(R.drawable.icon_room_edit_turn_off)
        }
    }

    /**
     * Only hides the mic entry; no text field is touched.
     */
    fun clearEditText() {
        // 隐藏麦克风按钮
        findViewById<LinearLayout>(R.id.ll_close_mic)?.visibility = View.GONE
    }

    /**
     * onClickMic is the one member without a default body, so every implementer must supply it.
     */
    interface ClickListener {
        fun onEdit(content: String) {}

        fun onGift() {}

        fun onMore() {}

        fun onClickMic(open: Boolean)

        fun onClickRosePack() {}
    }
}
