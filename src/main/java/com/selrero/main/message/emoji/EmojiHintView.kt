/*
 * A horizontally scrolling strip with no scrollbar. It holds a padded, white LinearLayout. After
 * setUpWithEditText binds an EditText, every text change hides the strip and hands the new text to
 * EmojiManager's matchEmoji. Each visibility change made through setVisibility is also reported to
 * the OnWindowVisibilityListener, if one has been set. That listener only hears changes that
 * happen after it is registered.
 */
package com.selrero.main.message.emoji

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.selrero.R
import com.selrero.main.message.manager.EmojiManager
import com.selrero.utils.XYDisplayUtil

class EmojiHintView : HorizontalScrollView {
    private lateinit var layout: LinearLayout
    private var editText: EditText? = null
    private var listener: EmojiView.ClickEmojiListerer? = null

    constructor(context: Context) : super(context) {
        init()
    }

    interface OnWindowVisibilityListener {
        fun onWindowVisibility(visibility: Boolean)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        isHorizontalScrollBarEnabled = false
        layout = LinearLayout(context)
        // The padding is 5dp horizontally and 2dp vertically, converted to pixels through
        // XYDisplayUtil.dp2px.
        layout.setPadding(XYDisplayUtil.dp2px(5.0f), XYDisplayUtil.dp2px(2.0f), XYDisplayUtil.dp2px(5.0f), XYDisplayUtil.dp2px(2.0f))
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        addView(layout)
    }

    fun setListener(listener: EmojiView.ClickEmojiListerer?) {
        this.listener = listener
    }

    fun setUpWithEditText(edit: EditText?) {
        editText = edit
        // A null EditText is stored but gets no watcher, so nothing hides the strip or triggers
        // matching.
        if (editText != null) {
            editText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // The strip is hidden before matchEmoji runs on the whole current text.
                    setVisibility(false)
                    EmojiManager.instance.matchEmoji(context, s.toString())
                }
            })
        }
    }

    private var visibilityListener: OnWindowVisibilityListener? = null

    /**
     * Changes the view's visibility and informs visibilityListener in a single step, so the
     * listener always gets the same boolean that decided VISIBLE or GONE.
     */
    private fun setVisibility(isShow: Boolean) {
        visibility = if (isShow) View.VISIBLE else View.GONE
        if (visibilityListener != null) {
            visibilityListener!!.onWindowVisibility(isShow)
        }
    }


    fun setWindowVisibilityListener(listener: OnWindowVisibilityListener?) {
        visibilityListener = listener
    }
}
