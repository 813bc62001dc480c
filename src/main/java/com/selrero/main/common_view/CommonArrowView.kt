/*
 * Draws a filled triangle that fills the view's measured bounds and points up, down, left or
 * right. The constructor reads colour, direction and corner radius from the CommonTriangleView
 * attributes, and initView builds the single Paint from them. onMeasure stores the measured size
 * in fields, and onDraw then rebuilds the Path from those fields on every draw. Neither setter
 * requests a redraw, so new values show on the next onDraw.
 */
package com.selrero.main.common_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.selrero.R
import com.selrero.utils.L
import com.selrero.utils.XYDisplayUtil

class CommonArrowView : View {
    private val TAG = CommonArrowView::class.java.simpleName
    private var mColor = 0
    /**
     * Direction code: 0 points up, 1 down, 2 left, 3 right; any other value leaves the path empty,
     * so nothing is drawn.
     */
    private var mDirection = 0
    /**
     * Corner radius in dp; it only takes effect when above the 0.0001 threshold in initView.
     */
    private var mCorner = 0f
    private var mPaint: Paint? = null
    private var mPath: Path? = null
    private var mMeasuredWidth = 0
    private var mMeasuredHeight = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reads the CommonTriangleView styleable; defaults are opaque white, direction 0 (up) and
        // no rounding.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTriangleView)
        mColor = typedArray.getColor(R.styleable.CommonTriangleView_triangle_color, Color.WHITE)
        mDirection = typedArray.getInt(R.styleable.CommonTriangleView_triangle_direction, 0)
        mCorner = typedArray.getFloat(R.styleable.CommonTriangleView_triangle_corner, 0f)
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        L.i(TAG, "initView ::")
        mPaint = Paint()
        mPaint!!.isAntiAlias = true
        mPaint!!.style = Paint.Style.FILL
        // Only a positive radius installs a CornerPathEffect, which rounds the triangle's tips;
        // zero or negative keeps sharp corners.
        if (mCorner > 0.0001) {
            mPaint!!.pathEffect = CornerPathEffect(XYDisplayUtil.dp2px(mCorner).toFloat())
        }
        mPaint!!.color = mColor
        mPaint!!.strokeWidth = 10f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        L.i(TAG, "onMeasure ::")
        // Cached because initPath runs later in onDraw and needs the final size, not the raw spec
        // values.
        mMeasuredWidth = measureWidth(widthMeasureSpec)
        mMeasuredHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight)
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        // An EXACTLY spec is used unchanged; otherwise the default from XYDisplayUtil.dp2px(20f)
        // applies. Under AT_MOST it is capped by the parent's limit: if the default is 60 and the
        // limit 40, the width is 40. Under UNSPECIFIED it stays 60.
        if (specMode != MeasureSpec.EXACTLY) {
            var measureSize = XYDisplayUtil.dp2px(20f)
            measureSize = if (specMode == MeasureSpec.AT_MOST) {
                Math.min(measureSize, specSize)
            } else {
                measureSize
            }
            specSize = measureSize
        }
        return specSize
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        // Same rule as measureWidth, but with a 10f default, so an unconstrained arrow is twice as
        // wide as it is tall.
        if (specMode != MeasureSpec.EXACTLY) {
            var measureSize = XYDisplayUtil.dp2px(10f)
            measureSize = if (specMode == MeasureSpec.AT_MOST) {
                Math.min(measureSize, specSize)
            } else {
                measureSize
            }
            specSize = measureSize
        }
        return specSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        L.i(TAG, "onDraw ::")
        // A new Path is built on each draw, so direction and size changes are picked up without
        // extra bookkeeping.
        initPath()
        canvas.drawPath(mPath!!, mPaint!!)
    }

    private fun initPath() {
        mPath = Path()
        // Each branch puts the base on one edge and the apex at the middle of the opposite edge.
        // Integer division places the apex: for a width of 21, the apex is at x = 10.
        when (mDirection) {
            0 -> {
                mPath!!.moveTo(0f, mMeasuredHeight.toFloat())
                mPath!!.lineTo((mMeasuredWidth / 2).toFloat(), 0f)
                mPath!!.lineTo(mMeasuredWidth.toFloat(), mMeasuredHeight.toFloat())
                mPath!!.close()
            }
            1 -> {
                mPath!!.moveTo(0f, 0f)
                mPath!!.lineTo((mMeasuredWidth / 2).toFloat(), mMeasuredHeight.toFloat())
                mPath!!.lineTo(mMeasuredWidth.toFloat(), 0f)
                mPath!!.close()
            }
            2 -> {
                mPath!!.moveTo(mMeasuredWidth.toFloat(), 0f)
                mPath!!.lineTo(0f, (mMeasuredHeight / 2).toFloat())
                mPath!!.lineTo(mMeasuredWidth.toFloat(), mMeasuredHeight.toFloat())
                mPath!!.close()
            }
            3 -> {
                mPath!!.moveTo(0f, 0f)
                mPath!!.lineTo(mMeasuredWidth.toFloat(), (mMeasuredHeight / 2).toFloat())
                mPath!!.lineTo(0f, mMeasuredHeight.toFloat())
                mPath!!.close()
            }
        }
    }

    fun setPaintColor(color: Int) {
        L.i(TAG, "setPaintColor :: mPaint = $mPaint")
        mColor = color
        // mPaint is created in the constructor, so the colour normally reaches the paint at once;
        // mColor alone would not reach it after init.
        if (mPaint != null) {
            mPaint!!.color = color
        }
    }

    fun setDirection(dir: Int) {
        mDirection = dir
    }
}
