/*
 * Holds the settings that AbsDialog reads in its onCreate, with chainable setters that return the
 * same builder. Values are stored as given and checked only when the dialog applies them.
 */
package com.selrero.base.dialog

import com.selrero.utils.XYDisplayUtil

/**
 * Width, height and margin default to -1 and the percents to 0, which AbsDialog treats as unset.
 * Location defaults to 3 (bottom) and dim to 0.5.
 */
class AbsDialogBuilder {
    /**layout的id*/
    var layoutID: Int = -1
    /**宽度*/
    var mWidth = -1
    /**高度*/
    var mHeight = -1
    /**宽度百分比*/
    var mWidthPercent = 0f
    /**高度百分比*/
    var mHeightPercent = 0f
    /**左右边距*/
    var mLeftRightMargin = -1
    /**圆角*/
    var mCorner = XYDisplayUtil.dp2px(8.0f).toFloat()
    /**显示位置: 4 == 居中, 3 == 底部*/
    var mLocation = 3
    /**背景色*/
    var mBgColor = 0
    /**透明度*/
    var mAlpha = 0.5f


    fun setLayoutId(layout:Int):AbsDialogBuilder{
        this.layoutID = layout
        return this
    }
    fun setWidth(w:Int):AbsDialogBuilder{
        this.mWidth = w
        return this
    }
    fun setHeight(h:Int):AbsDialogBuilder{
        this.mHeight = h
        return  this
    }
    fun setWidthPercent(widthPercent: Float): AbsDialogBuilder {
        this.mWidthPercent = widthPercent
        return this
    }
    fun setHeightPercent(heightPercent: Float): AbsDialogBuilder {
        this.mHeightPercent = heightPercent
        return this
    }
    fun setCorner(corner: Float): AbsDialogBuilder {
        this.mCorner = corner
        return this
    }
    /**
     * Only 4 and 3 have any effect in AbsDialog; other values leave gravity, animation and corners
     * unset.
     */
    fun setLocation(location: Int): AbsDialogBuilder {
        this.mLocation = location
        return this
    }
    fun setBgColor(color: Int): AbsDialogBuilder {
        this.mBgColor = color
        return this
    }
    fun setAlpha(alpha: Float): AbsDialogBuilder {
        this.mAlpha = alpha
        return this
    }
}
