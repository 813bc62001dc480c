/*
 * A relative layout that inflates an image item into itself and then sizes itself as a square cell
 * for a row of three. Every constructor routes to init, which inflates only while mView is still
 * null. setImage replaces the layout params and sets the drawable on the inflated iv_head view.
 */
package com.selrero.main.widget.clock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import com.selrero.R
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

class ContentLayout : RelativeLayout {

    /**
     * Screen width minus a 23dp margin on each side and four 16dp gaps, split three ways. For
     * example, if WIDTH is 1080 and dp2px returns 69 and 48, w is (1080 - 138 - 192) / 3 = 250.
     */
    var w = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(23f) * 2 - XYDisplayUtil.dp2px(16f) * 4) / 3

    constructor(context: Context?) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(attrs, defStyleAttr)
    }

    var mView: View? = null
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        if(mView ==null){
            mView = View.inflate(context,R.layout.item_content_image,this)
        }
    }
    /**
     * Call this after the view is created, since it relies on mView already being inflated.
     */
    fun setImage(@DrawableRes src:Int, marginLeft:Int){
        val layout = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.width = w
        layout.height = w
        layout.setMargins(marginLeft, 0, 0, 0)
        // LinearLayout.LayoutParams is used, so the left margin and size are read as intended when
        // the parent is a LinearLayout.
        setLayoutParams(layout)
        mView?.findViewById<ImageView>(R.id.iv_head)?.setImageResource(src)
    }
}
