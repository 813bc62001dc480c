/*
 * Runs a feedback screen where the user attaches up to four pictures, or a video thumbnail, shown
 * in a four-column grid. The grid's adapter reads `list`, which holds the picked bitmaps followed
 * by a null entry that acts as the add cell. `fileList` keeps the matching Uris in the same order,
 * so a preview opens the right file. Tapping the add cell starts the picture selector, and its
 * result comes back through onActivityResult. setImage or setVideo then decode each item and hand
 * it to addBitmap, and deleting a cell removes the same index from both lists.
 */
package com.selrero.main.report

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.selrero.base.imageloader.GlideEngine
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.record.adapter.PictureSelectorAdapter
import com.selrero.utils.L
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYToastUtil

import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.activity_feed_back.*

import okhttp3.MultipartBody

class FeedBackActivity : BaseActivity(), View.OnClickListener {

    val TAG=FeedBackActivity::class.java.simpleName

    private lateinit var selectorAdapter: PictureSelectorAdapter

    /**
     * Set from either picker result when a video is chosen; while isVideo is true,
     * clickImageOrVideo sends this path to the preview instead of fileList.
     */
    private var videoPath: String? = null

    /**
     * Becomes true after a non-empty video path is set and is reset to false for each image in
     * setImage; it decides what the preview screen receives.
     */
    private var isVideo = false

    /**
     * Grid capacity; list never keeps more than this many entries, e.g. four bitmaps and no null,
     * or three bitmaps plus the null add cell.
     */
    private val PICTURE_SELECT_MAX_COUNT =4

    /**
     * Thumbnails backing the adapter; while there is room the last entry is null and stands for
     * the add cell, and addBitmap inserts new bitmaps before it.
     */
    private lateinit var list: ArrayList<Bitmap?>

