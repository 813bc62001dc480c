/*
 * Turns single-line text that is too wide for the view into a looping marquee driven by a
 * Scroller. The constructors and each setText schedule refreshScrollText after MARQUEE_DELAY; it
 * doubles the text with a spacer and hands off to startCircleMarquee, which repeats one scroll
 * pass per round. Hiding the view with GONE or detaching it stops the loop.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * 未完成
 */
class UnFinishedScrollTextView: AppCompatTextView {

    companion object {
        const val MARQUEE_DELAY = 1200
    }

    constructor(context: Context) : super(context) {
        setSingleLine()
        ellipsize = null
        setScroller(marqueeScroller)
        myHandler = Handler()
        myHandler?.postDelayed({
            refreshScrollText()
        }, MARQUEE_DELAY.toLong())
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        setSingleLine()
        ellipsize = null
        setScroller(marqueeScroller)
        myHandler = Handler()
        myHandler?.postDelayed({
            refreshScrollText()
        }, MARQUEE_DELAY.toLong())
    }

    private var marqueeScroller: Scroller? = Scroller(context, LinearInterpolator())

    private var realText: CharSequence = ""

    private var myHandler: Handler? = null

    // Stays false while the superclass constructor runs, before the field initializers.
    private var initialized = true

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        myHandler?.removeCallbacksAndMessages(null)
        myHandler = null
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        if (!initialized) {
            return
        }
        if(myHandler == null){
            myHandler = Handler()
        }
        // Only the latest text schedules a refresh; posts still pending from earlier calls are
        // dropped.
        myHandler?.removeCallbacksAndMessages(null)
        myHandler?.postDelayed({
            marqueeScroller = Scroller(context, LinearInterpolator())
            setScroller(marqueeScroller)
            refreshScrollText()
        }, MARQUEE_DELAY.toLong())
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            marqueeScroller?.forceFinished(true)
            marqueeScroller?.abortAnimation()
            marqueeScroller = null
            // Clearing the text posts a new refresh through setText, which the next line cancels.
            text = ""
            myHandler?.removeCallbacksAndMessages(null)
        }
    }

    private fun refreshScrollText() {
        val textWidth =
            paint.measureText(text.toString()).toInt() + compoundPaddingLeft + compoundPaddingRight
        if (width >= textWidth) {
            return
        }

        realText = text.toString()
        var separation = StringBuilder("　　　")
        // The gap grows one full-width space at a time until it covers at least a quarter of the
        // view width.
        while (paint.measureText(separation.toString()) < width / 4) separation.append("　")
        append(separation)
        // Measured after the gap is appended, so one pass moves exactly one copy of text plus gap;
        // the copy appended next then sits where the first began, and restarting at zero looks
        // seamless.
        var scrollDistance = paint.measureText(text.toString()).toInt()
        // 400 ms per character of text plus gap; for example, 10 characters and a 3-space gap give
        // 5200 ms.
        val scrollDuration = text.length * 400
        append("$realText$separation")
        // Drops any refresh that the appends queued through setText, so only the loop below drives
        // the scrolling.
        myHandler?.removeCallbacksAndMessages(null)
        startCircleMarquee(scrollDistance, scrollDuration)
    }

    private fun startCircleMarquee(scrollDistance: Int, scrollDuration: Int) {
        marqueeScroller?.startScroll(0, 0, scrollDistance, 0, scrollDuration)
        invalidate()
        myHandler?.postDelayed({
            // Each pass restarts after its duration plus MARQUEE_DELAY; once detaching has nulled
            // the handler, no further pass is posted.
            startCircleMarquee(scrollDistance, scrollDuration)
        }, scrollDuration.toLong() + MARQUEE_DELAY)
    }
}
