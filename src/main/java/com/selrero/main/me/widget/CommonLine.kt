/*
 * Builds a reusable row by inflating layout_line_tips into itself. It sets the row's height, a
 * bold or normal title, an icon, the title and the right-hand text from XML attributes, once,
 * while it is constructed. The public setters later change the title, the right text and its
 * color, and the icon, and show or hide the unread tag and the arrow; getDesc reads the right text
 * back.
 */
package com.selrero.main.me.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.common.StaticText

class CommonLine : RelativeLayout {
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // The layout is inflated first so that every later findViewById call finds its child; a
        // view built in code, with no attrs, keeps the layout's defaults.
        View.inflate(context, R.layout.layout_line_tips, this)

        if (attrs == null) {
            return
        }

        // Each attribute is read through its own one-entry TypedArray, which is why index 0 is
        // used every time.
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_line_height))
        // The default is -1, and only a positive height is applied, so 0 or a missing attribute
        // keeps the layout's own height.
        val height = ta.getDimensionPixelSize(0, -1)
        ta.recycle()

        val ta1 = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_line_image))
        val image = ta1.getDrawable(0)
        ta1.recycle()

        val ta2 = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_line_title))
        val title = ta2.getString(0)
        ta2.recycle()

        val ta20 = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_line_title_bold))
        val titleBold = ta20.getBoolean(0, false)
        ta20.recycle()

        val ta3 = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_line_right_text))
        val rightText = ta3.getString(0)
        ta3.recycle()

        //设置高度
        if (height > 0) {
            val root: RelativeLayout?
            val params: ViewGroup.LayoutParams?
            root = findViewById(R.id.rl_root)
            params = root?.layoutParams
            if (params != null) {
                // The height is changed in place on the root's existing params object.
                params.height = height
            }
        }

        //设置类型
        if (titleBold) {
            findViewById<TextView>(R.id.tv_content)?.setTypeface(null, Typeface.BOLD)
        } else {
            findViewById<TextView>(R.id.tv_content)?.setTypeface(null, Typeface.NORMAL)
        }

        //设置icon
        if (image != null) {
            findViewById<ImageView>(R.id.image_icon)?.setImageDrawable(image)
            // The icon is shown only when a drawable attribute is given; otherwise it is GONE.
            findViewById<ImageView>(R.id.image_icon).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.image_icon).visibility = View.GONE
        }

        //设置标题
        findViewById<TextView>(R.id.tv_content)!!.text = if (TextUtils.isEmpty(title)) "" else title
        //设置描述或者提示语
        findViewById<TextView>(R.id.tv_desc)!!.text = if (TextUtils.isEmpty(rightText)) "" else rightText
    }

    fun setContent(text: String?) {
        findViewById<TextView?>(R.id.tv_content)?.text = if (TextUtils.isEmpty(text)) "" else text
    }

    fun setDesc(text: String?) {
        findViewById<TextView?>(R.id.tv_desc)?.text = if (TextUtils.isEmpty(text)) "" else text
        // Text equal to StaticText.EDIT_TIPS is drawn in #32C5FF, and any other text, including
        // null, in #989898.
        if (StaticText.EDIT_TIPS == text) {
            findViewById<TextView?>(R.id.tv_desc)?.setTextColor(Color.parseColor("#32C5FF"))
        } else {
            findViewById<TextView?>(R.id.tv_desc)?.setTextColor(Color.parseColor("#989898"))
        }
    }

    fun getDesc(): String? {
        // An empty text is returned as "", never null.
        val text: String? = findViewById<TextView>(R.id.tv_desc).text.toString()
        return if (TextUtils.isEmpty(text)) "" else text
    }

    fun setIcon(resId: Int) {
        findViewById<ImageView?>(R.id.image_icon)?.setImageResource(resId)
    }

    /**
     * visible is passed straight to setVisibility, so it takes View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    fun showUnread(visible: Int) {
        findViewById<ImageView>(R.id.tv_unread_tag).visibility = visible
    }

    fun showArrow(visible: Int) {
        findViewById<ImageView>(R.id.image_right_arraw).visibility = visible
    }
}
