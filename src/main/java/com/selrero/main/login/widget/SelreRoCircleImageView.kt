package com.selrero.main.login.widget

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

/**
 * An avatar image cut to a circle.
 */
class SelreRoCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundedImageView(context, attrs) {

    init {
        isOval = true
    }
}
