/*
 * Shows a full-screen viewer for one image, a swipeable list of images and a video, each chosen by
 * intent extras, and any of them can appear together. onCreate sets the window full screen and
 * inflates the layout; initView then reads every extra and runs initImage, initImgList and
 * initVideo in that order. addImage appends each page to viewList, which backs the pager adapter,
 * and adds a matching mark to the ll_mark strip, so page index and mark index stay aligned.
 * setBottomMark and the page listener share oldPosition to recolor the mark of the current page.
 * Tapping an image finishes the activity, and onDestroy releases the video player.
 */
package com.selrero.main.message

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bm.library.PhotoView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.base.BaseActivity
import com.selrero.main.message.adapter.LookPictureAdapter
import com.selrero.main.message.widget.XYPlayVideoLayout

import java.io.FileNotFoundException

/**
 * 查看图片列表
 */
class LookPictureActivity : BaseActivity() {

    /**
     * Read from the "From" extra; only a value equal to SCREEN_RECORD_CODE changes the video
     * layout.
     */
    private var from: Int = 0
    /**
     * Index of the mark currently highlighted, so that onPageSelected can reset it when another
     * page is chosen.
     */
    private var oldPosition: Int = 0
    /**
     * Start page from the "position" extra, defaulting to 0; setBottomMark moves the pager there.
     */
    private var position: Int = 0

    /**
     * Pages shown by the pager; addImage appends to it in the same order as the marks in ll_mark.
     */
    private val viewList = ArrayList<View>()
    /**
     * Filled from the "images" extra, but initImage replaces it with "imgurl" when that extra is
     * non-empty.
     */
    private var imageUrl: String? = null
    private var videoPath: String? = null
    private var videoImageBgUrl: String? = null
    private var imgList: ArrayList<String>? = null
    private var imageUriList: ArrayList<Uri>? = null
    private var pagerAdapter: LookPictureAdapter? = null
    private var layout: View? = null
    private var layoutViewPager: RelativeLayout? = null

    companion object {
        /**
         * Compared with the "From" extra to apply inset margins to the video view.
         */
        const val SCREEN_RECORD_CODE = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        // The full-screen flags are set before setContentView.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_look_picture)
        initView()
    }

    /**
     * 初始化界面布局
     */
    private fun initView() {
        layoutViewPager = findViewById(R.id.layout_viewPager) as RelativeLayout?
        pagerAdapter = LookPictureAdapter(viewList)
        val viewPager = findViewById(R.id.view_pager) as ViewPager
        viewPager.adapter = pagerAdapter
        imageUrl = intent.getStringExtra("images")
        imgList = intent.getStringArrayListExtra("imgList")
        imageUriList = intent.getParcelableArrayListExtra("imgUriList")
        position = intent.getIntExtra("position", 0)
        videoPath = intent.getStringExtra("video_path")
        from = intent.getIntExtra("From", 0)
        videoImageBgUrl = intent.getStringExtra("video_image_bg")
        layout?.setOnClickListener { finish() }
        // All three run unconditionally; each one shows its view only when its own extras are
        // present.
        initImage()
        initImgList()
        initVideo()
    }


    private fun initImage() {
        // A non-empty "imgurl" extra takes precedence over "images".
        if (!TextUtils.isEmpty(intent.getStringExtra("imgurl"))) {
            imageUrl = intent.getStringExtra("imgurl")
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImgUtil.getInstance().load(
                this, findViewById(
                    R.id.image_look
                ) as ImageView?, imageUrl, R.drawable.icon_homepage_default_bg
            )
            (findViewById(R.id.image_look) as ImageView?)?.setOnClickListener {
                finish()
            }
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            (findViewById(R.id.image_look) as ImageView?)?.visibility = View.VISIBLE
        }
    }

