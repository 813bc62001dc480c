/*
 * Runs a report screen where the user picks report tags, types a description and attaches pictures
 * or a video, then posts everything as a multipart request through ReportModel. The tag grid is
 * filled from ReportModel.getReportTags, and the picture grid is only built inside that callback.
 * Two lists move together: list holds the bitmaps shown in the picture grid, ending in a null
 * "add" cell, and fileList holds the URIs of the image bitmaps in the same order. A video bitmap
 * sits in list with no fileList entry, and fileIndexOf converts grid positions to fileList indices
 * around it. Each change to tags, text or attachments calls refreshSubmitButton, which only
 * recolours the button; report() repeats the checks itself before uploading.
 */
package com.selrero.main.report

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.selrero.base.imageloader.GlideEngine
import com.selrero.R
import com.selrero.common.CommonSelectCallBack
import com.selrero.main.base.BaseActivity
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.record.adapter.PictureSelectorAdapter
import com.selrero.main.report.adapter.ReportAdapter
import com.selrero.main.report.bean.ReportBean
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.main.report.model.ReportModel
import com.selrero.utils.L
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import java.io.File
import java.io.FileNotFoundException

import kotlinx.android.synthetic.main.activity_tell.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReportActivity : BaseActivity(), View.OnClickListener {
    val TAG = ReportActivity::class.java.simpleName

    /**
     * 最多可选图片数
     */
    private val PICTURE_SELECT_MAX_COUNT: Int = 4
    /**
     * Bitmaps shown in the picture grid, passed by reference to the adapter. While fewer than
     * PICTURE_SELECT_MAX_COUNT pictures are attached, the last entry is a null that serves as the
     * add cell; addBitmap drops it once the grid is full and clickDelete puts it back.
     */
    private var list: ArrayList<Bitmap?>? = null

    private var isVideo = false
    private var videoPath: String? = null
    /**
     * Identity of this bitmap is what fileIndexOf searches for in list to find the video's cell.
     */
    private var videoBitmap: Bitmap? = null
    private var mAdapter: ReportAdapter? = null
    /**
     * Rebuilt from fileList on every report() call.
     */
    private val tempList = ArrayList<MultipartBody.Part>()
    /**
     * URIs of decoded images, kept in the same order as their bitmaps in list. A URI is added only
     * after its bitmap was decoded and inserted, so the two lists stay aligned.
     */
    private val fileList = ArrayList<Uri>()
    private val mReportList = ArrayList<ReportBean>()

    /**
     * Comes from the "report_param_bean" extra; the safe cast leaves it null when the extra is
     * missing or of another type. It supplies the input hint and is passed to postReport.
     */
    private var mParam: ReportParamBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = 0
        setContentView(R.layout.activity_tell)
        mParam = intent?.getSerializableExtra("report_param_bean") as? ReportParamBean
        if (!XYStringUtils.isEmpty(mParam?.hint)) {
            edit_content?.hint = mParam?.hint
        }
        init()
    }

    private fun init() {
        common_title_bar?.setTitle("举报")
        common_title_bar?.closeLayout?.setOnClickListener { finish() }
        common_title_bar?.setBlackBackIcon()
        common_title_bar?.setRightDesc("")
        common_title_bar?.getRightDescView()?.setOnClickListener {
        }

        // The button always responds to clicks; its colour is only a hint, and report() does the
        // real validation.
        tv_submit.setOnClickListener { report() }

        edit_content.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length against 150.
                text_counts.text = "${edit_content.length()}/150"
                refreshSubmitButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        // The tag grid and the picture grid are set up only when this callback runs, so no picture
        // click can arrive before it.
        ReportModel.getReportTags {
            it?.forEach { bean ->
                mReportList.add(bean)
            }

           // Any tag whose name contains "拉黑" starts out selected.
           mReportList.forEach { bean ->
                if (bean.name?.contains("拉黑") == true) {
                    bean.selected = true
                }
            }
            val mLayoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
            val spaceEnd = XYDisplayUtil.dp2px( 8)
            recycler_view.addItemDecoration(GridSpacingItemDecoration(2, spaceEnd, true))
            recycler_view.setHasFixedSize(true)

            mAdapter = ReportAdapter(this@ReportActivity, mReportList, object : CommonSelectCallBack<ReportBean> {
                override fun onSelect(position: Int?, bean: ReportBean) {
                    refreshSubmitButton()
                }
            })
            recycler_view.layoutManager = mLayoutManager
            recycler_view.adapter = mAdapter

            initPhotosView()
        }
        // Runs before the tags arrive, while mReportList and fileList are still empty, so the
        // button starts gray.
        refreshSubmitButton()
    }

    /**
     * 根据已选举报类型、已选图片和输入内容刷新提交按钮样式
     */
    fun refreshSubmitButton() {
        // Collects the selected ids with no separator, because this string is only checked for
        // emptiness. The button turns red only with at least one tag, at least one image URI and
        // non-empty text; a video alone leaves fileList empty and keeps it gray.
        mTempReport.clear()
        mReportList.forEach {
            if (it.selected == true) {
                mTempReport.append(it.id)
            }
        }

        L.v(TAG, "举报提交的id [错误的]:: $mTempReport")
        val editContent = edit_content?.text?.toString()
        var isSubmitEnable = false
        if (!XYStringUtils.isEmpty(mTempReport.toString())) {
            isSubmitEnable = if (fileList.size > 0 && !XYStringUtils.isEmpty(editContent)) {
                true
            } else {
                false
            }
        }

        tv_submit?.apply {
            if (isSubmitEnable) {
                this.setBackgroundResource(R.drawable.selector_common_button_style_red)
            } else {
                this.setBackgroundResource(R.drawable.selector_common_button_style_gray)
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.text_back -> finish()
        }
    }

    /**
     * Builds a four-column picture grid that starts with just the null add cell.
     */
    private fun initPhotosView() {
        list = ArrayList()
        val layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        val space = XYDisplayUtil.dp2px( 5)
        recycler_pictures.addItemDecoration(GridSpacingItemDecoration(4, space, false))
        recycler_pictures.setHasFixedSize(true)

        selectorAdapter = com.selrero.main.record.adapter.PictureSelectorAdapter(this, list!!)
        selectorAdapter?.setListener(object : com.selrero.main.record.adapter.PictureSelectorAdapter.ClickListener {
            override fun clickDelete(position: Int) {
                // Worked out before list changes, because fileIndexOf scans list for the video
                // bitmap.
                val fileIndex = fileIndexOf(position)
                // When all four cells hold pictures there is no add cell, so one is appended
                // first. Example: [a,b,c,d] deleting position 1 becomes [a,b,c,d,null], then
                // [a,c,d,null].
                if (list!!.size == PICTURE_SELECT_MAX_COUNT && list!![list!!.size - 1] != null) {
                    list!!.add(null)
                }
                if (position in 0 until list!!.size) {
                    list!!.removeAt(position)
                }
                // Removes the matching entry from the URI list. A video thumbnail has no entry
                // there, so deleting it clears the video instead.
                if (fileIndex < 0) {
                    isVideo = false
                    videoPath = null
                    videoBitmap = null
                } else if (fileIndex in 0 until fileList.size) {
                    fileList.removeAt(fileIndex)
                }
                selectorAdapter!!.notifyDataSetChanged()
                refreshSubmitButton()
            }

            override fun clickAddPhoto() {
                refreshSubmitButton()
                // A non-null last cell at maximum size means the grid is full and has no add cell.
                if (list!!.size >= PICTURE_SELECT_MAX_COUNT && list!![list!!.size - 1] != null) {
                    XYToastUtil.show("最多上传${PICTURE_SELECT_MAX_COUNT}张图片")
                } else {
                    chooseMorePhotos()
                }
            }

            override fun clickImageOrVideo(position: Int) {
                refreshSubmitButton()
                val lookPictureIntent = Intent(this@ReportActivity, LookPictureActivity::class.java)
                // The video cell opens the viewer with its path. An image cell passes the whole
                // fileList and its index there, which differs from the grid position when a video
                // sits in front of it.
                if (fileIndexOf(position) < 0) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        lookPictureIntent.putExtra("video_path", videoPath)
                    }
                } else {
                    lookPictureIntent.putExtra("imgUriList", fileList)
                    lookPictureIntent.putExtra("position", fileIndexOf(position))
                }
                this@ReportActivity.startActivity(lookPictureIntent)
            }
        })
        recycler_pictures.layoutManager = layoutManager
        recycler_pictures.adapter = selectorAdapter

        // Appended after the adapter is attached; every later insert goes in front of this null.
        list!!.add(null)
        selectorAdapter!!.notifyDataSetChanged()
    }

    /**
     * Shared buffer that refreshSubmitButton clears and refills on each call.
     */
    var mTempReport = StringBuilder()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                //相册返回
                val selectList = PictureSelector.obtainMultipleResult(data)
                // A cancelled or empty selection returns before refreshSubmitButton runs.
                if (selectList == null || selectList.isEmpty()) {
                    return
                }
                val imageUri = Uri.fromFile(File(selectList[0].path))
                val mimeType = data.type
                // Only the first picked item decides whether the result is a video: its path
                // contains "video" without an image extension, or it ends in "mp4", or the result
                // intent's type contains "video". Otherwise every item is handled as an image.
                if (imageUri.path!!.contains("video") && !imageUri.path!!.endsWith("png") && !imageUri.path!!.endsWith("jpg") && !imageUri.path!!.endsWith("jpeg")) {
                    videoPath = imageUri.path
                    setVideo(videoPath)
                } else if (imageUri.path!!.endsWith("mp4")) {
                    videoPath = imageUri.path
                    setVideo(videoPath)
                } else if (!TextUtils.isEmpty(mimeType) && mimeType!!.contains("video")) {
                    videoPath = imageUri.path
                    setVideo(videoPath)
                } else {
                    var i = 0
                    val uriList = ArrayList<Uri>()
                    while (i <= selectList.size - 1) {
                        // Since chooseMorePhotos turns compression on, the compressed file is used
                        // when the item reports one; otherwise the original path is used.
                        if (selectList[i].isCompressed) {
                            val srcUri = Uri.fromFile(File(selectList[i].compressPath))
                            if (srcUri != null) {
                                uriList.add(srcUri)
                            }
                        } else {
                            val srcUri = Uri.fromFile(File(selectList[i].path))
                            if (srcUri != null) {
                                uriList.add(srcUri)
                            }
                        }
                        i++
                    }
                    setImage(uriList)
                }
            } else if (requestCode == 300) {
                //视频拍照
                val cameraType = data.getStringExtra("camera_type")
                when (cameraType) {
                    "video_path" -> {
                        videoPath = data.getStringExtra("video_path")
                        setVideo(videoPath)
                    }
                    "image_uri" -> {
                        val photoParcelList = data.getParcelableArrayListExtra<Uri>("image_uri")
                        setImage(photoParcelList)
                    }
                }
            }
            // Runs after every OK result that carries data, whichever branch handled it.
            refreshSubmitButton()
        }
    }

    private fun report() {
        // Selected ids are joined with a trailing comma; for example, ids 3 and 5 give "3,5,".
        val reportTags = StringBuilder()
        mReportList.forEach {
            if (it.selected == true) {
                reportTags.append(it.id)
                reportTags.append(",")
            }
        }
        L.v(TAG, "举报提交的id【正确的】:: $reportTags")
        // Inside also, return leaves report() right after the toast, so checks run in order (tags,
        // then images, then text) and stop at the first failure.
        if (XYStringUtils.isEmpty(reportTags.toString())) XYToastUtil.show("举报类型不能为空").also { return }
        if (fileList.size <= 0) XYToastUtil.show("请上传举报图片").also { return }
        val content = edit_content?.text?.toString()
        if (XYStringUtils.isEmpty(content)) XYToastUtil.show("编辑内容不能为空").also { return }

        tempList.clear()
        if (fileList.isNotEmpty()) {
            for (index in 0..fileList.size - 1) {
                val uri = fileList[index]
                val file = File(uri.path ?: "")
                if (file.exists()) {
                    val requestFile = RequestBody.create(MediaType.parse("image/*")!!, file)
                    val fileResult = MultipartBody.Part.createFormData("images[]", file.name, requestFile)
                    tempList.add(fileResult)
                }
            }
        } else {
            val fileResult = MultipartBody.Part.createFormData("", "")
            tempList.add(fileResult)
        }
        // A non-null callback value counts as success and closes the screen; null keeps the screen
        // open so the user can try again.
        ReportModel.postReport(this, content, mParam, reportTags.toString(), tempList) {
            if (it != null) {
                XYToastUtil.show("举报成功")
                XYSoftKeyUtil.hideSoftInput(this@ReportActivity)
                finish()
            } else {
                XYToastUtil.show("举报失败，重新尝试~")
            }
        }
    }

    private var selectorAdapter: com.selrero.main.record.adapter.PictureSelectorAdapter? = null

    /**
     * Maps a grid position to a fileList index. Example: list [img0, video, img1, null] gives
     * videoIndex 1, so position 1 returns -1, position 2 returns 1 and position 0 returns 0. With
     * no video, videoIndex is -1 and the position is returned unchanged.
     */
    private fun fileIndexOf(position: Int): Int {
        val videoIndex = list!!.indexOfFirst { it != null && it === videoBitmap }
        return when {
            videoIndex == position -> -1
            videoIndex in 0 until position -> position - 1
            else -> position
        }
    }

    private fun setVideo(videoStr: String?) {
        videoPath = videoStr
        L.i(TAG, "setVideo $videoStr")
        if (!TextUtils.isEmpty(videoPath)) {
            isVideo = true
            // The thumbnail comes back through a callback, and videoBitmap is set only if the
            // bitmap was not null and went into the grid.
            XYBitmapUtils.getBitmap(videoPath) { bitmap ->
                if (addBitmap(bitmap)) {
                    videoBitmap = bitmap
                }
            }
        } else {
            XYToastUtil.show("获取视频失败")
        }
    }

    /**
     * Inserts the bitmap just before the last entry, which should be the add cell. Example:
     * [a,b,c,null] plus d gives [a,b,c,d,null]; the size is now 5, so the null is removed, leaving
     * [a,b,c,d]. Returns whether a bitmap was added.
     */
    private fun addBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap != null) {
            list!!.add(list!!.size - 1, bitmap)
            if (list!!.size == PICTURE_SELECT_MAX_COUNT + 1) {
                list!!.removeAt(list!!.size - 1)
            }
            selectorAdapter!!.notifyDataSetChanged()
        } else {
            XYToastUtil.show("选择照片出错，请重新选择")
        }
        return bitmap != null
    }

    /**
     * A null or empty list does nothing; otherwise each URI is decoded and added on its own.
     */
    private fun setImage(uriList: ArrayList<Uri>?) {
        if (uriList == null || uriList.size == 0) {
            return
        }
        for (i in 0 until uriList.size) {
            setBitmap(uriList[i])
        }
    }

    private fun setBitmap(uri: Uri) {
        try {
            // If openInputStream returns null or decoding fails, bitmap is null, so addBitmap
            // shows an error and no URI is recorded.
            val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            if (addBitmap(bitmap)) {
                fileList.add(uri)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            XYToastUtil.show("显示图片出错")
        }
    }

    /**
     * Returns the typed text, or "" when XYStringUtils reports it as empty.
     */
    private fun getEditTextContent(): String {
        val editContent = edit_content.text.toString()
        if (!XYStringUtils.isEmpty(editContent)) {
            return editContent
        }
        return ""
    }

    private fun chooseMorePhotos() {
        // The picker is opened only when external storage is mounted.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            XYToastUtil.show("请插入手机存储卡再使用本功能")
            return
        }
        // 尚未选择任何图片时允许选择视频
        val allowAll = list!!.size <= 1
        PictureSelector.create(this)
                .openGallery(if (allowAll) PictureMimeType.ofAll() else PictureMimeType.ofImage())
                .maxSelectNum(PICTURE_SELECT_MAX_COUNT + 1 - list!!.size)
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
