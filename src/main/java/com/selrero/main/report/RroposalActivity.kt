/*
 * Collects a complaint or suggestion as free text plus up to four picture or video thumbnails,
 * then posts it through ReportModel. The thumbnail grid is backed by list, whose trailing null
 * entry is the add tile. Picker and camera results flow through onActivityResult into setImage or
 * setVideo, which decode bitmaps into list while fileList records image Uris in the same order. On
 * submit, report turns fileList and videoPath into multipart parts in tempList, or sends the text
 * alone when no file part exists. While isVideo is set, every thumbnail position maps to the
 * fileList index one lower.
 */
package com.selrero.main.report

import android.app.Activity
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
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.selrero.base.imageloader.GlideEngine
import com.selrero.R
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.base.BaseActivity
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.record.adapter.PictureSelectorAdapter
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.main.report.model.ReportModel
import com.selrero.utils.L
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import kotlinx.android.synthetic.main.activity_proposal.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.FileNotFoundException

/**
 * 投诉与建议
 */
class RroposalActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filesystem path of the chosen video; set by setVideo and by the camera result, and cleared
     * when the video thumbnail is deleted.
     */
    private var videoPath: String? = null
    private lateinit var selectorAdapter: PictureSelectorAdapter
    /**
     * True while a video thumbnail is in the grid; report only uploads videoPath when this is set.
     */
    private var isVideo = false
    val TAG = RroposalActivity::class.java.simpleName

    private var mParam: ReportParamBean? = null
    /**
     * Adapter data: bitmaps in display order followed by a null add tile; the null is dropped once
     * four bitmaps fill the grid and put back on delete.
     */
    private var list = ArrayList<Bitmap?>()
    /**
     * Cap on thumbnails; the picker limit and the full-grid checks are all derived from it.
     */
    private val PICTURE_SELECT_MAX_COUNT = 4
    //保存图片(本地Uri)的数组
    private val fileList = ArrayList<Uri>()

    // 暂存图片的文件流
    private val tempList = ArrayList<MultipartBody.Part>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        setContentView(R.layout.activity_proposal)
        // Keeps the extra only when it is a ReportParamBean; a missing or other value leaves
        // mParam null, so the layout's own hint stays.
        mParam = intent?.getSerializableExtra("report_param_bean")
                .let {
                    if (it is ReportParamBean) {
                        it
                    } else {
                        null
                    }
                }
        if (!XYStringUtils.isEmpty(mParam?.hint)) {
            edit_content?.hint = mParam?.hint
        }
        // init runs after setContentView because it reaches the layout's views through synthetic
        // properties.
        init()
    }

    private fun init() {
        common_title_bar?.setTitle("投诉与建议")
        common_title_bar?.closeLayout?.setOnClickListener {
            finish()
        }
        common_title_bar?.setBlackBackIcon()
        common_title_bar?.setRightDesc("")
        common_title_bar?.getRightDescView()?.setOnClickListener {
        }

        // report validates the text itself, since refreshSubmitButton only recolours the button
        // and never disables it.
        tv_submit.setOnClickListener {
            report()
        }

        edit_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current character count against 1000, e.g. 12 characters gives
                // 12/1000; no limit is applied here.
                text_counts.text = "${edit_content.length()}/1000"
                refreshSubmitButton()
            }

        })

        initPhotosView()
        // Run once at start so the button begins gray while the field is empty.
        refreshSubmitButton()
    }

    /**
     * Gray background when XYStringUtils.isEmpty judges the text empty, red otherwise; it is
     * re-run after text changes, picker results and thumbnail taps.
     */
    private fun refreshSubmitButton() {
        if (XYStringUtils.isEmpty(edit_content?.text?.toString())) {
            tv_submit?.setBackgroundResource(R.drawable.selector_common_button_style_gray)
        } else {
            tv_submit?.setBackgroundResource(R.drawable.selector_common_button_style_red)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_movie -> {
                finish()
            }
        }
    }

    private fun initPhotosView() {
        list = ArrayList()
        // Four columns, matching PICTURE_SELECT_MAX_COUNT, so four tiles fill one row.
        var gridLayoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        var px = XYDisplayUtil.dp2px(5)
        recycler_pictures.addItemDecoration(GridSpacingItemDecoration(4, px,false))
        recycler_pictures.setHasFixedSize(true)
        selectorAdapter = PictureSelectorAdapter(this, list)
        selectorAdapter.setListener(object : PictureSelectorAdapter.ClickListener {
            override fun clickDelete(position: Int) {
                // 当前图片为4张时，最后为连接，删除，然后重新添加连接才可以继续选
                if (list.size == PICTURE_SELECT_MAX_COUNT && list[list.size - 1] != null) {
                    // E.g. [b1,b2,b3,b4] becomes [b1,b2,b3,b4,null], so after one bitmap is
                    // removed the add tile is back.
                    list.add(null)
                }
                //删除当前 position
                if (position >= 0 && position < list.size) {
                    list.removeAt(position)
                }

                // fileList gets one entry per decoded image in the same order as the thumbnails;
                // a video thumbnail sits first and has no entry, so positions shift by one.
                if (isVideo && position == 0) {
                    isVideo = false
                    videoPath = null
                } else {
                    val filePosition = if (isVideo) position - 1 else position
                    if (filePosition >= 0 && filePosition < fileList.size) {
                        fileList.removeAt(filePosition)
                    }
                }

                selectorAdapter.notifyDataSetChanged()
                refreshSubmitButton()
            }

            override fun clickAddPhoto() {
                refreshSubmitButton()
                // Full means four entries with a bitmap last, i.e. no add tile; with
                // [b1,b2,b3,null] the check fails and the picker opens for one more.
                if (list.size >= PICTURE_SELECT_MAX_COUNT && list[list.size - 1] != null) {
                    XYToastUtil.show("最多上传${PICTURE_SELECT_MAX_COUNT}张图片")
                    return
                }
                //选择图片
                chooseMorePhotos()
            }

            override fun clickImageOrVideo(position: Int) {
                refreshSubmitButton()
                //查看
                val intent = Intent(this@RroposalActivity, LookPictureActivity::class.java)
                // The video thumbnail sends only video_path, and nothing if that path is empty; an
                // image sends the whole fileList with its index, e.g. tapping position 2 with a
                // video first opens fileList[1].
                if (isVideo && position == 0) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        intent.putExtra("video_path", videoPath)
                    }
                } else {
                    intent.putExtra("imgUriList", fileList)
                    intent.putExtra("position", if (isVideo) position - 1 else position)
                }
                startActivity(intent)
            }

        })
        recycler_pictures.setLayoutManager(gridLayoutManager)
        recycler_pictures.setAdapter(selectorAdapter)
        list.add(null)
        selectorAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or data-less results change nothing, and the button is not refreshed for them.
        if (resultCode != Activity.RESULT_OK || null == data) {
            return
        }
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.isNullOrEmpty()) return
                    // Only the first selected item decides whether the whole result is treated as
                    // a video.
                    var uri = Uri.fromFile(File(selectList[0].path))
                    val type = data.type
                    // && binds tighter than ||, so this is true for a path containing video that
                    // does not end in png, jpg or jpeg, for any path ending in mp4, or when the
                    // result intent's type contains video.
                    if (uri.path.contains("video") && !uri.path.endsWith("png")
                        && !uri.path.endsWith("jpg") && !uri.path.endsWith("jpeg")
                        || uri.path.endsWith("mp4")
                        || !TextUtils.isEmpty(type) && type.contains("video")
                    ) {
                        val path = uri.path
                        videoPath = path
                        setVideo(videoPath)
                    } else {
                        // Shadows the field list; holds the Uris to decode, preferring the
                        // compressed file when the picker produced one.
                        var list = mutableListOf<Uri>()
                        var i = 0
                        val length = selectList.size - 1
                        // The loop body is empty: the condition adds selectList[i] and advances i,
                        // running once for each index from 0 to length.
                        while (if (length < 0) false else {
                                if (selectList[i].isCompressed())
                                    Uri.fromFile(File(selectList[i].compressPath))?.let { it1 ->
                                        list.add(
                                            it1
                                        )
                                    }
                                else Uri.fromFile(File(selectList[i].path))?.let {
                                        it1 -> list.add(it1)
                                }
                                i++
                                i <= length
                            }
                        ) {

                        }
                        setImage(list as ArrayList<Uri>?)
                    }
                }
            }
            // Request code 300 carries camera_type, which says whether video_path or image_uri
            // holds the capture; any other value adds nothing.
            300 -> {
                val cameraType = data.getStringExtra("camera_type")
                if ("video_path" == cameraType) {
                    val path = data.getStringExtra("video_path")
                    videoPath = path
                    setVideo(path)
                } else if ("image_uri" == cameraType) {
                    setImage(data.getParcelableArrayListExtra("image_uri"))
                }
            }
        }
        refreshSubmitButton()
    }

    private fun report() {
        val content = edit_content?.text?.toString()
        if (XYStringUtils.isEmpty(content)) {
            XYToastUtil.show("编辑内容不能为空")
            return
        }

        // Cleared first so a second tap does not resend parts built by an earlier attempt.
        tempList?.clear()
        if (fileList.isNotEmpty()) {
            for (i in 0..fileList.size - 1) {
                // The Uri's path is read as a file path; an entry whose file does not exist is
                // skipped without notice, which can leave tempList empty.
                val path = fileList?.get(i)?.path ?: ""
                val file = File(path)
                if (file.exists()) {
                    val requestFile: RequestBody =
                        RequestBody.create(MediaType.parse("image/*")!!, file)
                    val body: MultipartBody.Part =
                        MultipartBody.Part.createFormData(
                            "images[]",
                            file.getName(),
                            requestFile
                        )
                    tempList.add(body)
                }
            }
        }

        // A picked video goes up as its own part, beside the pictures.
        if (isVideo && !TextUtils.isEmpty(videoPath)) {
            val video = File(videoPath!!)
            if (video.exists()) {
                tempList.add(MultipartBody.Part.createFormData("video", video.getName(),
                    RequestBody.create(MediaType.parse("video/*")!!, video)))
            }
        }

        // If no file is left, the text-only request is sent instead of the multipart one.
        if (tempList.isNullOrEmpty()) {
            // Both branches treat the callback alike: a null response shows a failure toast and
            // keeps the screen open for a retry, any other response hides the keyboard and closes
            // it.
            ReportModel.postProposalText(content) { res: CommonResponse? ->
                if (null == res) {
                    XYToastUtil.show("提交失败，重新尝试~")
                } else {
                    XYToastUtil.show("提交成功")
                    XYSoftKeyUtil.hideSoftInput(this)
                    finish()
                }
            }
        } else {
            ReportModel.postProposal(content, tempList) { res: CommonResponse? ->
                if (null == res) {
                    XYToastUtil.show("提交失败，重新尝试~")
                } else {
                    XYToastUtil.show("提交成功")
                    XYSoftKeyUtil.hideSoftInput(this)
                    finish()
                }
            }
        }
    }

    /**
     * Stores the path even when empty; only a non-empty path sets isVideo and asks XYBitmapUtils
     * for a bitmap to pass to addBitmap.
     */
    private fun setVideo(str: String?) {
        videoPath = str
        L.i(TAG, "setVideo $str")
        if (!TextUtils.isEmpty(videoPath)) {
            // Marks the selection as a video, so tapping the first thumbnail opens the video path
            // instead of the image list.
            isVideo = true
            XYBitmapUtils.getBitmap(videoPath) { bitmap ->
                addBitmap(bitmap)
            }
        } else {
            XYToastUtil.show("获取视频失败")
        }
    }

    /**
     * Inserts before the last entry, which is expected to be the add tile, then drops the last
     * entry when the list reaches five: [b1,b2,b3,null] plus b4 gives [b1,b2,b3,b4,null], so the
     * null is removed. Returns whether a bitmap was added, which setBitmap uses to decide whether
     * to record the Uri.
     */
    private fun addBitmap(bitmap: Bitmap?): Boolean {
        if (null != bitmap) {
            list.add(list.size - 1, bitmap)
            if (list.size == PICTURE_SELECT_MAX_COUNT + 1) {
                list.removeAt(list.size - 1)
            }
            selectorAdapter.notifyDataSetChanged()
        } else {
            XYToastUtil.show("选择照片出错，请重新选择")
        }
        return (null != bitmap)
    }

    /**
     * Decodes each Uri in order; the do-while runs once per element, from index 0 to the last,
     * after the empty check above.
     */
    private fun setImage(uriList: ArrayList<Uri>?) {
        if (uriList.isNullOrEmpty()) {
            return
        }
        var i = 0
        val it = uriList.size - 1
        if (it < 0)
        else {
            do {
                val i2 = i
                i++

                setBitmap(uriList[i2])
            } while (i <= it)
        }
    }

    /**
     * The Uri joins fileList only after its bitmap is added, keeping fileList aligned with the
     * image thumbnails; a stream that decodes to null adds to neither list. Only
     * FileNotFoundException is caught here.
     */
    private fun setBitmap(uri: Uri) {
        try {
            if (addBitmap(contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) })) {
                fileList.add(uri)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            XYToastUtil.show("显示图片出错")
        }
    }

    /**
     * Returns the text, or an empty string when XYStringUtils.isEmpty judges it empty.
     */
    private fun getEditTextContent(): String {
        val etContent = edit_content.text.toString()
        return if (!XYStringUtils.isEmpty(etContent)) {
            etContent
        } else {
            ""
        }
    }

    private fun chooseMorePhotos() {
        // Picking is refused unless external storage is mounted.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            XYToastUtil.show("请插入手机存储卡再使用本功能")
            return
        }
        // All media types are offered only while the grid holds at most one entry, the add tile;
        // after that, images only. The limit counts the add tile as free: with [b1,null], 4 + 1 -
        // 2 = 3 more may be picked. Results come back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(
                if (list.size <= 1) PictureMimeType.ofAll()
                else PictureMimeType.ofImage()
            )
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
