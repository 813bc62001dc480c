/*
 * Builds a dialog whose window is shaped entirely by an AbsDialogBuilder. The init block removes
 * the title, clears the window background and turns on dimming. onCreate then inflates the
 * builder's layout and applies size, dim level, animation, gravity and a rounded background, and
 * finally calls initView for subclasses. Every window setting is read from mBuilder inside
 * onCreate, so builder changes made before the dialog first shows are picked up. Location codes 4
 * (center) and 3 (bottom) choose both the animation and the corner shape.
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
import com.selrero.R
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

open class AbsDialog(context:Context?,var mBuilder:AbsDialogBuilder?) : AppCompatDialog(context,R.style.AbsDialog){
    companion object{
        /**
         * Returns a new AbsDialogBuilder on each call, so settings made through one call never
         * leak into the next.
         */
        fun getBuilder(): AbsDialogBuilder = AbsDialogBuilder()
    }
    init {
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 背景透明
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 背景变暗
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    /**
     * Content is set first so that initView can find its views, and initAtrr runs before initView
     * so subclass setup sees the final window attributes.
     */
    override fun onCreate(savedInstanceState:Bundle?) {
        mBuilder?.layoutID?.let { setContentView(it) }
        initAtrr()
        initView()
    }
    /**
     * 宽、高信息设置自外部，包括比例。*/
    private fun initAtrr() {
        val params = window?.attributes
        /*设置宽高*/
        if (mBuilder?.mWidth?:0 > 0) {
            params?.width = mBuilder?.mWidth ?:0
            if (mBuilder?.mHeight?:0>0) {
                params?.height = mBuilder?.mHeight ?:0
            }
            window?.attributes = params
        } else if(mBuilder?.mWidthPercent?:0f>0f){
            // 宽高比例
            params?.width = (XYScreenInfo.WIDTH*(mBuilder?.mWidthPercent?:1f)).toInt()
            if (mBuilder?.mHeightPercent?:0f>0f) {
                params?.height = (XYScreenInfo.HEIGHT*(mBuilder?.mHeightPercent?:1f)).toInt()
            }
            window?.attributes = params
        } else if (mBuilder?.mLeftRightMargin?:0>0){
            // 左右边距
            params?.width = XYScreenInfo.WIDTH - (mBuilder?.mLeftRightMargin?:0)*2
            window?.attributes = params
        } else if (mBuilder?.mHeight?:0>0){
            // 仅设定高度
            params?.width = XYScreenInfo.WIDTH - (mBuilder?.mLeftRightMargin?:0)*2
            params?.height = mBuilder?.mHeight?:0
            window?.attributes = params
        }else {
            // 未设定尺寸参数时,宽度为屏幕宽度
            params?.width = XYScreenInfo.WIDTH
        }
        window?.attributes = params
        // 背景透明度
        if (mBuilder?.mAlpha?:0f > 0f){
            if (mBuilder?.mAlpha?:0f < 1f) {
                window?.attributes?.dimAmount = mBuilder?.mAlpha?:0f
            }
        }
        // 动画: 4 == 居中, 3 == 底部
        if (mBuilder?.mLocation == 4) {
            window?.setWindowAnimations(R.style.dialog_zoom)
        } else if (mBuilder?.mLocation == 3) {
            window?.setWindowAnimations(R.style.dialog_anim_bottom)
        }
        // display位置
        val drawable = GradientDrawable()
        // Center rounds all four corners, while bottom rounds only the top-left and top-right
        // corners so the panel sits flush on the screen edge. Any other location sets no gravity
        // and no radius.
        if (mBuilder?.mLocation == 4) {
            val corner = mBuilder?.mCorner ?: XYDisplayUtil.dp2pxF(8f)
            drawable.cornerRadius = corner
            window?.setGravity(Gravity.CENTER)
        } else if (mBuilder?.mLocation == 3) {
            val corner = mBuilder?.mCorner ?: XYDisplayUtil.dp2pxF(8f)
            drawable.cornerRadii =
                floatArrayOf(corner, corner, corner, corner, 0f, 0f, 0f, 0f)
            window?.setGravity(Gravity.BOTTOM)
        }
        // display背景色, 0 表示未设定
        if ((mBuilder?.mBgColor?:0)!=0) {
            drawable.setColor(mBuilder?.mBgColor?:0)
        } else {
            drawable.setColor(Color.parseColor("#ffffff"))
        }
        window?.setBackgroundDrawable(drawable)
        // 允许获取焦点及弹出输入法
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }
    open fun initView() {

    }
}
