package com.selrero.main.message.widget

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.view.MotionEvent
import com.selrero.main.message.emoji.EmojiconTextView

/**
 * Clears an active text selection on touch down by re-setting the text,
 * and moves the cursor to the end when there is no valid selection.
 */

class ChatEmojiTextView : EmojiconTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            val start = selectionStart
            val end = selectionEnd
            // Negative offsets mean no selection, so the cursor is moved to the end. The cast
            // assumes the text is Spannable; a failure is caught below.
            if (start >= 0 && end >= 0) {
                if (start != end) {
                    if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                        val charSequence = text
                        // Setting null first forces the same text to be applied again.
                        text = null
                        text = charSequence
                    }
                }
            } else {
                val txt = text
                Selection.setSelection(txt as Spannable, text.length)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The event is always passed on, even if selection handling throws.
        return super.dispatchTouchEvent(event)
    }
}
