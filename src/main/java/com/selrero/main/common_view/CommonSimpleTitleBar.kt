/*
 * Title bar built by inflating a fixed layout into this RelativeLayout, then configured in two
 * ways. When created from XML, init reads four custom attributes (background, close icon, title,
 * bold) and applies them to the child views. After that, chainable setters look up the child views
 * by id on each call and change text, visibility, images or background. Every setter goes through
 * mView, so all of them are no-ops if it is null.
 */
package com.selrero.main.common_view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.utils.XYStringUtils

class CommonSimpleTitleBar : RelativeLayout {

    private var mView: View? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }


    private fun init(attrs: AttributeSet?) {
        mView = View.inflate(context, R.layout.layout_common_simple_title_bar, this)
        // Views created in code pass null attrs and keep the layout's own background, title and
        // icon.
        attrs ?: return
        //背景
        var typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_simple_titlebar_background))
        // Color.WHITE (opaque white) doubles as the "unset" value. An explicit white background is
        // therefore never applied, and the layout's background stays.
        val bgColor = typedArray.getColor(0, Color.WHITE)
        typedArray.recycle()
        //关闭按钮
        typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_simple_titlebar_close_icon))
        // Each attribute is read through its own single-entry array, so index 0 always refers to
        // the one requested attribute.
        val closeIconDrawable = typedArray.getDrawable(0)
        typedArray.recycle()
        //标题
        typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_simple_titlebar_title))
        val titleStr = typedArray.getString(0)
        typedArray.recycle()
        //标题加粗
        typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.common_simple_titlebar_title_bold))
        // Bold is the default; only an explicit false makes the title normal weight.
        val isBoldTitle = typedArray.getBoolean(0, true)
        typedArray.recycle()

        //背景
        if (bgColor != Color.WHITE) {
            // The background is applied to the inner rl_root view, not to this bar itself; the
            // setBg methods do the same.
            val bgLayout = findViewById<View>(ViewIds.rl_root) as RelativeLayout?
            bgLayout?.setBackgroundColor(bgColor)
        }
        //标题加粗
        if (isBoldTitle) {
            (findViewById<View>(ViewIds.tv_title) as TextView?)?.setTypeface(null, Typeface.BOLD)
        } else {
            (findViewById<View>(ViewIds.tv_title) as TextView?)?.setTypeface(null, Typeface.NORMAL)
        }
        //标题文案
        (findViewById<View>(ViewIds.tv_title) as TextView).text =
            if (TextUtils.isEmpty(titleStr)) "" else titleStr
        //关闭按钮
        if (closeIconDrawable != null) {
            (findViewById<View>(ViewIds.image_close) as ImageView?)?.setImageDrawable(closeIconDrawable)
            (findViewById<View>(ViewIds.image_close) as ImageView).visibility = View.VISIBLE
        } else {
            (findViewById<View>(ViewIds.image_close) as ImageView).visibility = View.VISIBLE
        }
    }

    fun getView(): View? {
        return mView
    }

    fun setBg(color: String): CommonSimpleTitleBar {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
        // colour name it does not know or a malformed hex value.
        mView?.findViewById<RelativeLayout>(ViewIds.rl_root)?.setBackgroundColor(Color.parseColor(color))
        return this
    }

    fun setBg(color: Int): CommonSimpleTitleBar {
        mView?.findViewById<RelativeLayout>(ViewIds.rl_root)?.setBackgroundColor(color)
        return this
    }

    /**
     * Looked up on every access; null if the inflated layout has no rl_close view.
     */
    val closeLayout: RelativeLayout?
        get() = mView?.findViewById(ViewIds.rl_close)

    fun setBlackWhiteIcon() {
        mView?.findViewById<ImageView?>(ViewIds.image_close)?.setImageResource(R.drawable.icon_white_back)
    }

    fun setBlackBackIcon() {
        mView?.findViewById<ImageView?>(ViewIds.image_close)?.setImageResource(R.drawable.icon_black_back)
    }

    fun setCloseImage(resId: Int): CommonSimpleTitleBar {
        // A resId of 0 keeps the current image but still makes the close icon visible.
        if (resId != 0) {
            mView?.findViewById<ImageView>(ViewIds.image_close)?.setImageResource(resId)
        }
        mView?.findViewById<ImageView>(ViewIds.image_close)?.visibility = VISIBLE
        return this
    }

    fun getCloseImage(): ImageView? {
        return mView?.findViewById<ImageView>(ViewIds.image_close)
    }

    fun setTitle(title: String?): CommonSimpleTitleBar {
        mView?.findViewById<TextView>(ViewIds.tv_title)?.text = title ?: ""
        // Unlike CommonTitleBar.setTitle, the emptiness check goes through XYStringUtils.isEmpty,
        // not a plain null test.
        mView?.findViewById<TextView>(ViewIds.tv_title)?.visibility =
            if (XYStringUtils.isEmpty(title)) GONE else VISIBLE
        return this
    }

    fun setRightDesc(str: String?): CommonSimpleTitleBar {
        mView?.findViewById<TextView>(ViewIds.tv_right_desc)?.text = str ?: ""
        // Visibility follows the text: the right-hand description is hidden whenever
        // XYStringUtils.isEmpty reports str as empty.
        mView?.findViewById<TextView>(ViewIds.tv_right_desc)?.visibility =
            if (XYStringUtils.isEmpty(str)) View.GONE else View.VISIBLE
        return this
    }

    fun getRightDescView(): TextView? {
        return mView?.findViewById<TextView>(ViewIds.tv_right_desc)
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and passes it straight to
     * view_line.
     */
    fun showDividerLine(visibility: Int) {
        mView?.findViewById<TextView>(ViewIds.view_line)?.visibility = visibility
    }
}