    private fun initVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            (findViewById(R.id.video_view_play) as XYPlayVideoLayout?)?.visibility = View.VISIBLE
            // For a screen-record source on KitKat or later, the player fills its parent minus 80
            // pixels on each side, so it ends up 160 pixels narrower and shorter than the parent.
            // The player then auto-plays videoPath, which the isEmpty check guarantees is
            // non-null.
            if (from == SCREEN_RECORD_CODE && Build.VERSION.SDK_INT >= Build
                    .VERSION_CODES.KITKAT
            ) {
                val relativeParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams
                            .FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT
                    )
                )
                relativeParams.setMargins(80, 80, 80, 80)
                (findViewById(R.id.video_view_play) as XYPlayVideoLayout?)?.layoutParams = relativeParams
                (findViewById(R.id.video_view_play) as XYPlayVideoLayout?)?.requestLayout()
            }

            (findViewById(R.id.video_view_play) as XYPlayVideoLayout?)?.startPlay(
                videoPath!!,
                videoImageBgUrl,
                XYPlayVideoLayout.AUTO_PLAY
            )
        }
    }

    private fun initImgList() {
        //传递uri
        if (imageUriList != null) {
            // Each URI is opened through the content resolver and decoded into a bitmap. If the
            // stream is null or decoding fails, the bitmap is null and a blank page is still
            // added. A FileNotFoundException skips that URI entirely, so it gets neither a page
            // nor a mark.
            if (imageUriList!!.size > 0) {
                layoutViewPager!!.visibility = View.VISIBLE
                for (position in 0..(imageUriList!!.size - 1)) {
                    val imagePath: String? = ""
                    try {
                        val bitmap = contentResolver
                            .openInputStream(imageUriList!![position])
                            ?.use { BitmapFactory.decodeStream(it) }
                        addImage(imagePath!!, bitmap)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
                setBottomMark()
            }
        }

        // When both lists are given, the URI pages come first and the URL pages follow;
        // setBottomMark then runs after each list.
        if (imgList != null) {
            if (imgList!!.size > 0) {
                layoutViewPager!!.visibility = View.VISIBLE
                for (position in 0..(imgList!!.size - 1)) {
                    val imagePath = imgList!![position]
                    addImage(imagePath, null)
                }
                setBottomMark()
            }
        }
        (findViewById(R.id.view_pager) as ViewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            // Recolors the new mark before resetting the old one. Both lookups assume one ll_mark
            // child per page, which addImage keeps true.
            override fun onPageSelected(position: Int) {
                (findViewById(R.id.ll_mark) as LinearLayout).getChildAt(position).findViewById<TextView>(R.id
                    .text_mark).setBackgroundResource(R.drawable.shape_mark_image_gray)
                (findViewById(R.id.ll_mark) as LinearLayout).getChildAt(oldPosition).findViewById<TextView>(R.id
                    .text_mark).setBackgroundResource(R.drawable.shape_mark_image_gray9999_bg)
                oldPosition = position
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Adds one page and one bottom mark per call. A non-empty path is loaded through ImgUtil and
     * wins over the bitmap; with neither, the page stays blank.
     */
    private fun addImage(imagePath: String, bitmap: Bitmap?) {
        val view = View.inflate(this, R.layout.layout_photo_view, null)
        val photoView = view.findViewById(R.id.img_photo) as PhotoView
        photoView.enable()
        if (!TextUtils.isEmpty(imagePath)) {
            ImgUtil.getInstance().load(this, photoView, imagePath)
        } else if (bitmap != null) {
            photoView.setImageBitmap(bitmap)
        }
        viewList.add(view)
        photoView.setOnClickListener { finish() }

        //添加底部标记
        var markView = View.inflate(this, R.layout.layout_picture, null)
        (findViewById(R.id.ll_mark) as LinearLayout).addView(markView)
    }

    /**
     * For example, with 3 marks and position 1, the pager jumps to page 1, mark 1 turns gray and
     * the strip is visible. With a single mark the strip is GONE. oldPosition is updated even when
     * position has no mark.
     */
    private fun setBottomMark() {
        // With no marks the method returns before notifying the adapter. With a start position
        // past the last mark it returns before changing the mark strip's visibility.
        if ((findViewById(R.id.ll_mark) as LinearLayout).childCount <= 0) {
            return
        }
        pagerAdapter!!.notifyDataSetChanged()
        (findViewById(R.id.view_pager) as ViewPager).setCurrentItem(position)
        oldPosition = position
        if ((findViewById(R.id.ll_mark) as LinearLayout).getChildAt(position) == null) {
            return
        }
        (findViewById(R.id.ll_mark) as LinearLayout).getChildAt(position).findViewById<TextView>(R.id
            .text_mark).setBackgroundResource(R.drawable.shape_mark_image_gray)
        (findViewById(R.id.ll_mark) as LinearLayout).visibility = if ((findViewById
                (R.id.ll_mark) as LinearLayout).childCount > 1
        ) View.VISIBLE else View.GONE
    }

    /**
     * The player is released before the superclass teardown.
     */
    override fun onDestroy() {
        (findViewById(R.id.video_view_play) as XYPlayVideoLayout?)?.release()
        super.onDestroy()
    }

}
