/*
 * Gives subclasses a template for a styled dialog: they supply layoutId and implement
 * setUiBeforShow and initDataAndView. The protected setters record size, corner radius, background
 * color, location, animation and dim values in private fields. onCreate sets the layout, runs
 * setUiBeforShow, then applies those fields to the window in a fixed order before initDataAndView
 * runs. The setters must therefore be called before or inside setUiBeforShow to take effect. Sizes
 * given in dp are converted to pixels when recorded.
 */
package com.selrero.base.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.selrero.R
import com.selrero.utils.XYDisplayUtil

abstract class BaseDialog(baseContext: Context) : AppCompatDialog(baseContext,R.style.AbsDialog){
    /**类Tag*/
    private val TAG = javaClass.simpleName
    /**dialog宽度比例*/
    private var mWidthPercent: Double = 0.0
    /**dialog高度比例*/
    private var mHeightPercent: Double = 0.0
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * The radius is stored in pixels, and setDialogRudis also converts its dp argument before
     * storing it.
     */
    private var mRudis: Float = XYDisplayUtil.dp2px(10.0f).toFloat()
    /**0 == 居中 ,1==底部全屏*/
    private var mLocation: Int = 0
    /**
     * -1 means unset and falls back to R.color.white; because -1 is also the ARGB value of opaque
     * white, passing that color explicitly takes the same path.
     */
    private var mBackgroundColor: Int = -1
    /**1==居中缩放动画  ,2==左,3==上,4==右,5==底部出动画*/
    private var mAnimType: Int = 0
    private var mDimAmount = 0.5f

    init {
        setDialogTheme()
    }

    protected fun setDialogTheme(){
        // 不显示标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 背景透明
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 背景变暗
        this.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**2.固定大小
    dp单位*/
    protected fun setDialogSize(width: Int, height: Int) {
        mWidth = XYDisplayUtil.dp2px(width * 1.0f).toInt()
        mHeight = XYDisplayUtil.dp2px(height * 1.0f).toInt()
    }

    /**set dialogWidth height percent
     * 3. 根据比例来动态设置dialog大小,而不是xml布局大小*/
    protected fun setDialogSize(widthPercent: Double, heightPercent: Double) {
        // Both values are dropped unless width is positive and height is not negative; a height
        // percent of 0 leaves the window's default height in place.
        if (widthPercent > 0 && heightPercent >= 0) {
            mWidthPercent = widthPercent
            mHeightPercent = heightPercent
        }
    }

    /**dp
     * 设置圆角*/
    protected fun setDialogRudis(Rudis: Float) {
        if (Rudis >= 0) {
            this.mRudis = XYDisplayUtil.dp2px(Rudis).toFloat()
        }
    }

    /**背景色*/
    protected fun setBackgroundColor(mBackgroundColor: Int) {
        this.mBackgroundColor = mBackgroundColor
    }

    /**0 == 居中 ,1==底部全屏*/
    protected fun setLocation(location: Int) {
        this.mLocation = location
    }
    /**1==居中缩放动画  ,2==左,3==上,4==右,5==底部出动画*/
    protected fun setAnimationType(animType: Int) {
        this.mAnimType = animType
    }

    /**
     * Out-of-range values are ignored and the previous dim amount is kept; the stored value is
     * applied by the private overload during onCreate.
     */
    fun setDimAmount(dimAmount: Float) {
        if (0 <= dimAmount && dimAmount <= 1)
            this.mDimAmount = dimAmount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (layoutId > 0) {
            setContentView(layoutId)
        }
        setUiBeforShow()
        setDialogWidthAndHeight()
        setDialogBackground()
        setAnimation()//动画效果
        setDimAmount()
        initDataAndView()
    }


    abstract fun initDataAndView()

    /**显示前的相关UI设置,如背景色,dialog相关*/
    abstract fun setUiBeforShow()

    abstract val layoutId: Int

    private fun setDimAmount() {
        if (0 <= this.mDimAmount && this.mDimAmount <= 1) {
            val lp = window?.attributes
            lp?.dimAmount = mDimAmount
        }
    }

    private fun setAnimation() {
        // Values other than the five constants, including the default 0, leave the theme's window
        // animation untouched.
        when (mAnimType) {
            ANIMTYPE_ZOOM -> window?.setWindowAnimations(R.style.dialog_zoom)
            ANIMTYPE_LEFT -> window?.setWindowAnimations(R.style.dialog_anim_left)
            ANIMTYPE_TOP -> window?.setWindowAnimations(R.style.dialog_anim_top)
            ANIMTYPE_RIGHT -> window?.setWindowAnimations(R.style.dialog_anim_right)
            ANIMTYPE_BOTTOM -> window?.setWindowAnimations(R.style.dialog_anim_bottom)
        }
    }


    private fun setDialogBackground() {
        val drawable = GradientDrawable()
        // Only LOCATION_BOTTOM moves the window to the bottom edge and rounds just the top
        // corners; LOCATION_CENTER rounds all corners and leaves gravity as it is.
        when (mLocation) {
            LOCATION_CENTER -> drawable.cornerRadius = mRudis
            LOCATION_BOTTOM -> {
                drawable.cornerRadii = floatArrayOf(mRudis, mRudis, mRudis, mRudis, 0f, 0f, 0f, 0f)
                window?.setGravity(Gravity.BOTTOM)
            }
        }
        if (mBackgroundColor != -1) {
            drawable.setColor(mBackgroundColor)
        } else {
            drawable.setColor(ContextCompat.getColor(context, R.color.white))
        }
        window?.setBackgroundDrawable(drawable)
    }

    /**dialog宽高设置*/
    private fun setDialogWidthAndHeight() {
        val lp = window?.attributes
        // A fixed size wins over percentages, and mHeight 0 keeps the window's own height.
        if (mWidth > 0 && mHeight >= 0) {
            lp?.width = mWidth
            if (mHeight > 0) {
                lp?.height = mHeight
            }
            window?.attributes = lp
        } else if (mLocation == LOCATION_BOTTOM || mWidthPercent > 0 && mHeightPercent >= 0) {
            val outMetrics = context.resources.displayMetrics
            if (mLocation == LOCATION_BOTTOM) {
                lp?.width = outMetrics.widthPixels
            }
            if (mWidthPercent > 0) {
                lp?.width = (outMetrics.widthPixels * mWidthPercent).toInt()
            }

            if (mHeightPercent > 0) {
                lp?.height = (outMetrics.heightPixels * mHeightPercent).toInt()
            }
            window?.attributes = lp
        } else {
            // 默认宽度 288dp
            lp?.width = XYDisplayUtil.dp2px(288f).toInt()
            window?.attributes = lp
        }

    }

    companion object {

        /**布局位置配置*/
        const val LOCATION_CENTER = 0
        const val LOCATION_BOTTOM = 1
        /**dialog显示是相关动画配置*/
        const val ANIMTYPE_ZOOM = 1
        const val ANIMTYPE_LEFT = 2
        const val ANIMTYPE_TOP = 3
        const val ANIMTYPE_RIGHT = 4
        const val ANIMTYPE_BOTTOM = 5
    }
}
