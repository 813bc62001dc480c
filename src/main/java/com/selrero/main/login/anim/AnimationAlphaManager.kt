/*
 * Gives the base manager the alpha enter animation, which is loaded during the base class's init
 * block.
 */
package com.selrero.main.login.anim

import android.content.Context
import android.view.animation.AnimationUtils
import com.selrero.R

class AnimationAlphaManager(mContext: Context?) : AnimationBaseManager(mContext) {
    override fun loadAnimation() {
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_enter_alpha_animate)
    }

}
