/*
 * A ClickableSpan base that filters repeated taps before calling onNoDoubleClick and hands drawing
 * to subclasses through updateDraw.
 */
package com.selrero.main.message.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import java.util.Calendar

abstract class MyClickSpan(private val intervalTime: Int) : ClickableSpan() {
    private var lastTime = 0L

    // Clicks arriving within intervalTime ms of the last accepted one are ignored
    override fun onClick(v: View) {
        var currentTime = Calendar.getInstance().timeInMillis
        // lastTime starts at 0, so the first click passes. With intervalTime 500, a click 300 ms
        // or exactly 500 ms after an accepted one is dropped.
        if (currentTime - lastTime > intervalTime) {
            lastTime = currentTime
            onNoDoubleClick(v)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
       updateDraw(ds)
    }

    abstract fun onNoDoubleClick(v: View?)
    abstract fun updateDraw(ds: TextPaint?)
}
