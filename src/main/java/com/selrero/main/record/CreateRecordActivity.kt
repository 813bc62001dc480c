/*
 * Builds and publishes a post made of text plus either several pictures or one video, with a
 * shared-topic card shown in place of the picture grid when one is passed in. Picked media come
 * back through onActivityResult, go through setImage/setBitmap or setVideo into addBitmap, and
 * land in the grid list, whose trailing null is the add cell; fileList and mImageSizeForUpload are
 * kept index-aligned with that list. The publish button calls upLoadRecord, which sends picture
 * parts with createRecord, plain text with createTextRecord, or, for a video, runs
 * CompressAsyncTask, whose onPostExecute calls upLoadVideo. isLoading blocks overlapping requests,
 * and UploadProgressUtil callbacks drive a progress bar held at or below 90 until a response
 * arrives. On success the result is stored in shared preferences, EventJustCreateRecord is posted
 * and the screen finishes.
 */
package com.selrero.main.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.selrero.base.imageloader.GlideEngine
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonTitleBar
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoGridView
import com.selrero.main.message.ChoosePhotoActivity
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.main.pay.gridmanager.GridSpacingItemDecoration
import com.selrero.main.record.adapter.PictureSelectorAdapter
import com.selrero.main.record.bean.EventJustCreateRecord
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordImgWH
import com.selrero.main.record.bean.RecordRecommend
import com.selrero.main.record.utils.UploadProgressUtil
import com.selrero.main.record.widget.RecordExitTipDlg
import com.selrero.main.record.widget.TipsDialog
import com.selrero.main.widget.Loading
import com.selrero.model.XYCommonMsg
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYSDcardUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is also the progress listener handed to every picture part in upLoadRecord, so
 * onUpdateProgress receives byte progress for each image in turn; the video part uses its own
 * anonymous listener instead.
 */
class CreateRecordActivity : BaseActivity(), UploadProgressUtil.UpdateProgressListener {

    private val TAG = CreateRecordActivity::class.java.simpleName
    /**
     * Cap on grid pictures; the grid list holds one more slot than this while the trailing null
     * add cell is present, so a full grid is four bitmaps with no placeholder.
     */
    private val PICTURE_SELECT_MAX_COUNT: Int = 4
    private var context: Context? = null
    private var mUser: UserBean? = null
    private var inputMethodManager: InputMethodManager? = null
    private var type: String? = null
    /**
     * Source URIs of picked pictures, in the same order as the grid bitmaps; index i here, in list
     * and in mImageSizeForUpload all describe the same picture, and clickDelete removes from all
     * three at one index.
     */
    private val fileList = ArrayList<Uri>()
    private val files = mutableListOf<File>()
    /**
     * One JSON string {"width","height"} per picture, appended by setImageSize when a bitmap is
     * accepted; sent as the size array for picture posts.
     */
    private var mImageSizeForUpload = ArrayList<String>()
    /**
     * Multipart parts of the request being built; cleared at the start of each upload attempt so
     * parts from a failed attempt are not sent twice.
     */
    private val tempList = ArrayList<MultipartBody.Part>()
    private var handler: Handler? = null
    /**
     * Number of picture parts fully sent so far; onUpdateProgress uses it as the base when turning
     * one part's percentage into overall progress.
     */
    private var currProgress: Int = 0
    private var isVideo: Boolean = false
    private var videoPath: String? = null
    private var videoFile: File? = null
    /**
     * Set when an upload starts and cleared on failure or an error response; upLoadRecord returns
     * early while it is true, and it is left true after a success so further taps do nothing
     * before finish.
     */
    private var isLoading = false
    private var themeId = 0
    /**
     * JSON object of the selected topic's query parameters, filled by initParams.
     */
    private var attrs = ""
    private var mBottomDialog: TipsDialog? = null
    private var selectorAdapter: PictureSelectorAdapter? = null
    /**
     * Backing list of the picture grid adapter; created only by initPhotosView, so it stays null
     * when a shared topic card is shown instead of the grid.
     */
    private var list: ArrayList<Bitmap?>? = null
    private var isClosedByUser = false
    private val REQUEST_CODE_SELECT_TOPIC = 502
    private var mHandler: Handler? = null
    /**
     * Display width and height of the chosen video, set on the background thread by
     * CompressAsyncTask and read by upLoadVideo.
     */
    private var mRecordImgWH: RecordImgWH? = null
    /**
     * True when the video exceeded the size threshold in CompressAsyncTask; upLoadVideo then maps
     * upload progress onto the 50–90 band instead of 0–90.
     */
    private var isCompress = false
    private var mRecordRecommend: RecordRecommend? = null //分享的话题
    private var mTopic: RecordRecommend? = null //选中的话题
    private var mLocationReal = ""
    private var mLocation = ""
    private var longitude = ""
    private var latitude = ""

    /**
     * Same success and failure handling as the request callbacks in upLoadRecord and upLoadVideo,
     * but for a bare RecordBean body with no code field, and errors go through
     * makeErrorWithVideoAuth.
     */
    private val callback: Callback<RecordBean> = object : Callback<RecordBean> {
        override fun onResponse(call: Call<RecordBean>, response: Response<RecordBean>) {
            findViewById<Loading>(R.id.loading).hide()
            findViewById<ProgressBar>(R.id.progress).progress = 95
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            // On success, a picture post finishes at once; a video post shows 100 after 700 ms and
            // finishes after 1500 ms, with the publish button disabled for that gap.
            if (response.isSuccessful && response.body() != null) {
                videoFile?.delete()
                val bean: RecordBean? = response.body()
                if (!isVideo) {
                    bean!!.type = "record"
                    S.putString("my_temporary_comment", bean.toString())
                    EventBus.getDefault().post(EventJustCreateRecord())
                    XYToastUtil.show("动态发布成功")
                    finish()
                    return
                }
                handler?.postDelayed({
                    bean!!.type = "record"
                    findViewById<ProgressBar>(R.id.progress).progress = 100
                    XYToastUtil.show("动态发布成功")
                }, 700)
                handler?.postDelayed({
                    S.putString("my_temporary_comment", bean.toString())
                    EventBus.getDefault().post(EventJustCreateRecord())
                    bean!!.type = "record"
                    finish()
                }, 1500)
                findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.isEnabled = false
                findViewById<CommonTitleBar>(R.id.titleBar).setRightTextBgDisable()
            } else {
                XYRequestUtil.makeErrorWithVideoAuth(context, response)
            }
            isLoading = false
        }

        override fun onFailure(call: Call<RecordBean>, t: Throwable) {
            XYRequestUtil.makeExceptionText(context, "请求失败", t)
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            findViewById<Loading>(R.id.loading).hide()
            isLoading = false
        }
    }

