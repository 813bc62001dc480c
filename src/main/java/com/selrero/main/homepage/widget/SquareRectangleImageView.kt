/*
 * Rounded-corner image view that, unlike its square siblings, measures with the parent's width and
 * height specs unchanged, so its proportions follow the layout.
 */
package com.selrero.main.homepage.widget

import android.content.Context
import android.util.AttributeSet

import com.selrero.base.shapeimageview.RoundedImageView

/**
 * 圆角图片，按原始宽高测量
 */
class SquareRectangleImageView : RoundedImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, style: Int) : super(
        context, attr, style)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
