/*
 * Plays a video file inside an inflated layout, with a cover image and a loading indicator over a
 * VideoView until playback is ready. Each constructor calls init, which inflates the layout, hides
 * the view and creates the Handler. startPlay must be called next: it stores the path, sets the
 * cover and installs every VideoView listener. toPlay, stop and release then act on that player.
 * When a video completes it is started again from the same path, so playback loops until stop or
 * release.
 */
package com.selrero.main.message.widget

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.widget.Loading
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYToastUtil

class XYPlayVideoLayout : RelativeLayout {

    /**
     * Path stored by startPlay and read by toPlay; if it is empty, toPlay shows a failure toast
     * and does not play.
     */
    private var mFilePath: String? = null
    private var mView: View? = null
    /**
     * Set once the player reports it is prepared; after that, a cover bitmap arriving late from
     * XYBitmapUtils is no longer applied over the video.
     */
    private var isInit: Boolean = false

    companion object {
        /**
         * Mode values for startPlay's type; any value other than AUTO_PLAY behaves like USER_PLAY
         * and shows the start button.
         */
        val AUTO_PLAY = 0
        val USER_PLAY = 1
    }

    /**
     * Starts playback right away for AUTO_PLAY, otherwise shows the start button.
     */
    fun startPlay(mFilePath: String, imageurl: String?, type: Int) {
        // An empty path returns before the view is made visible, so it stays hidden as init left
        // it.
        if (TextUtils.isEmpty(mFilePath)) {
            return
        }
        visibility = VISIBLE
        this.mFilePath = mFilePath
        mView!!.findViewById<Loading>(R.id.loading_view).show()
        mView!!.findViewById<ImageView>(R.id.image_background).visibility = VISIBLE

        if (!TextUtils.isEmpty(imageurl)) {
            ImgUtil.getInstance().load(context, mView!!.findViewById(R.id.image_background), imageurl,
                    R.drawable.icon_homepage_default_bg)
        } else {
            // Without a cover url, the cover bitmap comes from the video file itself; a null
            // bitmap leaves the image unchanged.
            XYBitmapUtils.getBitmap(mFilePath, object : XYBitmapUtils.ToBitmapListener {
                override fun getBitmap(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        if (!isInit) {
                            mView!!.findViewById<ImageView>(R.id.image_background).setImageBitmap(bitmap)
                        }
                    }
                }
            })
        }

        mView!!.findViewById<VideoView>(R.id.video_view_player).visibility = VISIBLE
        mView!!.findViewById<Loading>(R.id.loading_view).show()

        if (type == AUTO_PLAY) {
            toPlay()
            mView!!.findViewById<Loading>(R.id.loading_view).show()
        } else {
            mView!!.findViewById<ImageView>(R.id.image_start_play).visibility = VISIBLE
        }

        // Loading and the start button go at once, but the cover hides 600 ms later through
        // mHandler; after release clears the handler, this path no longer hides it.
        mView!!.findViewById<VideoView>(R.id.video_view_player).setOnPreparedListener {
            mHandler?.postDelayed({
                mView!!.findViewById<ImageView>(R.id.image_background).visibility = GONE
            }, 600)
            mView!!.findViewById<Loading>(R.id.loading_view).hide()
            mView!!.findViewById<ImageView>(R.id.image_start_play).visibility = GONE
            isInit = true
        }

        // Stopping and then calling toPlay again restarts the same path, which makes the video
        // loop and sends it through the prepared listener again.
        mView!!.findViewById<VideoView>(R.id.video_view_player).setOnCompletionListener {
            mView!!.findViewById<VideoView>(R.id.video_view_player).stopPlayback()
            toPlay()
        }

        // Returning false means this listener does not consume the error, so VideoView's own error
        // handling still runs after the toast.
        mView!!.findViewById<VideoView>(R.id.video_view_player).setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
            XYToastUtil.show("请重新播放")
            false
        })

        // Any info event hides the cover at once, which can be earlier than the delayed hide;
        // buffering start shows loading and first rendered frame hides it.
        mView!!.findViewById<VideoView>(R.id.video_view_player).setOnInfoListener( MediaPlayer.OnInfoListener
        { mp, what, extra ->
            mView!!.findViewById<ImageView>(R.id.image_background).visibility = GONE
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    mView!!.findViewById<Loading>(R.id.loading_view).show()
                }
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    mView!!.findViewById<Loading>(R.id.loading_view).hide()
                }
            }
            false
        })


        // The start button stops the current playback first, so tapping it again restarts from the
        // beginning.
        mView!!.findViewById<ImageView>(R.id.image_start_play).setOnClickListener {
            mView!!.findViewById<Loading>(R.id.loading_view).show()
            stop()
            toPlay()
        }
    }

    fun toPlay() {
        if (TextUtils.isEmpty(mFilePath)) {
            XYToastUtil.show("加载失败")
            return
        }
        mView!!.findViewById<VideoView>(R.id.video_view_player).setVideoPath(mFilePath)
        mView!!.findViewById<VideoView>(R.id.video_view_player).start()
    }


    fun stop() {
        mView!!.findViewById<VideoView>(R.id.video_view_player).stopPlayback()
    }

    /**
     * Clearing mHandler makes later prepared callbacks skip the delayed cover hide; runnables
     * already posted are not removed.
     */
    fun release() {
        mHandler = null
        mView!!.findViewById<VideoView>(R.id.video_view_player).stopPlayback()
    }


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        // Inflating with this as root attaches the layout to this view, and mView refers to that
        // inflated content.
        mView = View.inflate(context, R.layout.layout_play_video, this)
        visibility = GONE
        mHandler = Handler()
    }

    /**
     * Kotlin runs this null initialiser before any constructor body, so the Handler that init
     * assigns is kept.
     */
    private var mHandler: Handler? = null

}
