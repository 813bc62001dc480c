/*
 * Shows queued gift banners in two slots, a top slot and a bottom slot. init inflates the layout
 * and builds an XYGiftQueue on the main looper. The queue's callback passes each gift to
 * showGiftTop or showGiftBottom, and addGift only enqueues. Each show method marks its bucket
 * busy, swaps in a freshly inflated item, slides it in, holds it 1800 ms, fades it out, clears the
 * slot and marks the bucket free. release asks the queue to exit.
 */
package com.selrero.main.room.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrero.R
import com.selrero.main.pay.bean.SendGiftBean
import com.selrero.utils.L
import com.selrero.utils.queue.XYGiftQueue

/**
 * desc: 房间礼物动画布局
 */
class RoomGiftAnimLayout : RelativeLayout {

    private var mContext: Context? = null
    private var mListener: ClickListener? = null

    /**
     * Written into the item's count text and then incremented, so the first banner reads 0 and the
     * next reads 1.
     */
    private var mCountTop: Int = 0
    private var mCountBottom: Int = 0
    /**
     * Set in init from both constructors, so it is non-null once construction finishes.
     */
    var mQueue: XYGiftQueue<SendGiftBean>? = null
    var mView: View? = null

    companion object {
        val TAG: String = RoomGiftAnimLayout::class.java.simpleName
    }

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        init()
    }

    fun setListener(listener: ClickListener) {
        mListener = listener
    }

    private fun init() {

        mView = View.inflate(mContext, R.layout.item_room_gift_queue_layout, this)

            // mContext!! holds here because each constructor assigns mContext before calling init.
            // The queue receives a main-looper Handler, a SendGiftBean instance and the two-slot
            // callback.
            mQueue = XYGiftQueue<SendGiftBean>(mContext!!, Handler(Looper.getMainLooper()), SendGiftBean(), object : XYGiftQueue.Callback<SendGiftBean> {

                override fun getBucketTop(gift: SendGiftBean?) {
                    showGiftTop(gift)
                }

                override fun getBucketBottom(gift: SendGiftBean?) {
                    showGiftBottom(gift)
                }
            })

            // Started immediately, so gifts passed to addGift enter a running queue.
            mQueue?.start()

    }

    fun addGift(gift: SendGiftBean?) {
        mQueue?.add(gift)
    }

    /**
     * 显示顶部礼物动画
     */
    fun showGiftTop(gift: SendGiftBean?) {
        L.v("XYQueue", " showGiftTop ---> 开始顶部执行动画")
        // The top flag is set before any view work and cleared only in the fade-out end listener.
        // It therefore stays true through the slide-in, the 1800 ms hold and the fade.
        mQueue?.setBucketTopState(true)

        // Clears any item still left in the top container, so it holds at most one banner at a
        // time.
        mView?.findViewById<LinearLayout>(R.id.ll_container1)?.removeAllViews()
        // Inflated without a parent so it can be added explicitly at index 0 below.
        var topView: View? = View.inflate(mContext, R.layout.item_room_gift_queue_item, null)
        topView?.findViewById<TextView>(R.id.tv_name)?.text = "顶部顶部顶部顶部顶部顶部顶部"
        topView?.findViewById<TextView>(R.id.tv_count)?.text = "${mCountTop}"

        mCountTop++

        mView?.findViewById<LinearLayout>(R.id.ll_container1)?.addView(topView, 0)

        val animationTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_room_gift_left_in)
        // fillAfter keeps the item at its slid-in end state during the hold instead of snapping
        // back.
        animationTop.fillAfter = true
        animationTop.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {

                // Starts counting only when the slide-in ends, so the banner stays fully shown for
                // 1800 ms before the fade begins.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {

                    val topViewOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_room_gift_fade_out)
                    topViewOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {

                            // The fade-out has no fillAfter, so the view would return to full
                            // opacity when it ends. Setting alpha to 0 first stops it flashing
                            // back before removal.
                            topView?.alpha = 0.0f

                            mView?.findViewById<LinearLayout>(R.id.ll_container1)?.removeAllViews()

                            L.v("XYQueue", " showGiftTop ---> 结束顶部动画")
                            // Marks the top bucket free after the banner is removed.
                            mQueue?.setBucketTopState(false)
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }
                    })
                    topView?.startAnimation(topViewOut)

                }, 1800)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        topView?.startAnimation(animationTop)
    }

    /**
     * 显示底部礼物动画
     */
    fun showGiftBottom(gift: SendGiftBean?) {
        L.v("XYQueue", " showGiftBottom ---> 开始底部执行动画")
        // Same sequence as showGiftTop, but using ll_container2 and the bottom bucket flag.
        mQueue?.setBucketBottomState(true)
        mView?.findViewById<LinearLayout>(R.id.ll_container2)?.removeAllViews()
        var bottomView: View? = View.inflate(mContext, R.layout.item_room_gift_queue_item, null)
        bottomView?.findViewById<TextView>(R.id.tv_name)?.text = "底部底部底部底部底部底部"
        bottomView?.findViewById<TextView>(R.id.tv_count)?.text = "${mCountTop}"

        mCountTop++

        mView?.findViewById<LinearLayout>(R.id.ll_container2)?.addView(bottomView, 0)

        val animationBottom = AnimationUtils.loadAnimation(mContext, R.anim.anim_room_gift_left_in)
        animationBottom.fillAfter = true
        animationBottom.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {

                Handler(Looper.getMainLooper()).postDelayed(Runnable {

                    val bottomViewOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_room_gift_fade_out)
                    bottomViewOut.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {

                            bottomView?.alpha = 0.0f

                            // Removes the faded item so the bottom container is empty for the next
                            // gift.
                            mView?.findViewById<LinearLayout>(R.id.ll_container2)?.removeAllViews()


                            L.v("XYQueue", " showGiftBottom ---> 结束底部动画")
                            mQueue?.setBucketBottomState(false)
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }
                    })
                    bottomView?.startAnimation(bottomViewOut)

                }, 1800)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        bottomView?.startAnimation(animationBottom)
    }

    /**
     * Calls exit on the queue when one exists. Nothing here restarts it afterwards.
     */
    fun release(){
        mQueue?.let {
            it.exit()
        }
    }

    interface ClickListener {
        fun onClick(open: Boolean)
    }

}
