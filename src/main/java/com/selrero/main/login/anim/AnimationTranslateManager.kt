/*
 * Gives the base manager the translate enter animation from resources, loaded during the base
 * class's init block.
 */
package com.selrero.main.login.anim

import android.content.Context
import android.view.animation.AnimationUtils
import com.selrero.R

/**
 * desc   : 平移动画
 */
class AnimationTranslateManager(mContext: Context?) : AnimationBaseManager(mContext) {

    override fun loadAnimation() {
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.view_enter_translate_animate)
    }
}
