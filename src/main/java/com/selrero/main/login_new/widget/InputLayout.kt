/*
 * Compound input field that inflates item_input_layout into itself. It switches the frame
 * background depending on whether the text is empty, and it reports every text change to an
 * optional FocusListener. Only the AttributeSet constructor attaches the text watcher; the
 * plain-Context constructor inflates the layout but returns before adding it.
 */
package com.selrero.main.login_new.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.selrero.R
import com.selrero.utils.XYStringUtils
import kotlinx.android.synthetic.main.item_input_layout.view.*

class InputLayout : RelativeLayout, View.OnFocusChangeListener {
    // It is read on every text change, so a listener set at any time after construction still gets
    // the later edits.
    private var mListener: FocusListener? = null
    private var mView: View? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    fun setListener(l: FocusListener?) {
        mListener = l
    }

    private fun init(c: Context, attrs: AttributeSet?) {
        mView = RelativeLayout.inflate(context, R.layout.item_input_layout, this)
        // When built from code without attributes, the view is inflated but gets no watcher, so
        // neither the listener nor the background switching ever runs.
        if (attrs == null) return

        edit_input?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The listener is called before the background updates and gets the raw
                // onTextChanged arguments.
                mListener?.focus(s, start, before, count)
                val text = edit_input?.text?.toString()
                if (XYStringUtils.isEmpty(text)) {
                    rl_edit_input_root?.setBackgroundResource(R.drawable.shape_input_layout_bg_normal)
                } else {
                    rl_edit_input_root?.setBackgroundResource(R.drawable.shape_input_layout_bg_login_select)
                }
            }
            override fun afterTextChanged(s: Editable) { }
        })
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when(view?.id){

        }
    }

    // Despite its name, it receives text-change arguments for each edit, not focus events.
    interface FocusListener {
        fun focus(s: CharSequence?, start: Int, before: Int, count: Int)
    }
}
