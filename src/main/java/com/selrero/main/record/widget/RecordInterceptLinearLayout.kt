package com.selrero.main.record.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The root of a moment row in the lists; taps that no child takes open the moment.
 */
class RecordInterceptLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