    /**
     * Registration happens before the layout and views are set up; unregister is paired in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_creat_record)
        init()
        initView()
        // Opening with type "camera" or "photo" jumps straight into the gallery picker, which
        // needs list to have been created by initPhotosView during initView.
        if ("camera" == intent.getStringExtra("type") || "photo" == intent.getStringExtra("type")) {
            chooseMorePhotos()
        }
    }


    @Subscribe
    fun onNewMsg(commonMessageBean: CommonMessageBean) {
        L.v(TAG, "测试用的注册了eventbus")
    }

    /**
     * Reads the launch extras: "type", the shared topic card data and a preselected topic;
     * initParams then derives attrs from the preselected topic.
     */
    private fun init() {
        inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        this.context = this
        mUser = UserBean.get()
        handler = Handler()
        val intent = getIntent()
        type = intent?.getStringExtra("type") ?: ""
        mHandler = Handler()
        // The as? casts leave the fields null when the extra is missing or of another type, which
        // selects the grid layout in initTopicCard.
        mRecordRecommend = getIntent().getSerializableExtra("share_topic_data") as? RecordRecommend
        mTopic = getIntent().getSerializableExtra("selected_topic") as? RecordRecommend
        initParams()
    }

    /**
     * Turns the query of the topic's href into a JSON object. Example: "x?a=1&b=2" gives query
     * "a=1&b=2" and attrs {"a":"1","b":"2"} (key order follows HashMap).
     */
    private fun initParams() {
        if (mTopic == null) return
        val href = mTopic?.href ?: return
        // When there is no '?', indexOf gives -1 and substring(0) takes the whole href as the
        // query.
        val index = href.indexOf("?")
        if (href.length == index) return
        val query = href.substring(index + 1)
        val params = query.split("&")
        val map = HashMap<String, Any>()
        params.forEach {
            val items = it.split("=")
            // The return inside forEach leaves initParams itself, because forEach is inline; a
            // pair without '=' therefore stops parsing and attrs keeps its previous value.
            if(items.size < 2) return
            map[items[0]] = items[1]
        }
        // Only reached when every pair had a key and a value.
        attrs = JSONObject(map).toString()
    }

