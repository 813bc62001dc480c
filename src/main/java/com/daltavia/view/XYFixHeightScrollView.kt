/*
 * A ScrollView whose height can be capped by the xy_scroll_max_height attribute, read into
 * maxHeight at construction, where -1 means no cap. onMeasure first measures normally. It then
 * measures the first child against the parent's height spec, and finally remeasures itself with an
 * EXACTLY spec built from the child's height, the cap and the minimum height.
 */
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
    var maxHeight = -1

    init {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.XYScrollViewMacHeight)
        maxHeight = array.getDimensionPixelSize(R.styleable.XYScrollViewMacHeight_xy_scroll_max_height, -1)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var expandSpec = heightMeasureSpec
        val size: Int = MeasureSpec.getSize(heightMeasureSpec)
        // Without a cap, this stays the spec's size in every mode, so a parent offering 800 gives
        // 800.
        var height: Int = View.resolveSizeAndState(size, heightMeasureSpec, 0)
        val childView: View = this.getChildAt(0)
        childView.measure(widthMeasureSpec, heightMeasureSpec)
        val contentHeight: Int = childView.getMeasuredHeight()
        var minHeight: Int = this.getMinimumHeight()
        if (maxHeight > 0) {
            // maxHeight caps the height. With a cap of 300, content of 500 gives 300 and the view
            // scrolls, while content of 120 shrinks the view to 120.
            height = min(maxHeight, contentHeight)
        }
        // The minimum height wins over both: a cap of 300, a minimum of 150 and content of 120
        // give 150.
        val targetHeight = max(minHeight, height)
        expandSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
