package com.selrero.main.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.selrero.R

/**
 * The app's default pull-to-refresh header: a line of text shown while the list refreshes, in
 * the layout's primary colours (background, then text).
 */
open class ClassicsRefreshHeader(context: Context) : AppCompatTextView(context), RefreshHeader {

    init {
        gravity = Gravity.CENTER
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        setText(R.string.refresh_header_refreshing)
    }

    override fun getView(): View = this

    override fun setPrimaryColors(vararg colors: Int) {
        if (colors.isNotEmpty()) setBackgroundColor(colors[0])
        if (colors.size > 1) setTextColor(colors[1])
    }
}
