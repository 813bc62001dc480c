/*
 * Bottom-anchored filter dialog for same-city members: the user picks a sex option through three
 * icon toggles and drags two range seek bars, whose positions become an age range and a height
 * range shown as text. onCreate sets the layout, then styles the window, wires the sex icons and
 * sets up both bars. The later steps look up views by id, so the layout has to be set first. The
 * chosen sex lives in mSelectSex and is shown only by swapping icon drawables in refreshSex. The
 * seek bar labels are rewritten on every touch callback.
 */
package com.selrero.main.homepreview.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.main.widget.clock.rangeseekbar.DhdBarCallBack
import com.selrero.main.widget.clock.rangeseekbar.RangeSeekbar
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYScreenInfo

class SameCityFilterDialog(private val mContext: Context?, val mHandler: Handler?, val listener: OnFilterListener?) : AlertDialog(mContext), View.OnClickListener {

    /**
     * Sex choice: -1 for all, 0 for male, 1 for female, matching the image_all, image_male and
     * image_female icons. It starts at -1, so "all" is checked when the dialog opens.
     */
    private var mSelectSex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_same_city_filter_dialog)
        initTheme()
        initView()
        initAgeSeekBar()
        initHeightSeekBar()
    }

    private fun initTheme() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialogStyle) //添加动画
        // Clearing the decor padding lets the content span the full window width set below.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(R.style.bottom_in_out_dialog_anim)// 设置窗口弹出动画
        window?.setBackgroundDrawableResource(android.R.color.transparent) // 设置对话框背景为透明
        val wl = window?.attributes
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        wl?.dimAmount = 0f
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is a fixed fraction of XYScreenInfo.HEIGHT, truncated to whole pixels.
        wl?.height = (XYScreenInfo.HEIGHT * 0.7734724f).toInt()
        // Assigning the attributes back applies the dim, width and height changes to the window.
        window?.attributes = wl
    }

    private fun initView() {
        findViewById<ImageView>(R.id.image_all).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_male).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_female).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)
        refreshSex()
    }

    private fun initAgeSeekBar() {
        val interval = 0.42f
        findViewById<RangeSeekbar>(R.id.rsb_age).setCallBack(object : DhdBarCallBack() {
            override fun onTouching(minPercentage: Float, maxPercentage: Float) {
                L.d("select_age", minPercentage.toString() + "~" + maxPercentage)
                // Maps each bar value to an age by multiplying by interval, truncating and adding
                // 18. Callback values 50 and 100 give 21+18=39 and 42+18=60, shown as 39~60岁, and
                // 0 gives 18. Because of the truncation, 33 gives 13.86, then 13, then age 31.
                val s = ((((minPercentage * interval).toInt()) + 18).toString() + "~" + (((maxPercentage * interval).toInt()) + 18).toString() + "岁")
                findViewById<TextView>(R.id.tv_seek_bar_age).text = s
            }

            override fun onEndTouch(minPercentage: Float, maxPercentage: Float) {

            }
        })
        // Sets the bar's range to 0 to 100, and invalidate asks the view to redraw with those
        // bounds.
        findViewById<RangeSeekbar>(R.id.rsb_age).setMinValue(0)
        findViewById<RangeSeekbar>(R.id.rsb_age).setMaxValue(100)
        findViewById<RangeSeekbar>(R.id.rsb_age).invalidate()
    }


    private fun initHeightSeekBar() {
        val interval = 0.45f
        findViewById<RangeSeekbar>(R.id.rsb_height).setCallBack(object : DhdBarCallBack() {
            override fun onTouching(minPercentage: Float, maxPercentage: Float) {
                L.d("select_height", minPercentage.toString() + "~" + maxPercentage)
                // Same mapping with interval 0.45 and base 150. Values 40 and 100 give 18+150=168
                // and 45+150=195, shown as 168~195cm.
                val s = ((((minPercentage * interval).toInt()) + 150).toString() + "~" + (((maxPercentage * interval).toInt()) + 150).toString() + "cm")
                findViewById<TextView>(R.id.tv_seek_bar_height).text = s
            }

            override fun onEndTouch(minPercentage: Float, maxPercentage: Float) {

            }
        })
        findViewById<RangeSeekbar>(R.id.rsb_height).setMinValue(0)
        findViewById<RangeSeekbar>(R.id.rsb_height).setMaxValue(100)
        findViewById<RangeSeekbar>(R.id.rsb_height).invalidate()
    }

    /**
     * The clicked view is matched by identity against a fresh id lookup. A click on any other view
     * does nothing.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.image_all)) {
            mSelectSex = -1
            refreshSex()
        } else if (v == findViewById<ImageView>(R.id.image_male)) {
            mSelectSex = 0
            refreshSex()
        } else if (v == findViewById<ImageView>(R.id.image_female)) {
            mSelectSex = 1
            refreshSex()
        } else if (v == findViewById<RelativeLayout>(R.id.rl_close)) {
            dismiss()
        }
    }

    private fun refreshSex() {
        // Exactly one icon gets its checked drawable. A value other than -1, 0 or 1 leaves the
        // icons as they were.
        when (mSelectSex) {
            -1 -> {
                findViewById<ImageView>(R.id.image_all).setImageResource(R.drawable.icon_same_city_filter_member_all_checked)
                findViewById<ImageView>(R.id.image_male).setImageResource(R.drawable.icon_same_city_filter_member_man_uncheck)
                findViewById<ImageView>(R.id.image_female).setImageResource(R.drawable.icon_same_city_filter_member_woman_uncheck)
            }
            0 -> {
                findViewById<ImageView>(R.id.image_all).setImageResource(R.drawable.icon_same_city_filter_member_all_uncheck)
                findViewById<ImageView>(R.id.image_male).setImageResource(R.drawable.icon_same_city_filter_member_man_checked)
                findViewById<ImageView>(R.id.image_female).setImageResource(R.drawable.icon_same_city_filter_member_woman_uncheck)
            }
            1 -> {
                findViewById<ImageView>(R.id.image_all).setImageResource(R.drawable.icon_same_city_filter_member_all_uncheck)
                findViewById<ImageView>(R.id.image_male).setImageResource(R.drawable.icon_same_city_filter_member_man_uncheck)
                findViewById<ImageView>(R.id.image_female).setImageResource(R.drawable.icon_same_city_filter_member_woman_checked)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mHandler?.removeCallbacks(mRunnable)
    }

    private var mRunnable = Runnable {
        if (XYContextUtils.isActivityValid(mContext)) {
            dismiss()
        }
    }

    interface OnFilterListener {
        fun onFilterSuccess()
    }
}
