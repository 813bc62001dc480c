/*
 * Builds a full-width dialog pinned to the bottom of the screen, with a transparent background and
 * no dimming, holding an age range slider and a tappable address row. onCreate sets the layout
 * first, because the theme, view and slider setup all look up views in it. Each tap on the address
 * row slides a background view sideways by 260 dp and shrinks or restores a second view's width by
 * the same amount. The running flag makes taps during a slide do nothing, and the add flag makes
 * the direction alternate.
 */
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrero.R
import com.selrero.main.widget.clock.rangeseekbar.DhdBarCallBack
import com.selrero.main.widget.clock.rangeseekbar.RangeSeekbar
import com.selrero.utils.L
import com.selrero.utils.XYDisplayUtil

class FilterDialog(private val mContext: Context, val mHandler: Handler, val listener: OnFilterListener) : AlertDialog(mContext), View.OnClickListener {

    private var mSelectSex = -1
    /**
     * Width in pixels of tv_background_real, read once in a posted main-thread task. Both slide
     * directions compute the live width from this value.
     */
    var bgWdith = 0
    /**
     * True from the start of a slide until it ends or is cancelled. While it is set, the click
     * handler returns at once.
     */
    var running = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the three setup calls, since each of them finds views in this layout.
        setContentView(R.layout.item_filter_dialog)
        initTheme()
        initView()
        initAgeSeekBar()
    }

    private fun initTheme() {
        this.window?.setGravity(Gravity.BOTTOM)
        this.window?.setWindowAnimations(R.style.dialogStyle)
        this.window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)   //设置dialog的动画效果
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Edits to these params take effect only once they are assigned back to the window below.
        val lp: WindowManager.LayoutParams? = this.window?.attributes
        //窗口背后不变暗
        lp?.dimAmount = 0.0f

        // Full screen width and a height sized to the content, so with bottom gravity the dialog
        // sits as a sheet along the bottom edge.
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window?.attributes = lp
    }

    private fun initView() {
        // Posted to the main looper so the width is read after onCreate returns, not while the
        // dialog is still being built.
        Handler(Looper.getMainLooper()).post {
            bgWdith = findViewById<TextView>(R.id.tv_background_real).layoutParams.width
        }

        // The ?. skips wiring the listener if the layout has no ll_address.
        findViewById<LinearLayout>(R.id.ll_address)?.setOnClickListener {
            if (running) {
                return@setOnClickListener
            }
            // While add is false the background is at its start position, so this tap slides it
            // forward.
            if (!add) {
                // Captured once so every frame is offset from where the view stood at the tap, not
                // from its moving position.
                var startX = findViewById<RelativeLayout>(R.id.tv_background).translationX
                // Animates an offset from 0 to 260 dp, converted to pixels, over 2000 ms. Each
                // frame applies the whole offset, not a delta.
                ValueAnimator.ofFloat(0F, XYDisplayUtil.dp2px(200 + 60).toFloat()).apply {
                    duration = 2000

                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                            running = true
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            running = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            running = false
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    })
                }.run {
                    start()
                    addUpdateListener {
                        var valuationAnimated = it?.animatedValue as? Float ?: 0.0f
                        // Moves the background forward and narrows the real view by the same
                        // offset. For example, an offset of 100 px with bgWdith 900 gives a width
                        // of 800.
                        findViewById<RelativeLayout>(R.id.tv_background).translationX = startX + valuationAnimated
                        findViewById<TextView>(R.id.tv_background_real).layoutParams.width = (bgWdith - valuationAnimated).toInt()
                        // Needed because changing layoutParams.width alone does not make the view
                        // measure and lay out again.
                        findViewById<TextView>(R.id.tv_background_real).requestLayout()
                        findViewById<TextView>(R.id.tv_birthday).setText(valuationAnimated.toString() + "   " + findViewById<TextView>(R.id.tv_background_real).layoutParams.width)
                    }
                }
                // Flipped as soon as the slide starts, so the next accepted tap, after running
                // clears, takes the reverse branch.
                add = true
            } else {
                // Reverse slide: the same 0 to 260 dp offset, but subtracted from the current
                // position so the background returns.
                var startX = findViewById<RelativeLayout>(R.id.tv_background).translationX
                ValueAnimator.ofFloat(0F, XYDisplayUtil.dp2px(200 + 60).toFloat()).apply {
                    duration = 2000

                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                            running = true
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            running = false
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            running = false
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }
                    })
                }.run {
                    start()
                    addUpdateListener {
                        var valuationAnimated = it?.animatedValue as? Float ?: 0.0f
                        findViewById<RelativeLayout>(R.id.tv_background).translationX = startX - valuationAnimated
                        // The width grows from the shrunk value back to the original width as the
                        // background slides back.
                        findViewById<TextView>(R.id.tv_background_real).layoutParams.width = (bgWdith - XYDisplayUtil.dp2px(200 + 60) + valuationAnimated).toInt()
                        findViewById<TextView>(R.id.tv_background_real).requestLayout()
                        findViewById<TextView>(R.id.tv_birthday).setText(valuationAnimated.toString() + "   " + findViewById<TextView>(R.id.tv_background_real).layoutParams.width)
                    }
                }
                // Reset so the following tap slides forward again.
                add = false
            }
        }
    }

    /**
     * Direction flag shared with the click handler. It is true while the background is in its
     * moved-forward position.
     */
    var add = false

    private fun initAgeSeekBar() {
        val interval = 0.42f //seekbar最大值100，每一格对应的年龄

        findViewById<RangeSeekbar>(R.id.rsb_age).setCallBack(object : DhdBarCallBack() {
            @SuppressLint("SetTextI18n")
            override fun onTouching(minPercentage: Float, maxPercentage: Float) {
                L.d("select_age", "$minPercentage~$maxPercentage")
                var tempMin = minPercentage
                var tempMax = maxPercentage

                // Maps slider positions to ages from 18, truncating. Positions 50 and 100 give 21
                // and 42, shown as 39 and 60, so the full range covers 18 to 60.
                val ageStr = "年龄 ${(tempMin * interval).toInt() + 18}~${(tempMax * interval).toInt() + 18}岁"
                findViewById<TextView>(R.id.tv_seek_bar_age).text = ageStr
            }

            override fun onEndTouch(minPercentage: Float, maxPercentage: Float) {
            }

        })
        // Bounds 0 to 100 match the formula above. invalidate() then redraws the bar with them.
        findViewById<RangeSeekbar>(R.id.rsb_age).minValue = 0
        findViewById<RangeSeekbar>(R.id.rsb_age).maxValue = 100
        findViewById<RangeSeekbar>(R.id.rsb_age).invalidate()
    }

    override fun onClick(v: View?) {
    }

    /**
     * Callback for the dialog's owner, supplied through the constructor.
     */
    interface OnFilterListener {
        fun onFilterSuccess()
    }
}
