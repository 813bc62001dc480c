/*
 * Extends LinearLayout so that an optional listener decides whether it takes touch events away
 * from its children. With no listener set, it never intercepts.
 */
package com.selrero.main.memberinfo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class MyLinearLayout : LinearLayout {

    /**
     * 拦截事件监听器
     */
    var mOnInterceptTouchEventListener: OnInterceptTouchEventListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * 事件拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true takes the rest of the gesture from the children and sends it to this
        // layout's own onTouchEvent.
        return if (mOnInterceptTouchEventListener == null) {
            false
        } else mOnInterceptTouchEventListener!!.onInterceptTouchEvent(ev)

    }

    /**
     * 回调方法
     */
    interface OnInterceptTouchEventListener {
        fun onInterceptTouchEvent(ev: MotionEvent?): Boolean
    }
}
