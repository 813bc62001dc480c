/*
 * Title bar that inflates its layout into this RelativeLayout and exposes chainable setters for
 * background, close icon, title and a right-side text. Each setter finds its child view by id
 * through mView on each call. No XML attributes are read, so all configuration happens through
 * these methods after construction.
 */
package com.selrero.main.common_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.R.id as ViewIds

class CommonTitleBar : RelativeLayout {

    /**
     * Public and mutable, unlike the other bars; replacing it redirects every setter's view
     * lookups.
     */
    var mView: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    private fun init() {
        mView = View.inflate(context, R.layout.layout_common_title_bar, this)
    }


    fun getView(): View? {
        return mView
    }

    fun setBg(color: String): CommonTitleBar {
        mView?.findViewById<RelativeLayout>(ViewIds.rl_root)?.setBackgroundColor(Color.parseColor(color))
        return this
    }

    fun setBg(id: Int): CommonTitleBar {
        // id is a resource reference (drawable or colour resource), not a colour value; the String
        // overload takes a colour string instead.
        mView?.findViewById<RelativeLayout>(ViewIds.rl_root)?.setBackgroundResource(id)
        return this
    }

    val closeLayout: RelativeLayout?
        get() = mView?.findViewById(ViewIds.rl_close)

    fun setCloseImage(resId: Int): CommonTitleBar {
        // A resId of 0 keeps the existing image but still shows the close icon.
        if (resId != 0) {
            mView?.findViewById<ImageView>(ViewIds.image_close)?.setImageResource(resId)
        }
        mView?.findViewById<ImageView>(ViewIds.image_close)?.visibility = View.VISIBLE
        return this
    }

    fun getCloseImage(): ImageView? {
        return mView?.findViewById<ImageView>(ViewIds.image_close)
    }

    val rightTextView: TextView?
        get() = mView?.findViewById<TextView>(ViewIds.tv_right)

    fun setRightTextBgEnable() {
        // The enable and disable methods only swap the right text's background selector; the
        // view's enabled state is not changed.
        mView?.findViewById<TextView>(ViewIds.tv_right)?.setBackgroundResource(R.drawable.selector_common_button_style_red)
    }

    fun setRightTextBgDisable() {
        mView?.findViewById<TextView>(ViewIds.tv_right)?.setBackgroundResource(R.drawable.selector_common_button_style_red_unenable)
    }

    fun setTitle(title: String?): CommonTitleBar {
        mView?.findViewById<TextView>(ViewIds.tv_title)?.text = title ?: ""
        mView?.findViewById<TextView>(ViewIds.tv_title)?.visibility =
            if (title == null) View.GONE else View.VISIBLE
        return this
    }


    fun setRightContent(title: String?): CommonTitleBar {
        mView?.findViewById<TextView>(ViewIds.tv_right)?.text = title ?: ""
        mView?.findViewById<TextView>(ViewIds.tv_right)?.visibility =
            if (title == null) View.GONE else View.VISIBLE
        return this
    }

}