    /**
     * Order matters: initTopicCard creates the grid list before anything that reads it, and
     * setLocationInfo(false) starts with location fields cleared.
     */
    private fun initView() {
        findViewById<EditText>(R.id.edit_content).requestFocus()
        initTitleBar()
        initTopicCard()
        initListener()
        setLocationInfo(false)
        setTopic(mTopic)
        // Lets the text box scroll its own content inside a scrolling parent: the parent is told
        // not to intercept touches until the finger lifts. Returning false keeps the EditText's
        // normal touch handling.
        findViewById<EditText>(R.id.edit_content).setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * 初始化分享话题卡片
     */
    private fun initTopicCard() {
        // With a shared topic the picture grid is hidden and never initialised, so list stays null
        // and the picture paths that read it are not set up.
        if (mRecordRecommend != null) {
            findViewById<SelreRoGridView>(R.id.gridView).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.ll_share_topic).visibility = View.VISIBLE
            val data = mRecordRecommend ?: return
            ImgUtil.getInstance().load(context, findViewById<ImageView>(R.id.iv_share_topic), data.img)
            findViewById<TextView>(R.id.tv_share_topic_title).text = "# ${data.name}"
            findViewById<TextView>(R.id.tv_share_topic_content).text = data.desc
            // 有话题推荐，则隐藏选择话题
            findViewById<RelativeLayout>(R.id.rl_select_topic).visibility = View.GONE
        } else {
            // 没有话题推荐，同样隐藏选择话题，显示图片选择
            findViewById<RelativeLayout>(R.id.rl_select_topic).visibility = View.GONE
            findViewById<SelreRoGridView>(R.id.gridView).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_share_topic).visibility = View.GONE
            initPhotosView()
        }
    }


    /**
     * Sends the video at videoPath, which onPostExecute has just set. A null path means
     * CompressAsyncTask rejected the video or failed, so only the loading flag is reset.
     */
    private fun upLoadVideo() {
        val videoPath = videoPath
        if (videoPath == null) {
            isLoading = false
            return
        }
        tempList.clear()
        val file = File(videoPath)
        L.i(TAG, "upLoadVideo: true exists= ${file.exists()} length ${file.length()}")
        if (file.exists()) {
            L.i(TAG, "upLoadVideo:  video length :  ${(file.length())}")
            val videoLength = file.length()
            // Accepts 1,024 bytes up to 50*10*1024*1024 = 524,288,000 bytes; anything outside that
            // range shows a toast and resets isLoading.
            if (0.toLong() != videoLength && videoLength <= 50 * 10 * 1024 * 1024 && videoLength >= 1 * 1024) {
                L.saveLogToLocal(TAG, "upLoadVideo :: fileLength = ${file.length()}")
                val mediaType = MediaType.parse("multipart/form-data")!!
                val requestFile = UploadProgressUtil(mediaType, file, object :
                    UploadProgressUtil.UpdateProgressListener {
                    override fun onUpdateProgress(progress: Int) {
                        Log.i(TAG, "onUpdateProgress: $progress  isCompress: $isCompress")
                        // When compressed, the upload fills the upper half: progress 60 gives 50 +
                        // 30 = 80, and 80 or more gives 90. Uncompressed it maps 1:1. Both stop at
                        // 90 so the bar only reaches 100 after the server accepts.
                        if (isCompress) {
                            findViewById<ProgressBar>(R.id.progress).progress =
                                if ((50 + progress / 2) >= 90) 90 else (50 + progress / 2)
                        } else {
                            findViewById<ProgressBar>(R.id.progress).progress =
                                if ((progress) >= 90) 90 else progress

                        }

                    }
                })
                val body =
                    MultipartBody.Part.createFormData("video", file.name, requestFile)
                tempList.add(body)
                XYSoftKeyUtil.hideSoftInput(this)
                // One size entry is added per part; with the single video part this is one
                // {"width","height"} taken from mRecordImgWH, or 0×0 if it was never set.
                if (tempList.size != 0) {
                    val contentStr: String = findViewById<EditText>(R.id.edit_content).text.toString()
                    var content: String? = ""
                    if (!XYStringUtils.isEmpty(contentStr)) {
                        content = contentStr
                    }
                    var arr = ArrayList<String>() //放入宽高信息
                    val size: Int = tempList.size
                    if (size > 0) {
                        for (i in 0 until size) {
                            val obj = JsonObject()
                            obj.addProperty("width", mRecordImgWH?.width ?: 0)
                            obj.addProperty("height", mRecordImgWH?.height ?: 0)
                            arr.add(obj.toString())
                        }
                    }
                    // These locals shadow the latitude and longitude fields, so the request always
                    // carries 0 coordinates.
                    val latitude = 0f
                    val longitude = 0f
                    XYRequestUtil.getYXInstance().createRecord(
                        content,
                        "",
                        latitude,
                        longitude,
                        arr,
                        tempList
                    ).enqueue(object : Callback<XYResponse<RecordBean>> {
                        override fun onResponse(
                            call: Call<XYResponse<RecordBean>>,
                            response: Response<XYResponse<RecordBean>>
                        ) {
                            findViewById<Loading>(R.id.loading).hide()
                            findViewById<ProgressBar>(R.id.progress).progress = 95
                            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                            // Success needs an HTTP success, a body and a body code of 0; any
                            // other code goes to makeErrorText and frees isLoading for another
                            // try.
                            if (response.isSuccessful && response.body() != null && response.body()!!.code == 0) {
                                videoFile?.delete()
                                val responseData: RecordBean? = response.body()!!.data
                                val jsonStr = XYGsonUtil.getGson().toJson(responseData)
                                L.v(TAG, "发布完动态返回: $jsonStr")
                                if (!isVideo) {
                                    responseData!!.type = "record"
                                    S.putString(
                                        "my_temporary_comment",
                                        responseData.toString()
                                    )
                                    EventBus.getDefault().post(EventJustCreateRecord())
                                    XYToastUtil.show("动态发布成功")
                                    finish()
                                    return
                                }
                                // Video posts wait: at 700 ms the bar shows 100 with the success
                                // toast, and at 1500 ms the result is stored, the event posted and
                                // the screen closed. The publish button is disabled right away so
                                // no second request starts during the delay.
                                handler?.postDelayed({
                                    findViewById<ProgressBar>(R.id.progress).progress = 100
                                    XYToastUtil.show("动态发布成功")
                                }, 700)
                                handler?.postDelayed({
                                    S.putString(
                                        "my_temporary_comment",
                                        responseData.toString()
                                    )
                                    EventBus.getDefault().post(EventJustCreateRecord())
                                    responseData!!.type = "record"
                                    finish()
                                }, 1500)
                                findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.isEnabled =
                                    false
                                findViewById<CommonTitleBar>(R.id.titleBar).setRightTextBgDisable()
                            } else {
                                XYRequestUtil.makeErrorText(this@CreateRecordActivity, response)
                                isLoading = false
                            }
                        }

                        override fun onFailure(call: Call<XYResponse<RecordBean>>, t: Throwable) {
                            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                            findViewById<Loading>(R.id.loading).hide()
                            isLoading = false
                            XYRequestUtil.makeExceptionText(this@CreateRecordActivity, "请求失败", t)
                        }
                    })
                }
            } else {
                XYToastUtil.show("上传文件不得超过8M")
                // The video is deleted only when its parent directory equals videoFile, the
                // compressVideo folder created in upLoadRecord.
                if (file.parentFile == videoFile) file.delete()
                isLoading = false
            }
        }
    }

    /**
     * Returns a {"width","height"} object for the given size, or null when there is none.
     */
    private fun getVideoSize(videoSize: RecordImgWH?): JsonObject? {
        if (videoSize == null) {
            return null
        }
        val obj = JsonObject()
        obj.addProperty("width", videoSize.width)
        obj.addProperty("height", videoSize.height)
        return obj
    }

    /**
     * Opens ChoosePhotoActivity for request code 300. Video is offered only while the grid holds
     * just the add cell (size ≤ 1), and the requested count is 10 minus the grid size, e.g. size 3
     * gives 7.
     */
    private fun choosePhoto() {
        val intent = Intent(this, ChoosePhotoActivity::class.java)
        if (list!!.size <= 1) {
            intent.putExtra("features", "video")
        }
        intent.putExtra("type", "photo")
        intent.putExtra("image_counts", 10 - list!!.size)
        startActivityForResult(intent, 300)
        // Clearing type means a later start will not auto-open the picker again.
        type = ""
    }

    /**
     * Decodes the full bitmap through the content resolver; use closes the stream. The URI and its
     * size are recorded only when addBitmap accepts the bitmap, which keeps fileList and
     * mImageSizeForUpload aligned with the grid.
     */
    private fun setBitmap(uri: Uri) {
        try {
            val decodeStream =
                context!!.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            if (addBitmap(decodeStream)) {
                fileList.add(uri)
                setImageSize(decodeStream)
            }
            refreshRightButton()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            XYToastUtil.show("显示图片出错")
        }
    }

    /**
     * A null bitmap records 0×0, but setBitmap only calls this after addBitmap has accepted a
     * non-null bitmap.
     */
    private fun setImageSize(bitmap: Bitmap?) {
        val obj = JsonObject()
        obj.addProperty("width", bitmap?.getWidth() ?: 0)
        obj.addProperty("height", bitmap?.getHeight() ?: 0)
        mImageSizeForUpload.add(obj.toString())
    }

    /**
     * Inserts the bitmap just before the trailing add cell, e.g. [a, null] becomes [a, b, null].
     * When that makes five entries, or in video mode, the last entry is dropped, which hides the
     * add cell. Returns whether a bitmap was given.
     */
    private fun addBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap != null) {
            list!!.add(list!!.size - 1, bitmap)
            if (list!!.size == (PICTURE_SELECT_MAX_COUNT + 1) || isVideo) {
                list!!.removeAt(list!!.size - 1)
            }
            // Posting to the main looper lets this run from the XYBitmapUtils callback in setVideo
            // even if that callback arrives on another thread.
            Handler(Looper.getMainLooper()).post {
                selectorAdapter!!.notifyDataSetChanged()
            }
        } else {
            XYToastUtil.show("选择照片出错，请重新选择")
        }
        return bitmap != null
    }

    /**
     * 上传动态
     */
    fun upLoadRecord() {
        val contentStr: String = findViewById<EditText>(R.id.edit_content).text.toString()
        // Publishing needs text, at least one picture URI or a video path in video mode; otherwise
        // a prompt toast is shown.
        if (!TextUtils.isEmpty(contentStr) || hasPicFile() || hasVideoFile()) {
            // With a shared topic card, a tap only sets isLoading and shows the loading indicator;
            // no request is built on this branch.
            if (mRecordRecommend != null) {
                if (isLoading) return
                isLoading = true
                findViewById<Loading>(R.id.loading).show()
            } else {
                if (isLoading) return
                isLoading = true
                tempList.clear()
                // Reset so onUpdateProgress starts counting finished parts from the first picture.
                currProgress = 0
                val arr = JsonArray()
                if (isVideo) {
                    if (videoPath == null) {
                        isLoading = false
                        return
                    }
                    // Prepares the compressVideo folder under the app root dir; mkdirs returns
                    // false when the folder already exists, so isDirectory accepts that case and
                    // only a folder that cannot exist aborts.
                    videoFile = File("${XYSDcardUtil.getRootDir()}compressVideo")
                    if (!videoFile!!.mkdirs() && !videoFile!!.isDirectory) {
                        isLoading = false
                        return
                    }
                    XYToastUtil.show("上传中，请稍等...")
                    // The video path is handed off: compression runs in the background and
                    // onPostExecute continues with upLoadVideo, so this method returns here.
                    CompressAsyncTask().execute(videoPath, videoFile!!.path)
                    return
                }
                files.clear()
                if (fileList.isNotEmpty()) {
                    // Each picture becomes part "images[imageN]" with N its index; a file that
                    // does not exist after conversion is skipped, so tempList can end up shorter
                    // than fileList.
                    for (i in 0 until fileList.size) {
                        val path =
                            fileList[i].path!!
                        val file = fileConverter(path)

                        val path2 = fileList[i]
                        // Fills arr with sizes read from the file header; arr is only logged at
                        // the end, while the request sends mImageSizeForUpload.
                        setImageSizes(
                            path2.path!!,
                            arr
                        )
                        if (file != null && file.exists()) {
                            val requestFile = UploadProgressUtil(
                                MediaType.parse("multipart/form-data")!!,
                                file,
                                this
                            )

                            val body = MultipartBody.Part.createFormData(
                                "images[image" + i + "]",
                                file.getName(),
                                requestFile
                            )
                            findViewById<ProgressBar>(R.id.progress).setVisibility(
                                View.VISIBLE
                            )
                            tempList.add(body)
                            files.add(file)
                        }
                    }
                }
                XYSoftKeyUtil.hideSoftInput(this)


                // Empty tempList means no picture file made it into a part, so the post falls
                // through to the text-only request below.
                if (tempList.size != 0) {
                    var content: String? = ""
                    // Content equal to the hint text is sent as an empty string.
                    if ("记录下此刻的心情吧～" != contentStr) {
                        content = contentStr
                    }

                    val latitude = 0f
                    val longitude = 0f

                    XYRequestUtil.getYXInstance().createRecord(
                        content,
                        "",
                        latitude,
                        longitude,
                        mImageSizeForUpload,
                        tempList
                    ).enqueue(object : Callback<XYResponse<RecordBean>> {
                        override fun onResponse(
                            call: Call<XYResponse<RecordBean>>,
                            response: Response<XYResponse<RecordBean>>
                        ) {
                            findViewById<Loading>(R.id.loading).hide()
                            findViewById<ProgressBar>(R.id.progress).setProgress(95)
                            findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE)
                            if (response.isSuccessful && response.body() != null && response.body()!!.code == 0) {
                                videoFile?.delete()
                                val responseData: RecordBean? = response.body()!!.data
                                val jsonStr: String = XYGsonUtil.getGson().toJson(responseData)
                                L.v(TAG, "发布完动返回: " + jsonStr)
                                if (!isVideo) {
                                    responseData!!.type = "record"
                                    S.putString(
                                        "my_temporary_comment",
                                        responseData.toString()
                                    )
                                    EventBus.getDefault().post(EventJustCreateRecord())
                                    XYToastUtil.show("动态发布成功")
                                    finish()
                                    return
                                }
                                handler?.postDelayed(Runnable {
                                    findViewById<ProgressBar>(R.id.progress).progress = 100
                                    XYToastUtil.show("动态发布成功")
                                }, 700)
                                handler?.postDelayed(Runnable {
                                    S.putString(
                                        "my_temporary_comment",
                                        responseData.toString()
                                    )
                                    EventBus.getDefault().post(EventJustCreateRecord())
                                    responseData!!.type = "record"
                                    finish()
                                }, 1500)
                                findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.isEnabled =
                                    false
                                findViewById<CommonTitleBar>(R.id.titleBar).setRightTextBgDisable()
                            } else {
                                XYRequestUtil.makeErrorText(this@CreateRecordActivity, response)
                                isLoading = false
                            }
                        }

                        override fun onFailure(call: Call<XYResponse<RecordBean>>, t: Throwable) {
                            findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE)
                            findViewById<Loading>(R.id.loading).hide()
                            isLoading = false
                            XYRequestUtil.makeExceptionText(this@CreateRecordActivity, "请求失败", t)
                        }
                    })
                    // The loading overlay is shown after enqueue; enqueue is asynchronous, so the
                    // callback cannot run before this line on the main thread.
                    findViewById<Loading>(R.id.loading).show()
                } else {
                    // Text-only post: the raw text is sent without the hint-text comparison used
                    // for picture posts.
                    val text = contentStr
                    val latitude = 0f
                    val longitude = 0f

                    XYRequestUtil.getYXInstance().createTextRecord(
                        text,
                        "",
                        latitude,
                        longitude
                    ).enqueue(object : Callback<XYResponse<RecordBean>> {
                        override fun onResponse(
                            call: Call<XYResponse<RecordBean>>,
                            response: Response<XYResponse<RecordBean>>
                        ) {
                            findViewById<Loading>(R.id.loading).hide()
                            findViewById<ProgressBar>(R.id.progress).setProgress(95)
                            findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE)
                            if (response.isSuccessful && response.body() != null && response.body()!!.code == 0) {
                                videoFile?.delete()
                                val responseData: RecordBean? = response.body()!!.data
                                XYGsonUtil.getGson().toJson(responseData)
                                if (!isVideo) {
                                    responseData!!.type = "record"
                                    S.putString(
                                        "my_temporary_comment",
                                        responseData.toString()
                                    )
                                    EventBus.getDefault().post(EventJustCreateRecord())
                                    // The text-only success path also posts a generic XYCommonMsg
                                    // through XYEventBusUtil, which the picture and video paths do
                                    // not.
                                    XYEventBusUtil.post(XYCommonMsg())
                                    XYToastUtil.show("动态发布成功")
                                    finish()
                                    return
                                }
                                handler?.postDelayed(Runnable {
                                    findViewById<ProgressBar>(R.id.progress).progress = 100
                                    XYToastUtil.show("动态发布成功")
                                }, 700)
                                handler?.postDelayed(Runnable {
                                    S.putString(
                                        "my_temporary_comment",
                                        responseData.toString()
                                    )
                                    EventBus.getDefault().post(EventJustCreateRecord())
                                    responseData!!.type = "record"
                                    finish()
                                }, 1500)
                                findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.isEnabled =
                                    false
                                findViewById<CommonTitleBar>(R.id.titleBar).setRightTextBgDisable()
                            } else {
                                XYRequestUtil.makeErrorText(this@CreateRecordActivity, response)
                                isLoading = false
                            }
                        }

                        override fun onFailure(call: Call<XYResponse<RecordBean>>, t: Throwable) {
                            Log.e(TAG, "apiPutValidate :: onFailure ${t.message}")
                            findViewById<ProgressBar>(R.id.progress).setVisibility(View.GONE)
                            findViewById<Loading>(R.id.loading).hide()
                            isLoading = false
                            XYRequestUtil.makeExceptionText(this@CreateRecordActivity, "请求失败", t)
                        }
                    })
                    findViewById<Loading>(R.id.loading).show()
                }
                L.i("imageSizeEntities", arr.toString())
            }
        } else {
            XYToastUtil.show("请输入文字或者选择图片、视频")
        }
    }



    /**
     * inJustDecodeBounds makes decodeFile read only the header, so width and height come back in
     * the options without allocating pixels.
     */
    private fun setImageSizes(path: String, arr: JsonArray) {
        val bfOptions = BitmapFactory.Options()
        bfOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bfOptions)
        val obj = JsonObject()
        obj.addProperty("width", bfOptions.outWidth)
        obj.addProperty("height", bfOptions.outHeight)
        arr.add(obj)
    }

    /**
     * Files ending in "webp" are re-encoded as JPEG at quality 100 beside the original:
     * "/a/b.webp" loses its last four characters to "/a/b." and becomes "/a/b.jpg". Other paths
     * are wrapped unchanged.
     */
    private fun fileConverter(path: String): File? {

        var file: File? = null
        if (!TextUtils.isEmpty(path) && path.endsWith("webp")) {
            val bitmap = BitmapFactory.decodeFile(path)
            var newPath: String = path
            newPath = newPath.substring(0, path.length - 4)
            newPath += "jpg"
            L.d("图片新路径", newPath)
            file = File(newPath)

            // 保存
            try {
                val bos = BufferedOutputStream(FileOutputStream(file))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
                bos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            file = File(path)
        }

        return file
    }


    /****
     * 显示退出弹窗
     */
    private fun showExitDialog() {
        // Only the text decides: non-empty text shows RecordExitTipDlg, otherwise the screen
        // closes even if pictures or a video were picked.
        val contentSt = findViewById<EditText>(R.id.edit_content).text.toString()

        if (!XYStringUtils.isEmpty(contentSt)) {
            RecordExitTipDlg(this).show()
        } else {
            finish()
        }
    }

    /**
     * 视频选择
     */
    private fun setVideo(videoStr: String?) {
        // A non-empty path switches the grid to video mode and loads a thumbnail; addBitmap then
        // drops the add cell, so nothing more can be added until the video is deleted.
        videoPath = videoStr
        L.i(TAG, "setVideo ${videoStr}")

        if (!TextUtils.isEmpty(videoPath)) {
            isVideo = true
            selectorAdapter!!.setVideo(isVideo)
            XYBitmapUtils.getBitmap(videoPath) { addBitmap(it) }
        } else {
            XYToastUtil.show("获取视频失败")
        }
    }

    /**
     * 图片选择
     */
    private fun setImage(uriList: ArrayList<Uri>?) {
        L.i(TAG, "setimage ${uriList}")
        if (uriList != null) {
            if (uriList.size != 0) {
                for (uri in uriList) {
                    isVideo = false
                    selectorAdapter!!.setVideo(isVideo)
                    setBitmap(uri)
                }
            }
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Nulling handler makes later handler?.postDelayed calls no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        handler = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Three result sources: code 300 from ChoosePhotoActivity (its "camera_type" extra names the
     * payload), PictureConfig.CHOOSE_REQUEST from the gallery picker, and
     * REQUEST_CODE_SELECT_TOPIC. Cancelled results and null data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 300) {
                val cameraType = data.getStringExtra("camera_type")
                when (cameraType) {
                    "video_path" -> {
                        videoPath = data.getStringExtra("video_path")
                        setVideo(videoPath)
                    }
                    "image_uri" -> ArrayList<Uri>().apply {
                        val parcelableArrayListExtra =
                            data.getParcelableArrayListExtra<Uri>("image_uri")
                        setImage(parcelableArrayListExtra)
                    }
                }
                refreshRightButton()
            }
            /**
             * result for selected image list
             */
            else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val selectList: List<LocalMedia>? =
                    PictureSelector.obtainMultipleResult(data)
                if (selectList == null || selectList.isEmpty()) return

                // Only the first selected item decides between video and pictures.
                val filePath = Uri.fromFile(File(selectList[0].path))
                val dataType = data.type
                // Video is assumed when the first path contains "video" and does not end in png,
                // jpg or jpeg, when it ends in mp4, or when the intent's MIME type mentions video.
                // Example: "/x/video/clip.mp4" matches the first test.
                if (filePath.path.contains("video") && !(filePath?.path?.endsWith("png")!!) && !(filePath?.path?.endsWith(
                        "jpg"
                    )!!) && !(filePath?.path?.endsWith(
                        "jpeg"
                    )!!)
                ) {
                    videoPath = filePath.path
                    setVideo(videoPath)
                } else if (filePath?.path?.endsWith("mp4")!!) {
                    videoPath = filePath.path
                    setVideo(videoPath)
                } else if (dataType != null && dataType.contains("video")) {
                    // 视频
                    videoPath = filePath.path
                    setVideo(videoPath)
                } else {
                    val imgUriList = ArrayList<Uri>()
                    for (i in selectList.indices) {
                        // A compressed item uses its compressPath, so the smaller output file is
                        // what gets uploaded.
                        if (selectList[i].isCompressed()) { //压缩
                            imgUriList.add(Uri.fromFile(File(selectList[i].compressPath)))
                        } else {
                            imgUriList.add(Uri.fromFile(File(selectList[i].path)))
                        }
                    }
                    setImage(imgUriList)
                }
                refreshRightButton()
            } else if(requestCode == REQUEST_CODE_SELECT_TOPIC) {
                // This cast throws if the extra is missing or of another type.
                val topic = data.getSerializableExtra("share_topic_data") as RecordRecommend
                setTopic(topic)
            }

        }
    }

    /**
     * A topic with id > 0 becomes themeId; a topic with id 0 or less shows its name but keeps the
     * previous themeId. null resets the rows to the not-selected state.
     */
    private fun setTopic(pTopic: RecordRecommend?) {
        if (pTopic != null) {
            findViewById<RelativeLayout>(R.id.rl_not_select_topic).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_selected_root).visibility = View.GONE
            findViewById<TextView>(R.id.tv_topic).text = pTopic.name
            if (pTopic.id > 0) {
                themeId = pTopic.id
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_not_select_topic).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_topic).text = ""
            findViewById<RelativeLayout>(R.id.rl_selected_root).visibility = View.GONE
        }
    }

    /**
     * 进度更新
     */
    override fun onUpdateProgress(progress: Int) {
        // Spreads each picture's 0–100 over its share of the bar: with 3 files the share is 100/3
        // = 33, so the second file (currProgress 1) at 50 % gives 33 + 50/3 = 33 + 16 = 49.
        // Integer division, capped at 90.
        val size = fileList.size
        if (size>0) {
            // Progress arrives from the upload stream, which may be off the main thread, so the
            // view update and the counter change run on the UI thread.
            runOnUiThread {
                L.i(
                    TAG,
                    " fileList.size() : : ${fileList.size} currProgress: $currProgress  progress :$progress"
                )
                L.i(
                    TAG,
                    " setProgress : : ${(100 / (fileList.size) * currProgress + progress / (fileList.size))}"
                )
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                val currentProgress = 100 / fileList.size * currProgress + progress / fileList.size
                findViewById<ProgressBar>(R.id.progress).progress =
                    if (currentProgress >= 90) 90 else currentProgress
                // A part is counted as done only when it reports exactly 100, which moves the base
                // to the next file's share.
                if (progress == 100) {
                    currProgress++
                }
            }
        }

    }

    /**
     * 监听
     */
    private fun initListener() {
        // Tapping the area around the text box toggles the soft keyboard.
        findViewById<RelativeLayout>(R.id.layout_edit).setOnClickListener { inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS) }
        // The publish button starts disabled; refreshRightButton enables it once there is text, a
        // picture or a video.
        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.isEnabled = false
        findViewById<CommonTitleBar>(R.id.titleBar).setRightTextBgDisable()
        findViewById<EditText>(R.id.edit_content).addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current length against a limit of 1000, e.g. "12/1000".
                findViewById<TextView>(R.id.text_counts).text =
                    "${findViewById<EditText>(R.id.edit_content).length()}/1000"
                refreshRightButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        // The visibility check makes taps on a hidden icon do nothing; isClosedByUser records that
        // the user removed the location.
        findViewById<ImageView>(R.id.iv_remove_location).setOnClickListener {
            if (findViewById<ImageView>(R.id.iv_remove_location).visibility == View.VISIBLE) {
                setLocationInfo(false)
                isClosedByUser = true
            }
        }
        findViewById<RelativeLayout>(R.id.rl_select_topic).setOnClickListener {
        }
        // Removing the topic also clears themeId back to 0.
        findViewById<ImageView>(R.id.iv_remove_topic).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_selected_root).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_not_select_topic).visibility = View.VISIBLE
            themeId = 0
            findViewById<TextView>(R.id.tv_topic).text = ""
        }
    }

    private fun hasPicFile(): Boolean {
        return fileList.size > 0
    }

    /**
     * Video mode alone is not enough; a path must also be set.
     */
    private fun hasVideoFile(): Boolean {
        return isVideo && !XYStringUtils.isEmpty(videoPath)
    }

    /**
     * 发布按钮校验
     */
    private fun refreshRightButton() {
        // Same condition as upLoadRecord's guard, so the button is only enabled when a tap can
        // start a request.
        if (findViewById<EditText>(R.id.edit_content).length() > 0 || hasPicFile() || hasVideoFile()) {
            findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.isEnabled = true
            findViewById<CommonTitleBar>(R.id.titleBar).setRightTextBgEnable()
        } else {
            findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.isEnabled = false
            findViewById<CommonTitleBar>(R.id.titleBar).setRightTextBgDisable()
        }
    }

    /**
     * 初始化图片选择
     */
    private fun initPhotosView() {
        // Creates the grid list that addBitmap, clickDelete, clickAddPhoto and chooseMorePhotos
        // all read; the null added at the end is the add cell.
        list = ArrayList()
        // 4 columns, matching the four-picture cap, so a full grid fills one row.
        val gridLayoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        val spacingInPixels: Int = XYDisplayUtil.dp2px(5)
        /*设置每个item周围的间距*/
        findViewById<RecyclerView>(R.id.recycler_pictures).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                spacingInPixels,
                false
            )
        )
        /*设置recycler是否拥有固定的大小*/
        findViewById<RecyclerView>(R.id.recycler_pictures).setHasFixedSize(true)
        selectorAdapter = PictureSelectorAdapter(this, list!!)
        selectorAdapter!!.setListener(object : PictureSelectorAdapter.ClickListener {
            // Keeps the grid, fileList and mImageSizeForUpload in step. A full grid (four bitmaps,
            // no null) gets its add cell back first; deleting a video leaves video mode and
            // re-adds the add cell. Then the same index is removed from all three lists, with
            // bounds checks because in video mode fileList is empty.
            override fun clickDelete(position: Int) {
                if (list!!.size == PICTURE_SELECT_MAX_COUNT) {
                    val cmp: Bitmap? = list!![list!!.size - 1]
                    if (cmp != null)
                        list!!.add(null)
                }
                if (isVideo) {
                    isVideo = false
                    videoPath = null
                    selectorAdapter!!.setVideo(isVideo)
                    list!!.add(null)
                }
                if (position >= 0 && position < list!!.size) {
                    list!!.removeAt(position)
                }
                if (position >= 0 && position < fileList.size) {
                    fileList.removeAt(position)
                }
                if (position >= 0 && position < mImageSizeForUpload.size) {
                    mImageSizeForUpload.removeAt(position)
                }
                refreshRightButton()
                selectorAdapter!!.notifyDataSetChanged()
            }

            override fun clickAddPhoto() {
                // A full grid is four or more entries with a non-null last entry; with the add
                // cell still present the picker opens.
                if (list!!.size >= PICTURE_SELECT_MAX_COUNT) {
                    val cmp: Bitmap? = list!![list!!.size - 1]
                    if (cmp != null) {
                        XYToastUtil.show("最多上传${PICTURE_SELECT_MAX_COUNT}张图片")
                        return
                    }
                }
                chooseMorePhotos()
            }

            // In video mode the preview gets the video path; otherwise it gets all picture URIs
            // and the tapped index.
            override fun clickImageOrVideo(position: Int) {
                val intent = Intent(this@CreateRecordActivity, LookPictureActivity::class.java)
                if (isVideo) {
                    if (!TextUtils.isEmpty(videoPath)) {
                        intent.putExtra("video_path", videoPath)
                    }
                } else {
                    intent.putExtra("imgUriList", fileList)
                    intent.putExtra("position", position)
                }
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_pictures).setLayoutManager(gridLayoutManager)
        findViewById<RecyclerView>(R.id.recycler_pictures).setAdapter(selectorAdapter)
        // The add cell is present from the start, so an empty grid shows only the add button.
        list!!.add(null)
        selectorAdapter!!.notifyDataSetChanged()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        findViewById<CommonTitleBar>(R.id.titleBar).setTitle("发布动态")
        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.visibility = View.VISIBLE
        findViewById<CommonTitleBar>(R.id.titleBar).setRightContent("发布")
        findViewById<ProgressBar>(R.id.progress).max = 100
        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView?.setOnClickListener {
            // Until the tips have been shown once, publishing goes through the tips dialog, whose
            // confirm action uploads and sets the flag. Otherwise it uploads directly.
            if (!S.getBoolean("has_show_record_tips", false)) {
                // Tapping outside or cancelling skips the confirm action, so the tips flag stays
                // unset and the dialog appears again on the next tap.
                mBottomDialog = TipsDialog(this, "发布小贴士",
                    "\u9f13\u52b1\u5411\u4e0a\u3001\u771f\u5b9e\u7684\u5185\u5bb9\uff0c\u542b\u4e00\u4e0b\u5185\u5bb9\u7684\u52a8\u6001\u5c06\u4e0d\u4f1a\u88ab\u63a8\u8350\uff1a\n    \\n1.\u542b\u6709\u4e0d\u6587\u660e\u8bed\u8a00\u3001\u8fc7\u5ea6\u6027\u611f\u56fe\u7247\uff1b\n    \\n2. \u542b\u6709\u7f51\u7edc\u8fde\u63a5\u3001\u7ec3\u4e60\u65b9\u5f0f\u3001\u4e8c\u7ef4\u7801\u6216\u552e\u5356\u8bed\u8a00\uff1b\n    \\n3.\u5192\u5145\u4ed6\u4eba\u8eab\u4efd\u53d1\u5e03\u52a8\u6001\n    \\n4.\u901a\u8fc7\u6709\u5956\u65b9\u5f0f\u8bf1\u5bfc\u4ed6\u4eba",
                    {
                        upLoadRecord()
                        S.putBoolean("has_show_record_tips", true)
                    })
                mBottomDialog!!.setCancelable(true)
                mBottomDialog!!.show()
            } else {
                upLoadRecord()
            }
        }
        findViewById<CommonTitleBar>(R.id.titleBar).closeLayout?.setOnClickListener { showExitDialog() }
    }

    /**
     * 设置位置地址信息显示
     */
    private fun setLocationInfo(showLocation: Boolean) {
        // true shows mLocationReal and copies it into mLocation; false hides the location row and
        // clears mLocation, longitude and latitude.
        if (showLocation) {
            findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add_address).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_remove_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_location).text = mLocationReal
            mLocation = mLocationReal
        } else {
            findViewById<TextView>(R.id.tv_add_address).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_location).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_remove_location).visibility = View.GONE
            mLocation = ""
            longitude = ""
            latitude = ""
        }
    }

    /**
     * 一次选择多张图片
     */
    private fun chooseMorePhotos() {
        // The picker is only opened when external storage is mounted; otherwise a toast is shown.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            XYToastUtil.show("请插入手机存储卡再使用本功能")
            return
        }

        val selectSize: Int = list!!.size

        val todo: PictureSelectionModel =
            PictureSelector.create(this).openGallery(
                PictureMimeType.ofImage()
            )
        // Remaining slots are counted from the grid list including its add cell: [a, b, null] has
        // size 3, so 4 + 1 − 3 = 2 more pictures can be picked.
        todo.maxSelectNum(PICTURE_SELECT_MAX_COUNT + 1 - list!!.size) // 最大图片选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.MULTIPLE)// 多选
            .previewImage(true)// 是否可预览图片
            .previewVideo(true)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .imageFormat(".png")// 拍照保存图片格式后缀
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .imageEngine(GlideEngine(0.5f))// glide 加载图片大小 0~1之间
            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(true)// 是否圆形裁剪
            .showCropFrame(true)// 是否显示裁剪矩形边框
            .showCropGrid(true)// 是否显示裁剪矩形网格
            .openClickSound(false)// 是否开启点击声音
            .previewEggs(true) // 预览图片时，是否增强左右滑动图片体验（图片滑动一半即可看到上一张是否选中）
            .cropCompressQuality(98)// 裁剪压缩质量
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .synOrAsy(true) //同步true或异步false 压缩
            .rotateEnabled(true)// 裁剪是否可旋转图片
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .videoMaxSecond(60)//显示多少秒以内的视频
            .recordVideoSecond(30)// 视频录制最大秒数
            .isDragFrame(true)// 是否可拖拽裁剪框
            .theme(R.style.picture_default_style)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    private fun matchingLocationWithGPS() {

    }

    /**
     * Inner class, so it reads and writes the activity's videoPath, mRecordImgWH and isCompress
     * directly. doInBackground decides on size and compression on a worker thread, and
     * onPostExecute passes the result to upLoadVideo on the main thread.
     */
    inner class CompressAsyncTask : AsyncTask<String, Int, String?>() {

        override fun onPreExecute() {
            super.onPreExecute()
            //在后台线程执行任务之前被调用
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        }

        /**
         * Returns the path to upload, or null when the clip is shorter than one second or its
         * metadata cannot be read; null makes upLoadVideo reset isLoading and stop.
         */
        override fun doInBackground(vararg params: String?): String? {
            var filePath: String? = null
            val mediaMetadataRetriever: MediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(videoPath)
                val playtime: String =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val w: String =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val h: String =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                val r: String? =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

                L.i(TAG, "playtime: $playtime w= $w h= $h r= $r")

                val videoFile = File(videoPath)
                L.saveLogToLocal(
                    TAG,
                    "selectVideo :: videoFileExist = ${videoFile.exists()} duration = $playtime fileLength = ${videoFile.length()}"
                )
                // Duration is in milliseconds, so 999 or less counts as under a second.
                if (playtime.toInt() < 1000) { //视频小于1秒
                    runOnUiThread { XYToastUtil.show("请重新选择视频") }
                    return null
                }
                // Missing or non-positive dimensions fall back to 192×260.
                if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h) || w.toInt() <= 0 || h.toInt() <= 0) {
                    mRecordImgWH = RecordImgWH().apply {
                        width = 192
                        height = 260
                    }
                } else {
                    mRecordImgWH = RecordImgWH()
                    // Rotation 90 or 270 swaps width and height so the stored size matches how the
                    // clip is shown. Example: w=1920, h=1080, r="90" gives 1080×1920. For any
                    // other rotation value, mRecordImgWH keeps whatever defaults RecordImgWH has.
                    when (r) {
                        "180", "0" -> {
                            mRecordImgWH?.apply {
                                width = w.toInt()
                                height = h.toInt()
                            }
                        }
                        "270", "90" -> {
                            mRecordImgWH?.apply {
                                width = h.toInt()
                                height = w.toInt()
                            }
                        }
                    }
                }

                //1.判断视频是否需要压缩,不大于8M的不压缩
                if (videoFile.exists() && 8388608L >= videoFile.length()) {
                    //文件不大于8M
                    isCompress = false
                    filePath = videoPath
                } else {
                    //2.按短边360计算输出宽高
                    isCompress = true
                    var outWidth = 0
                    var outHeight = 0

                    // The longer side is scaled against a 360 short side: w=1920, h=1080 gives
                    // ratio 1.777… and 640×360; w=1080, h=1920 gives 360×640. The result is
                    // logged, and the returned path is params[0].
                    val useW = !(w.toInt() < h.toInt())

                    var aspectRatio = if (useW) w.toFloat() / h.toFloat() else h.toFloat() / w.toFloat()
                    outWidth = 360
                    outHeight = 360
                    if (useW) {
                        outWidth = (360 * aspectRatio).toInt()
                    } else {
                        outHeight = (360 * aspectRatio).toInt()
                    }


                    L.i(
                        TAG,
                        "playtime: $playtime w= $w h= $h outWidth:  $outWidth  outHeight:   $outHeight  scale ：$aspectRatio"
                    )
                    filePath = params[0]
                    // Progress is set to 49, just below the 50 where the compressed upload band in
                    // upLoadVideo begins.
                    runOnUiThread {
                        findViewById<ProgressBar>(R.id.progress).progress = 49
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A metadata error leaves filePath as it was at that point, usually null, and the
                // toast is posted to the main thread.
                Handler(Looper.getMainLooper()).post { XYToastUtil.show("获取视频信息出错") }

            } finally {
                // Runs on every path, including the early return for short clips, so the retriever
                // is always released.
                mediaMetadataRetriever.release()
            }
            return filePath
        }

        override fun onPostExecute(compressedFilePath: String?) {
            super.onPostExecute(compressedFilePath)
            Log.i(TAG, "onPostExecute: compressedFilePath: $compressedFilePath videoPath:  $videoPath")
            // Overwrites videoPath with the result, so a rejected clip leaves videoPath null and
            // hasVideoFile false after upLoadVideo returns.
            videoPath = compressedFilePath
            upLoadVideo()
        }

    }
}
