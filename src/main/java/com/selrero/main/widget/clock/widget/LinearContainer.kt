/*
 * A horizontal, centred row that appends new ContentLayout children, holding at most three. Each
 * constructor calls initView, which stores the context and sets the orientation and gravity before
 * add is used.
 */
package com.selrero.main.widget.clock.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.selrero.utils.XYDisplayUtil

class LinearContainer : LinearLayout {
    /**
     * The context handed to the constructor, which add passes to every new child. It is nullable
     * because the constructors accept null.
     */
    private var con: Context? = null

    constructor(context: Context?) : super(context) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView(context)
    }

    private fun initView(context: Context?) {
        con = context
        setOrientation(HORIZONTAL)
        gravity = Gravity.CENTER
    }

    fun add(){
        val contentLayout = ContentLayout(con)
        val dp16 = XYDisplayUtil.dp2px(16f)

        // With three or more children, add returns without adding anything.
        if(childCount>=3){
            return
        }
        addView(contentLayout)
    }

}
