/*
 * Collects a user's name, ID number and a photo, then uploads them as one multipart request.
 * Tapping the photo area opens a chooser dialog. Camera and crop results arrive in
 * onActivityResult, which sets mFilePath and shows a preview. A gallery pick is first sent on to
 * cropping, and the crop destination is kept in outputUri until the crop result returns, so the
 * two results must come in that order. submit checks the form and the file, then
 * apiUploadRealNameInfo posts them and deletes the local images once the request is accepted or
 * fails.
 */
package com.selrero.main.realname

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.selrero.R
import com.selrero.base.dialog.CommonBottomMenuDialog
import com.selrero.base.dialog.LocalPhotoAndCameraManager
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.widget.Loading
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYFileUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.yalantis.ucrop.UCrop

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RealNameActivity : BaseActivity() {
    private var TAG = "RealNameActivity"
    private var mContext: FragmentActivity? = null
    /**
     * When set, the file at this path is deleted after an accepted upload or a network failure,
     * and by name on a non-OK activity result.
     */
    private var imagePaths: String? = null
    private val params: MutableMap<String, String> = HashMap()
    /**
     * Reset at the start of every activity result and assigned only by the gallery branch, so an
     * old gallery uri never carries over.
     */
    private var uri: Uri? = null
    /**
     * Crop destination created in the gallery branch and read back when UCrop returns; it must
     * persist between those two results.
     */
    private var outputUri: Uri? = null
    /**
     * The image that will be uploaded, written by the camera and crop branches and by
     * showLocalPhoto, and checked by submit.
     */
    private var mFilePath: File? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name)
        mContext = this
        initView()
    }

    fun initView() {
        val commonSimpleTitleBar = findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)
        commonSimpleTitleBar?.closeLayout?.setOnClickListener(View.OnClickListener { finish() })
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        val submit = findViewById<TextView>(R.id.tv_submit)
        submit?.setOnClickListener(View.OnClickListener { submit() })
        val rlPhoto = findViewById<RelativeLayout>(R.id.rl_photo)
        rlPhoto?.setOnClickListener(View.OnClickListener {
            showChooseDialog()
        })
    }

    /**
     * Checks run in the order name, ID number, file. The first failure shows a toast and returns,
     * so only a complete form reaches the upload.
     */
    private fun submit() {
        // The input is trimmed before both the check and the upload, so surrounding spaces are
        // never sent.
        val name = findViewById<EditText>(R.id.edit_name)?.text?.toString()?.trim();
        if (XYStringUtils.isEmpty(name)) {
            XYToastUtil.show("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a~")
            return
        }
        val id_card = findViewById<EditText>(R.id.edit_id_card)?.text?.toString()?.trim();
        if (XYStringUtils.isEmpty(id_card)) {
            XYToastUtil.show("\u8eab\u4efd\u8bc1\u53f7\u4e0d\u80fd\u4e3a\u7a7a~")
            return
        }
        if (!XYFileUtil.exist(mFilePath)) {
            XYToastUtil.show("\u8eab\u4efd\u8bc1\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u4e0a\u4f20\u624b\u6301\u8eab\u4efd\u8bc1\u7167\u7247")
            return
        }
        apiUploadRealNameInfo(name, id_card, mFilePath)
    }


    /**
     * Re-checks its inputs, so a missing file or blank field returns without showing the loader.
     * The !! below depend on these checks.
     */
    private fun apiUploadRealNameInfo(name: String?, id_card: String?, file: File?) {
        if (file == null || !file.exists()) {
            return
        }

        if (XYStringUtils.isEmpty(name) || XYStringUtils.isEmpty(id_card)) {
            return
        }
        findViewById<Loading>(R.id.loading_view)?.show()
        val map: MutableMap<String, String> = HashMap()
        map["user_name"] = name!!
        map["id_card"] = id_card!!

        // The whole file goes in the multipart part named url under its own file name, and the
        // text fields travel separately in the map.
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("url", file.name, requestFile)
        XYRequestUtil.getYXInstance().uploadRealNameInfo(body, map)
            .enqueue(object : Callback<XYResponse<CommonResponse>> {

                override fun onResponse(
                    call: Call<XYResponse<CommonResponse>>,
                    response: Response<XYResponse<CommonResponse>>
                ) {

                    // Success needs both an HTTP success status and a body code of 0. Only then
                    // are the local images deleted and the screen closed.
                    if (response.isSuccessful && response.body()!!
                            .getCode() == 0
                    ) {
                        findViewById<Loading>(R.id.loading_view)?.hide()
                        deleteFile(file)
                        imagePaths?.let { deleteFile(File(it)) }

                        if (response.isSuccessful) {
                            XYToastUtil.show("\u8ba4\u8bc1\u6210\u529f")
                            finish()
                        } else {
                            XYToastUtil.show("\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                        }
                    } else {
                        // A rejected response keeps the local file and the screen open, so the
                        // user can resubmit. The message comes from XYRequestUtil.
                        findViewById<Loading>(R.id.loading_view)?.hide()
                        XYRequestUtil.makeErrorText(mContext, response)
                    }
                }

                // A network failure deletes the local images and closes the screen, unlike a
                // rejected response, which leaves both in place.
                override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                    findViewById<Loading>(R.id.loading_view)?.hide()
                    deleteFile(file)
                    imagePaths?.let { deleteFile(File(it)) }
                    XYRequestUtil.makeExceptionText(mContext, "\u8bf7\u6c42\u5931\u8d25:", t)
                    finish()
                }
            })
    }

    private fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            file.delete()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        uri = null
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // photo taken with the camera
                3 -> {
                    // The camera photo is read back from LocalPhotoAndCameraManager, not from
                    // data. A null uri ends handling with a toast.
                    var uri: Uri? = LocalPhotoAndCameraManager.afterOpenCamera(
                        mContext as Activity
                    )
                    if (uri == null) {
                        XYToastUtil.show("\u83b7\u53d6\u7167\u7247\u5931\u8d25")
                        return
                    }
                    var file =
                        LocalPhotoAndCameraManager.uri2File(
                            uri,
                            mContext as Activity
                        )
                    // If the uri cannot become a file, mFilePath keeps its earlier value and no
                    // preview is shown. Otherwise showLocalPhoto then replaces mFilePath with the
                    // file it derives from the same uri.
                    if (file != null) {
                        mFilePath = file
                        showLocalPhoto(uri)
                    }
                }
                // picture picked from the gallery, sent on to cropping
                4 -> {
                    uri =
                        LocalPhotoAndCameraManager.getUri(data)
                    // Only a resolved uri starts cropping, and a null one ends the result
                    // silently.
                    if (uri != null) {
                        outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                        LocalPhotoAndCameraManager.startPicCropActivity(
                            uri,
                            outputUri, mContext as Activity
                        )
                    }
                }
                // cropped picture
                UCrop.REQUEST_CROP -> {
                    // The preview runs first and sets mFilePath from the uri path. A non-null
                    // uri2File result then overwrites it, so that file is the one uploaded.
                    if (outputUri != null) {
                        showLocalPhoto(outputUri)
                        val file =
                            LocalPhotoAndCameraManager.uri2File(
                                outputUri,
                                this@RealNameActivity
                            )
                        if (file != null) {
                            mFilePath = file
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(imagePaths)) {
                // Only the file name is passed, so this calls the Context deleteFile(String)
                // overload, which works on the app's private files, not the File helper above.
                deleteFile(File(imagePaths!!).name)
            }
        }
    }

    private fun showLocalPhoto(fileUri: Uri?) {
        if (fileUri == null) {
            XYToastUtil.show("\u83b7\u53d6\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u6216\u9009\u62e9\u5176\u4ed6\u56fe\u7247")
            return
        }
        val file: File
        if (fileUri.toString().contains("file://")) {
            file = File(fileUri.toString().replace("file://", ""))
        } else {
            val path = XYBitmapUtils.getPath(this, fileUri)
            file = File(path)
        }
        mFilePath = file

        // Existence is only logged. mFilePath is set even when the file is missing, and submit
        // rejects it later.
        if (XYFileUtil.exist(mFilePath)) {
            L.v(TAG, "\u6587\u4ef6\u5b58\u5728.. \u5927\u5c0f: " + mFilePath?.length())
        } else {
            L.v(TAG, "\u6587\u4ef6\u4e0d\u5b58\u5728 ..")
        }
        // The no-argument Handler posts to the current thread's looper, so the image load starts
        // after the current result handling returns.
        val handler = Handler()
        handler.post {
            ImgUtil.getInstance().loadToBitmap(mContext, file, object : SimpleTarget<Bitmap>() {
                // Only the ready callback is overridden. On success it hides the placeholder and
                // the tips and shows the bitmap. On failure the placeholder stays.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    findViewById<TextView>(R.id.tv_background).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_real_name_tips).visibility = View.GONE
                    findViewById<ImageView>(R.id.image_picture).setImageBitmap(resource)
                }
            })

        }
    }

    private fun showChooseDialog() {
        // The chooser is created with the obtain_real_name tag and shown with the real-name menu
        // layout.
        val dialog =
            CommonBottomMenuDialog(mContext, "obtain_real_name")
        dialog.showRealNameChooseDialog()


    }

}
