/*
 * Shows a small dialog on a transparent background with an image that spins without end. Dialog
 * runs onCreate when first shown; it sets the layout, sizes the window and starts the rotation,
 * and dismiss cancels the rotation before closing.
 */
package com.selrero.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.selrero.R

class CommonLoadingDialog(val mContext: Context) : Dialog(mContext) {

    private var rotateAnimation: RotateAnimation? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_loading)
        initWindow()
        showAnim()
    }

    private fun initWindow() {
        val rootLayoutParams = this.window?.attributes
        rootLayoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        rootLayoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // This assignment replaces every existing window flag with FLAG_DIM_BEHIND alone. With
        // dimAmount 0, the content behind is not darkened.
        rootLayoutParams?.flags =
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        rootLayoutParams?.dimAmount = 0f
        this.window?.attributes = rootLayoutParams
        this.window?.setGravity(Gravity.CENTER)
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * 展示动画
     */
    private fun showAnim() {
        // Rotates from 0 to 360 degrees around the image centre, at 0.5 of its own width and
        // height.
        rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation?.fillAfter = true
        rotateAnimation?.duration = 1000
        // -1 equals Animation.INFINITE. With 1000 ms and a linear interpolator, the image makes
        // one full turn per second at constant speed.
        rotateAnimation?.repeatCount = -1
        rotateAnimation?.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.image_loading)?.startAnimation(rotateAnimation)

    }

    override fun dismiss() {
        // Stops the endless animation explicitly before the dialog closes.
        rotateAnimation?.cancel()
        super.dismiss()
    }

}
