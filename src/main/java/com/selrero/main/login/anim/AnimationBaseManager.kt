/*
 * Reveals queued views one at a time. addView hides each view and appends it to the queue. start
 * fades the first view from alpha 1 to 0 after a 1300 ms delay. When each animator ends, that view
 * leaves the queue, and after mDuration the next view slides down with the same listener until the
 * queue is empty. A view Animation loaded by the subclass gets a listener that chains the same
 * way, but start drives only the ObjectAnimator chain.
 */
package com.selrero.main.login.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation

abstract class AnimationBaseManager(protected var mContext: Context?) {
    protected var mAnimation: Animation? = null
    abstract fun loadAnimation()
    private var mList = ArrayList<View>()
    private var mDuration = 600
    private var tipsAnimator: ObjectAnimator? = null
    fun start() {
        // With an empty queue, start does nothing.
        if (mList.size > 0) {
            tipsAnimator = ObjectAnimator.ofFloat(mList[0], "alpha", 1f, 0f)
            tipsAnimator?.addListener(listener1)
            tipsAnimator?.startDelay = 1300
            tipsAnimator?.start()
        }
    }

    fun addView(view: View?) {
        // A null view throws here, because of the !! operator.
        mList.add(view!!)
        view.visibility = View.INVISIBLE
    }

    fun setDuration(duration: Int) {
        // Values outside 1..999998, such as 0 or negative numbers, are ignored, and the 600 ms
        // default stays in place.
        if (duration in 1..999998) mDuration = duration
    }

    init {
        // This runs after mList and mDuration are set, because they are declared above this block.
        // It also runs before any subclass fields are initialized.
        loadAnimation()
        mAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (mList.size > 0) mList[0].visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The finished view is removed from the queue, and it keeps whatever state the
                // animation left it in.
                mList.removeAt(0)
                if (mList.size > 0) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ mList[0].startAnimation(mAnimation) }, mDuration.toLong())
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    // Each finished animator drops the current view and, after mDuration, animates the next one
    private var listener1: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            // The head view becomes visible only when its animator actually starts, so the first
            // one appears after the 1300 ms delay.
            if (mList.size > 0) mList[0].visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {
            mList.removeAt(0)
            if (mList.size > 0) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    // Later views move 0 to 100 to 300 pixels down over 2000 ms. Passing this
                    // listener again keeps the chain going.
                    tipsAnimator = ObjectAnimator.ofFloat(mList[0], "translationY", 0f, 100f, 300f)
                    tipsAnimator?.addListener(this)
                    tipsAnimator?.duration = 2000
                    tipsAnimator?.interpolator = AccelerateDecelerateInterpolator()
                    tipsAnimator?.start()
                }, mDuration.toLong())
            }
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }
}