    private val tempList:ArrayList<MultipartBody.Part> = ArrayList()
    //已选图片的Uri列表
    private val fileList:ArrayList<Uri>  = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*浅色状态栏模式*/
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_feed_back)

        init()
    }

    private fun init() {
        common_title_bar?.closeLayout?.setOnClickListener {
            finish()
        }
        common_title_bar?.setBlackBackIcon()

        tv_submit.setOnClickListener(this)
        initPhotosView()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {finish()
            }
        }
    }


    private fun initPhotosView() {

        list = ArrayList()
        // Four columns, matching the spacing decoration and the selector's imageSpanCount.
        val gridLayoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        val space = XYDisplayUtil.dp2px(5)
        recycler_pictures.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                space,
                false
            )
        )
        recycler_pictures.setHasFixedSize(true)
        selectorAdapter = PictureSelectorAdapter(this, list)
        selectorAdapter.setListener(object : PictureSelectorAdapter.ClickListener {
            override fun clickDelete(position: Int) {
                // A full grid has no add cell, so the null is appended first to bring it back
                // after the removal, e.g. deleting index 1 from [b1,b2,b3,b4] gives
                // [b1,b2,b3,b4,null] and then [b1,b3,b4,null].
                if (list.size == PICTURE_SELECT_MAX_COUNT && list[list.size - 1] != null) {
                    list.add(null)
                }
                if (position in 0 until list.size) {
                    list.removeAt(position)
                }
                // fileList receives a Uri for every shown bitmap, so it is trimmed at the same
                // position as list to keep them aligned.
                if (position in 0 until fileList.size){
                    fileList.removeAt(position)
                }
                selectorAdapter.notifyDataSetChanged()
            }

            override fun clickAddPhoto() {
                // Blocks picking only when the grid is full, that is four entries with a non-null
                // last one; three bitmaps plus the null cell still pass.
                if (list.size >= PICTURE_SELECT_MAX_COUNT) {
                    if (list[list.size - 1] != null) {
                        XYToastUtil.show("最多上传${PICTURE_SELECT_MAX_COUNT}张图片")
                        return
                    }
                }
                chooseMorePhotos()
            }

            override fun clickImageOrVideo(position: Int) {
                val intent = Intent(this@FeedBackActivity,LookPictureActivity::class.java)
                // A video preview gets only the path; an image preview gets the whole Uri list and
                // the tapped index, which relies on fileList matching list position for position.
                if (isVideo) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        intent.putExtra("video_path",videoPath)
                    }
                } else {
                    intent.putExtra("imgUriList",fileList)
                    intent.putExtra("position",position)
                }
                startActivity(intent)

            }
        })
        recycler_pictures.layoutManager = gridLayoutManager
        recycler_pictures.adapter = selectorAdapter
        // Seeds the add cell so an empty grid shows one cell that triggers clickAddPhoto.
        list.add(null)
        selectorAdapter.notifyDataSetChanged()
    }

    /**
     *
     * @param requestCode 188为选择图片的返回码，300为相机的返回码
     * @param resultCode Activity.RESULT_OK = -1为成功
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Shows the request code on every return, before the result code is checked.
        XYToastUtil.show("返回结果 "+requestCode)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        data ?: return
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item decides whether the result is a video; an empty or
                // null selection ends handling here.
                var fileUri = selectList?.takeIf { it.isNotEmpty() }?.let {
                    Uri.fromFile(File(it[0].path))
                } ?: return
                val type = data.type
                val filePath = fileUri.path!!
                // Counted as a video when the path contains "video" without an image extension,
                // ends with mp4, or the intent's type mentions video.
                if (filePath.contains("video") && !(filePath.endsWith("png") || filePath.endsWith("jpg") || filePath.endsWith(
                        "jpeg"
                    ))
                    || filePath.endsWith("mp4")
                    || (!TextUtils.isEmpty(type) && type!!.contains("video"))
                ) {
                    // 视频文件路径返回
                    videoPath = filePath
                    setVideo(videoPath)
                    return
                }
                else {
                    // 图片uri组合
                    val uriList = ArrayList<Uri?>()
                    for (media in selectList) {
                        val uri: Uri?
                        if (media.isCompressed) {
                            uri = Uri.fromFile(File(media.compressPath))
                        } else {
                            uri = Uri.fromFile(File(media.path))
                        }
                        if (uri != null) {
                            uriList.add(uri)
                        }
                    }
                    // 设置为图片
                    setImage(uriList as ArrayList<Uri>?)
                }
            }
            // The camera result; its camera_type extra says whether a single video path or a list
            // of image Uris is attached.
            300 -> {
                // 相机返回
                val type = data.getStringExtra("camera_type")
                if ("video_path" == type) {
                    // 视频地址
                    videoPath = data.getStringExtra("video_path")
                   setVideo(videoPath)
                } else if ("image_uri" == type) {
                    // 图片uri组合
                    val uriList = data.getParcelableArrayListExtra<Uri>("image_uri")
                   setImage(uriList)
                }
            }
        }
    }

    /**
     * 设置视频路径
     * @param videoStr
     */
    private fun setVideo(videoStr: String?) {
        videoPath = videoStr

        L.i(TAG,"setVideo "+videoStr)

        // An empty path leaves isVideo unchanged and shows an error toast instead.
        if (!TextUtils.isEmpty(videoPath)) {
            isVideo = true

            // The thumbnail arrives through a callback, and the file Uri is recorded only if
            // addBitmap accepted the bitmap.
            XYBitmapUtils.getBitmap(videoPath) {
                // The video thumbnail also gets a Uri entry, so fileList stays aligned with list.
                if (addBitmap(it)) {
                    fileList.add(Uri.fromFile(File(videoStr)))
                }
            }

        } else {
            XYToastUtil.show("获取视频失败")
        }
    }

    private fun addBitmap(bitmap:Bitmap?): Boolean {
        if (bitmap != null) {
            // Inserts just before the trailing null cell, and the null is dropped once the list
            // reaches five entries, so a full grid shows four pictures and no add cell. For
            // example, adding b4 to [b1,b2,b3,null] gives [b1,b2,b3,b4].
            list.add(list.size - 1, bitmap)
            if (list.size == PICTURE_SELECT_MAX_COUNT + 1) {
                list.removeAt(list.size - 1)
            }
        } else {
            XYToastUtil.show("选择照片出错，请重新选择")
        }
        selectorAdapter.notifyDataSetChanged()
        // Reports whether a bitmap was added, so callers append a Uri only on success and fileList
        // stays the same length as the bitmaps.
        return bitmap!=null
    }
    /**
     * 设置图片
     * @param uriList
     */
    private fun setImage(uriList: ArrayList<Uri>?) {
        L.i(TAG,"setimage "+uriList)
        uriList?:return
        if(uriList.size!=0){

            uriList?.forEach {
                // Each image marks the grid as holding images, so previews read fileList rather
                // than videoPath.
                isVideo = false
                setBitmap(it)
            }
        }
    }

    private fun setBitmap(uri:Uri) {
        try {
            // use closes the stream; a null stream or an image that cannot be decoded yields null,
            // which addBitmap reports with a toast.
            val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            var flag = addBitmap(bitmap)
            if(flag){
                fileList.add(uri)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            XYToastUtil.show("显示图片出错")
        }

    }


    /**
     * 拍照或选取多张图片
     */
    private fun chooseMorePhotos() {
        var cameraFlag = false
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            XYToastUtil.show("请插入手机存储卡再使用本功能")
            return
        }
        // Videos are offered only while list has at most one entry, that is just the add cell;
        // once a picture is shown, later picks are limited to images.
        if (list.size <= 1) cameraFlag = true
        PictureSelector.create(this)
            .openGallery(if (cameraFlag) PictureMimeType.ofAll() else PictureMimeType.ofImage())
            .maxSelectNum(PICTURE_SELECT_MAX_COUNT + 1 - list.size)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .previewVideo(true)
            .enablePreviewAudio(false)
            .isCamera(true)
            .imageFormat(PictureMimeType.PNG)
            .isZoomAnim(true)
            .imageEngine(GlideEngine(0.5f))
            .setOutputCameraPath("/CustomPath")
            .enableCrop(false)
            .compress(true)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(true)
            .showCropFrame(true)
            .showCropGrid(true)
            .openClickSound(false)
            .previewEggs(true)
            .cropCompressQuality(98)
            .minimumCompressSize(100)
            .synOrAsy(true)
            .rotateEnabled(true)
            .scaleEnabled(true)
            .videoMaxSecond(60)
            .recordVideoSecond(30)
            .isDragFrame(true)
            .theme(R.style.picture_default_style)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
