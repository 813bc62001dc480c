/*
 * Lets the user pick one picture from the local photo chooser, compresses and crops it, and
 * uploads the cropped file as the avatar. A tap on the media option starts the chooser, and
 * onActivityResult passes the returned Uri through afterChosePicture. That method checks the
 * file's extension and size and writes a compressed copy, which is then handed to the crop screen
 * with a fresh outputUri. When the crop returns, the file at outputUri is sent as a multipart
 * request. Every server response deletes the local files and closes the screen, and a successful
 * one hands back the new avatar URL.
 */
package com.selrero.main.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.selrero.R
import com.selrero.base.dialog.LocalPhotoAndCameraManager
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.ChoosePhotoActivity
import com.selrero.main.widget.Loading
import com.selrero.model.XYResponse
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYDeviceUtil
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYSDcardUtil
import com.selrero.utils.XYToastUtil
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 上传头像
 */

class UploadHeaderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set to this in onCreate; the chooser intent and the error texts in the network callbacks use
     * it.
     */
    private var context: Context? = null
    /**
     * Cleared at the start of every onActivityResult and set only by the request-code-3 and
     * chooser branches, so a returning crop never starts a second crop.
     */
    internal var uri: Uri? = null
    /**
     * Filled just before the crop starts and read when UCrop.REQUEST_CROP comes back, so it must
     * keep its value between those two calls.
     */
    internal var outputUri: Uri? = null
    private val MORE_LOCAL_UPLOAD_RESULT = 4
    /**
     * Deleted on any result that is not OK and after every upload response; while it is null those
     * deletes are skipped.
     */
    private var imagePaths: String? = null

    val params = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_photo)
        // The window is widened to the full screen width after the content view is set.
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        context = this
        // With the camera row hidden, only the media and cancel rows are visible to tap.
        findViewById<TextView>(R.id.tv_take_photo).visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_media).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_take_photo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    private fun openCamera() {
        if (!XYDeviceUtil.checkSDcard()) {
            return
        }

        if (!XYPermissionUtil.checkStoragePermission(this)) {
            return
        }

        XYPermissionUtil.hasCameraPermission(this, null)
    }

    private fun openLocalPhotos() {
        if (!XYDeviceUtil.checkSDcard()) {
            return
        }

        if (!XYPermissionUtil.checkStoragePermission(this)) {
            return
        }

        // The extras ask for the photo type and a count of 1, and MORE_LOCAL_UPLOAD_RESULT routes
        // the reply to the chooser branch of onActivityResult.
        val intent = Intent(context, ChoosePhotoActivity::class.java)
        intent.putExtra("type", "photo")
        intent.putExtra("image_counts", 1)
        startActivityForResult(intent, MORE_LOCAL_UPLOAD_RESULT)
    }

    override fun onClick(v: View?) {
        val i = v?.id
        if (i == R.id.tv_take_photo) {
            openCamera()

        } else if (i == R.id.tv_media) {
            openLocalPhotos()

        } else if (i == com.luck.picture.lib.R.id.tv_cancel) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        uri = null
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                // data!! assumes that every OK result for this request code carries an intent with
                // a "path" extra; an empty path leaves uri null.
                val path = data!!.getStringExtra("path")
                if (!TextUtils.isEmpty(path)) {
                    val file = File(path)
                    uri = Uri.fromFile(file)
                }

            } else if (requestCode == MORE_LOCAL_UPLOAD_RESULT) {//本地相册 多选返回 结果
                // Only a camera_type of "image_uri" is read, and then only the first Uri in the
                // list, so a reply holding two Uris uploads the first.
                val camera_type = data!!.getStringExtra("camera_type")
                if ("image_uri" == camera_type) {
                    val uris = data
                            .getParcelableArrayListExtra<Uri>("image_uri")
                    if (uris != null && uris.size > 0) {
                        uri = uris[0]
                    }
                }
            } else if (requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP) {
                if (outputUri != null) {
                    // uri stays null in this branch, so the cropped file is uploaded and the crop
                    // step below does not run again.
                    apiUploadAvatar(outputUri!!)
                }
            }
            // A picked picture is compressed and then cropped; the crop's result above uploads it.
            afterChosePicture(uri)?.let {
                outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                LocalPhotoAndCameraManager.startPicCropActivity(it, outputUri, this)
            }
        } else if (!TextUtils.isEmpty(imagePaths)) {
            deleteFile(File(imagePaths!!))
        }

        // Backing out of any picker closes this screen after the cleanup above.
        if (resultCode == Activity.RESULT_CANCELED) {//点击完相册返回
            finish()
        }
    }

    /**
     * Returns null for a null Uri, an unresolvable path, a wrong extension or an empty file, and
     * shows a toast in the last two cases; otherwise returns a file Uri for the compressed copy.
     */
    private fun afterChosePicture(imgUri: Uri?): Uri? {
        if (imgUri == null) {
            return null
        }
        val file: File
        if (imgUri.toString().contains("file://")) {
            file = File(imgUri.toString().replace("file://", ""))
        } else {
            val path = XYBitmapUtils.getPath(this, imgUri)
            if (TextUtils.isEmpty(path)) {
                return null
            }
            file = File(path!!)
        }

        val path = file.path.toLowerCase()
        // The suffix check runs on the lower-cased path, so "IMG.JPEG" passes and "a.gif" is
        // rejected.
        if (!path.endsWith("jpg") && !path.endsWith("png") && !path.endsWith("jpeg") && !path.endsWith("bmp")) {
            XYToastUtil.show(R.string.tips_choose_valide_image)
            return null
        }
        if (file.length() == 0L) {
            XYToastUtil.show(R.string.tips_choose_valide_image)
            return null
        }

        // The compressed copy goes under the "compress" folder of the SD-card root, with 80 passed
        // as the quality.
        val out = XYSDcardUtil.getRootDir() + "compress"
        val resultUri: Uri
        val compressedFile = XYBitmapUtils.compressFile(this, file.path, out, 80)
        // The Uri string is decoded before it is parsed again, so the crop receives the unescaped
        // path.
        resultUri = Uri.parse(Uri.decode(Uri.fromFile(compressedFile).toString()))
        return resultUri
    }

    private fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /**
     * Resolves the cropped Uri to a File the same way afterChosePicture does, then calls the File
     * overload.
     */
    private fun apiUploadAvatar(fileUri: Uri?) {
        if (fileUri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片")
            return
        }
        val file: File
        if (fileUri.toString().contains("file://")) {
            file = File(fileUri.toString().replace("file://", ""))
        } else {
            val path = XYBitmapUtils.getPath(this, fileUri)
            file = File(path!!)
        }
        apiUploadAvatar(file)
    }

    private fun apiUploadAvatar(file: File?) {
        // A missing file returns at once, and the screen stays open.
        if (file == null || !file.exists()) {
            return
        }
        // The picker rows are hidden and the loading view is shown while the request runs.
        findViewById<LinearLayout>(R.id.ll_root).visibility = View.INVISIBLE

        val loading = findViewById<Loading>(R.id.loading_view)
        loading?.show()

        val params = HashMap<String, String>()
        val token = UserBean.get().token
        // A missing token is sent as an empty string.
        params["token"] = if (token != null) token else ""

        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The multipart field is named "avatar" and carries the file's own name.
        val body = MultipartBody.Part.createFormData("avatar", file.name, requestFile)

        // The call is enqueued on Retrofit's own threads, so this method returns at once; the
        // screen closes from the callbacks.
        XYRequestUtil.getYXInstance().updateAvatar(body, UserBean.get().uuid, params)
            .enqueue(object : Callback<XYResponse<UserBean>> {
                override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {
                    // An HTTP error, a null body or any code other than 0 counts as a failure: it
                    // shows an error text, removes the files and closes the screen without setting
                    // a result.
                    if (!response.isSuccessful || response.body()?.code != 0) {
                        XYRequestUtil.makeErrorText(this@UploadHeaderActivity, response);
                        findViewById<Loading>(R.id.loading_view)?.hide()
                        deleteFile(file)
                        if (imagePaths != null) deleteFile(File(imagePaths!!))
                        finish()
                        return
                    }

                    val loading = findViewById<Loading>(R.id.loading_view)
                    loading?.hide()

                    deleteFile(file)
                    if (imagePaths != null) {
                        deleteFile(File(imagePaths!!))
                    }

                    if (response.isSuccessful) {
                        val body = response.body()?.data
                        // The toast depends on whether avatar_url is empty, but the finish_avatar
                        // flag and RESULT_OK are set either way.
                        if (!TextUtils.isEmpty(body?.avatar_url)) {
                            XYToastUtil.show("头像上传成功")
                        } else {
                            XYToastUtil.show("头像上传失败")
                        }
                        S.putBoolean("finish_avatar", true)
                        val intent = Intent()
                        // Callers must read the URL under this key exactly as it is spelled here;
                        // its value can be null.
                        intent.putExtra("responese_img_url", body?.avatar_url)
                        setResult(Activity.RESULT_OK, intent)
                    } else {
                        XYRequestUtil.makeErrorText(context, response)
                    }
                    finish()
                }

                // A network or conversion failure runs the same cleanup and closes the screen
                // without setting a result.
                override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                    val loading = findViewById<Loading>(R.id.loading_view)
                    loading?.hide()

                    deleteFile(file)
                    if (imagePaths != null) {
                        deleteFile(File(imagePaths!!))
                    }
                    XYRequestUtil.makeExceptionText(context, "请求失败:", t)
                    finish()
                }
            })
    }
}
