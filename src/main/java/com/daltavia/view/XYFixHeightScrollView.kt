package com.daltavia.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.selrero.R
import kotlin.math.max
import kotlin.math.min

class XYFixHeightScrollView constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    var realHeight = -1

    init {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.XYScrollViewMacHeight)
        // This is -1 when the attribute is absent, which keeps the parent spec's height.
        realHeight = array.getDimensionPixelSize(0, -1)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var expandSpec = heightMeasureSpec
        val size: Int = MeasureSpec.getSize(heightMeasureSpec)
        var height: Int = View.resolveSizeAndState(size, heightMeasureSpec, 0)
        // A child must be present, because getChildAt(0) is dereferenced directly.
        val childView: View = this.getChildAt(0)
        childView.measure(widthMeasureSpec, heightMeasureSpec)
        val contentHeight: Int = childView.getMeasuredHeight()
        var minHeight: Int = this.getMinimumHeight()
        if (realHeight > 0) {
            // realHeight caps the height. With a cap of 300, content of 500 gives 300 and the view
            // scrolls, while content of 120 shrinks the view to 120.
            height = min(realHeight.toDouble(), contentHeight.toDouble()).toInt()
        }
        // The minimum height still wins over both.
        val targetHeight = max(minHeight.toDouble(), height.toDouble()).toInt()
        // EXACTLY forces the second super.onMeasure to adopt targetHeight.
        expandSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
