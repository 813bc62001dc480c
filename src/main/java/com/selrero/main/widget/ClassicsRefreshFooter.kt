package com.selrero.main.widget

import android.content.Context
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.selrero.R

/**
 * The app's default load-more footer: the header's line of text, shown while the next page loads.
 */
class ClassicsRefreshFooter(context: Context) : ClassicsRefreshHeader(context), RefreshFooter {

    init {
        setText(R.string.refresh_footer_loading)
    }
}
