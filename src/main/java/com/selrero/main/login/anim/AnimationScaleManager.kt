/*
 * Gives the base manager the scale enter animation from resources, loaded during the base class's
 * init block.
 */
package com.selrero.main.login.anim

import android.content.Context
import android.view.animation.AnimationUtils
import com.selrero.R

/**
 * desc   : 缩放动画
 */
class AnimationScaleManager(mContext: Context?) : AnimationBaseManager(mContext) {

    override fun loadAnimation() {
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_enter_scale_animate)
    }
}
