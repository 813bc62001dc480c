/*
 * Rounded-corner image view kept square: measurement feeds the width spec into both dimensions, so
 * height follows the width granted by the parent.
 */
package com.selrero.main.homepage.widget

import android.content.Context
import android.util.AttributeSet

import com.selrero.base.shapeimageview.RoundedImageView

/**
 * 正方形圆角图片，高度取宽度
 */
class SquareRoundImageView : RoundedImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, style: Int) : super(
        context, attr, style)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming height spec is discarded entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
