/*
 * Shows an empty-state panel made of an icon, a title, a description and a button, inflated into
 * this LinearLayout by either constructor. Callers chain setIcon, setTitle and setDesc, since each
 * returns the same instance. They then reach the button through getButton to attach behaviour and
 * toggle it with showButton.
 */
package com.selrero.main.record.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.utils.XYStringUtils

/**
 * 空内容图层
 */
class CommonDefaultLayout : LinearLayout {

    companion object {
        const val RECORD_CONTENT_EMPTY = 0
        const val RECORD_PHOTOS_EMPTY = 1
    }

    /**
     * Set by init. Because inflate is given this as root, the returned view is this layout itself,
     * so every lookup searches its own children.
     */
    private var mView: View? = null

    constructor(context: Context):super(context) {
        init()
    }

    constructor(context: Context,attrs: AttributeSet):super(context,attrs) {
        init()
    }

    private fun init() {
        mView = LinearLayout.inflate(context, R.layout.item_common_default_layout,this)
    }

    /**
     * Forces the icon visible whenever an icon is set.
     */
    fun setIcon(resid:Int):CommonDefaultLayout {
        mView?.findViewById<ImageView>(R.id.image_tips)?.setImageResource(resid)
        mView?.findViewById<ImageView>(R.id.image_tips)?.visibility = View.VISIBLE
        return this
    }

    /**
     * Empty text clears the title and collapses it with GONE so it takes no space. For example,
     * setTitle(null) hides it and setTitle("Hi") shows "Hi".
     */
    fun setTitle(text:String?):CommonDefaultLayout {
        if (XYStringUtils.isEmpty(text)) {
            mView?.findViewById<TextView>(R.id.tv_title)?.text = ""
            mView?.findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        } else {
            mView?.findViewById<TextView>(R.id.tv_title)?.text = text?:""
            mView?.findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Follows the same empty-or-shown rule as setTitle, applied to the description line.
     */
    fun setDesc(text:String?):CommonDefaultLayout {
        if (XYStringUtils.isEmpty(text)) {
            mView?.findViewById<TextView>(R.id.tv_desc)?.text = ""
            mView?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.GONE
        } else {
            mView?.findViewById<TextView>(R.id.tv_desc)?.text = text?:""
            mView?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.VISIBLE
        }
        return this
    }

    fun getButton():TextView? {
        return mView?.findViewById<TextView>(R.id.tv_button)
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE, which is passed
     * through unchanged.
     */
    fun showButton(show:Int) {
        mView?.findViewById<TextView>(R.id.tv_button)?.visibility = show
    }
}
