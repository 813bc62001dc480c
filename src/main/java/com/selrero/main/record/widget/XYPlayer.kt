package com.selrero.main.record.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.selrero.base.imageloader.ImgUtil
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The video of a moment row: GSY's standard player with the video's cover picture in its thumb area.
 */
class XYPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    private val coverImage = ImageView(context)

    init {
        coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
        thumbView.addView(coverImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    fun loadCoverImage(url: String?, res: Int) {
        ImgUtil.getInstance().load(context, coverImage, url, res)
    }
}
