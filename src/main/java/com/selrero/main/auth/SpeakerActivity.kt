/*
 * Drives a press-and-hold speaker button that swaps between two SVGA effects. A touch on
 * tv_speaker shows a close icon, sets the background alpha to 0.5 and starts the input effect.
 * While the finger moves, isCancelled compares its screen Y with the button's top, captured in
 * onResume, to choose between the input and cancel effects. Release or cancel restores everything.
 * The playingInput and playingCancle flags make playInput and playCancel start each animation at
 * most once per press, and later calls only swap which view is visible.
 */
package com.selrero.main.auth

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selrero.R
import com.selrero.base.pay.bean.Product
import com.selrero.main.auth.widget.AuthTipsDidalog
import com.selrero.main.base.BaseActivity
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.main.vip.adapter.VipPrivilegeDescAdapter
import com.selrero.utils.L
import com.selrero.utils.UiUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYToastUtil

class SpeakerActivity : BaseActivity() {
    val TAG = SpeakerActivity::class.java.simpleName
    private val list = ArrayList<Product>()
    private var mRecommondDlg: AuthTipsDidalog? = null

    private var phone: String? = null

    private var adapter: VipPrivilegeDescAdapter? = null

    // 播放入场特效
    private var playingInput = false
    // 取消特效
    private var playingCancle = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker)
        init()
    }

    private fun init() {

        // Returning true consumes the DOWN event, which is what keeps MOVE, UP and CANCEL coming
        // to this listener for the rest of the gesture.
        findViewById<TextView>(R.id.tv_speaker)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    //  以down事件作为开头
                    MotionEvent.ACTION_DOWN -> {
                        findViewById<ImageView>(R.id.image_close).visibility = View.VISIBLE
                        UiUtils.setBackgroundAlpha(this@SpeakerActivity, 0.5f)
                        playInput()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Runs on every MOVE, so both branches rely on the flags to avoid
                        // restarting an effect.
                        if (isCancelled(v, event)) {
                            playCancel()
                        } else {
                            playInput()
                        }

                    }
                    // CANCEL is handled like UP, so a gesture taken away from the view still
                    // resets the alpha, the icon and the effects.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        findViewById<ImageView>(R.id.image_close).visibility = View.INVISIBLE
                        XYToastUtil.show("抬起")

                        UiUtils.setBackgroundAlpha(this@SpeakerActivity, 1f)
                        findViewById<CustomSVGAImageView>(R.id.svg_view_input).stopEffect()
                        findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).stopEffect()

                        // Clearing both flags lets the next press start the input effect from the
                        // beginning.
                        playingInput = false
                        playingCancle = false
                    }
                }

                return true
            }

        })


    }


    override fun onResume() {
        super.onResume()

        // Until this delayed read runs, location stays {0, 0}, so the threshold in isCancelled is
        // negative and touches on screen never count as cancelled.
        findViewById<TextView>(R.id.tv_speaker)?.postDelayed({
            findViewById<TextView>(R.id.tv_speaker)?.getLocationOnScreen(location)
        }, 300)
    }

    /**
     * Once playingInput is set, later calls only bring the input view back if it was hidden.
     * playingCancle is not cleared here, so moving back into the cancel zone later in the same
     * press only swaps visibility too.
     */
    private fun playInput() {

        L.v(TAG, " ------ playInput ------------------- ")
        if (playingInput) {
            if (findViewById<CustomSVGAImageView>(R.id.svg_view_input).visibility == View.GONE) {
                findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).visibility = View.GONE
                findViewById<CustomSVGAImageView>(R.id.svg_view_input).visibility = View.VISIBLE
            }
            L.v(TAG, " ------ playinput ")
            return
        }
        playingInput = true
        findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svg_view_input).visibility = View.VISIBLE
        findViewById<CustomSVGAImageView>(R.id.svg_view_input).setmLoops(0)
        findViewById<CustomSVGAImageView>(R.id.svg_view_input).showEffect("audio_input.svga", object : CustomSVGAImageView.SVGAAnimationCallback {
            override fun onSuccess(svgaImageView: CustomSVGAImageView) {
                XYToastUtil.show("成功播放")

            }

            override fun onError() {
                XYToastUtil.show("成功播放")
            }
        })
    }

    private fun playCancel() {
        L.v(TAG, " ------ playCancel ------------------- ")
        if (playingCancle) {
            if (findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).visibility == View.GONE) {
                findViewById<CustomSVGAImageView>(R.id.svg_view_input).visibility = View.GONE
                findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).visibility = View.VISIBLE
            }
            L.v(TAG, " ------ playCancel ")
            return
        }

        playingCancle = true
        findViewById<CustomSVGAImageView>(R.id.svg_view_input).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).visibility = View.VISIBLE
        findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).setmLoops(0)

        findViewById<CustomSVGAImageView>(R.id.svg_view_cancel).showEffect("audio_cancel.svga", object : CustomSVGAImageView.SVGAAnimationCallback {
            override fun onSuccess(svgaImageView: CustomSVGAImageView) {
                XYToastUtil.show("成功播放")

            }

            override fun onError() {
                XYToastUtil.show("成功播放")
            }
        })

    }

    val location = IntArray(2)
    private fun isCancelled(view: View, event: MotionEvent): Boolean {


        L.v(TAG, " ------ 位置::  " + event.rawY + "        " + (location[1] - XYDisplayUtil.dp2px(30)))
        if (event.rawY < location[1] - XYDisplayUtil.dp2px(30)) {
            return true
        } else {
            return false
        }
    }


}
