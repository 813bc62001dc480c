/*
 * Shows a fixed image, the drawable icon_zizhi, in a PhotoView under a title bar that closes the
 * screen. init configures the view before it sets the image.
 */
package com.selrero.main.setting

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.bm.library.PhotoView
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar

class SetUpZiZhiActivity : BaseActivity() {
    private var mContext: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_up_zi_zhi)
        init()
    }

    private fun init(){
        mContext = this

        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }

        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()

        // FIT_START pins the image to the view's top-left corner, and a maxScale of 1 stops
        // zooming beyond that initial scale.
        findViewById<PhotoView>(R.id.photo_view).scaleType = ImageView.ScaleType.FIT_START;
        findViewById<PhotoView>(R.id.photo_view).maxScale = 1f
        findViewById<PhotoView>(R.id.photo_view).enable()
        findViewById<PhotoView>(R.id.photo_view).setImageResource(R.drawable.icon_zizhi)
    }

}
