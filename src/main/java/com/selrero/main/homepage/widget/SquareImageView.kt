/*
 * Shows an image forced to be square, with its height tied to the width it is measured against.
 */
package com.selrero.main.homepage.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * 正方形图片，高度取宽度
 */
class SquareImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, style: Int) : super(
        context, attr, style)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so the incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
