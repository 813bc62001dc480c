/*
 * Drives avatar and photo selection: it checks the activity and storage, requests permissions,
 * then opens either the in-app photo picker (request code 4) or a camera app that writes to a
 * fresh file (request code 3). Results come back through the caller's onActivityResult. There,
 * getUri or afterOpenCamera turn them into a Uri, startPicCropActivity can crop it square under
 * UCrop.REQUEST_CROP, uri2File resolves a File and apiUploadAvatar sends it. imagePaths is shared
 * state: openCamera sets it, afterOpenCamera reads it and the upload callbacks delete the file it
 * names, so a camera result must be handled before another capture starts.
 */
package com.selrero.base.dialog

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

import com.yalantis.ucrop.UCrop
import com.yanzhenjie.permission.AndPermission
import com.selrero.App
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.ChoosePhotoActivity
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYDeviceUtil
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYFileUtil
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYSDcardUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object LocalPhotoAndCameraManager {

    var TAG = "LocalPhotoAndCameraManager"
    var uri: Uri? = null
    /**
     * Absolute path of the latest camera capture, overwritten on each openCamera call.
     */
    var imagePaths: String? = null
    var outputUri: Uri? = null
    var mFilePath: File? = null
    /**
     * 本地上传头像
     */
    @JvmStatic
    fun chooseLocalPhotos(mContext: FragmentActivity?, uploadHeader: Boolean) {
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        //检测SD卡是否存在
        if (!XYDeviceUtil.checkSDcard()) {
            return
        }

        // Storage read and write permissions are requested together; on denial nothing happens and
        // no result is delivered.
        AndPermission.with(mContext!!).runtime()
            .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .permission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            .onGranted {
                val intent = Intent(mContext, ChoosePhotoActivity::class.java)
                intent.putExtra("type", "photo")
                intent.putExtra("image_counts", 1)
                // Only the avatar flow waits for a result, under request code 4; otherwise the
                // picker is started with no result expected.
                if (uploadHeader) {
                    mContext?.startActivityForResult(intent, 4)
                } else {
                    mContext?.startActivity(intent)
                }


            }
            .onDenied {

            }
            .start()


    }


    /**
     * 拍照上传
     */
    @JvmStatic
    fun cameraUpload(mContext: FragmentActivity?) {
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        //检测SD卡是否存在
        if (!XYDeviceUtil.checkSDcard()) {
            return
        }
        // Camera permission is requested here, and openCamera checks it again itself, returning
        // early if it is still missing.
        XYPermissionUtil.requestPermission(
            mContext!!,
            arrayOf(Manifest.permission.CAMERA),
            object : XYPermissionUtil.AndPermissionManagerListenerImpl() {
                override fun onGranted(pers: List<String>): Boolean {
                    openCamera(mContext)
                    return super.onGranted(pers)
                }

                override fun onDenied(pers: List<String>): Boolean {
                    return true
                }
            })

    }

    @JvmStatic
    private fun openCamera(mContext: FragmentActivity?) {
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        //检测SD卡是否存在
        if (!XYDeviceUtil.checkSDcard()) {
            return
        }

        if (!XYPermissionUtil.hasCameraPermission(mContext, null)) {
            return
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Extras asking for the front camera; API 22 and above add two more extra names for the
        // same request.
        if (Build.VERSION.SDK_INT >= 22) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        } else {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        }

        // Each capture gets a new name, SD_DIRECTORY + "/camera/" + current milliseconds + ".jpg",
        // so an earlier capture is not reused.
        imagePaths = (XYSDcardUtil.SD_DIRECTORY + "/camera/") + System.currentTimeMillis() + ".jpg"
        try {
            val file = File(imagePaths!!)
            // 判断文件是否已经存在，必须删除 才能正确插入拍照图片
            if (file.exists()) {
                file.delete()
            }
            file.parentFile.mkdirs()
            file.createNewFile()
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
            mContext?.startActivityForResult(intent, 3)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            try {
                intent.action = "android.media.action.IMAGE_CAPTURE_SECURE"
                mContext?.startActivityForResult(intent, 3)
            } catch (ex: ActivityNotFoundException) {
                XYToastUtil.show("无法打开摄像头")
                ex.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

    }

    /**
     * 返回单个图片URI
     */
    @JvmStatic
    fun getUri(intent: Intent?): Uri? {
        // camera_type falls back to an empty string when the intent or the extra is missing, so
        // the comparison below fails and null is returned.
        val camera_type = if (intent == null || intent.getStringExtra("camera_type") == null)
            ""
        else
            intent.getStringExtra("camera_type")
        if ("image_uri" == camera_type) {
            // Only the first Uri of the list is returned: a list [a, b] yields a, and an empty or
            // missing list yields null.
            val list = intent?.getParcelableArrayListExtra<Uri>("image_uri")
            if (list!=null&& !list.isNullOrEmpty()) {
                return list?.get(0)
            }
        }
        return null

    }
    /**
     * UCrop 裁剪图片
     */
    @JvmStatic
    fun startPicCropActivity(inputUri: Uri?, outputUri: Uri?, activity: Activity?) {
        // Both Uris and the activity must be non-null or the assertions throw. The crop is locked
        // to 1:1 and the result capped at 600 by 800, so a square output is at most 600 by 600.
        // Zero grid rows and columns hide the grid lines.
        val uCrop = UCrop.of(inputUri!!, outputUri!!)
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setMaxBitmapSize(3000)
        options.setMaxScaleMultiplier(20f)
        options.setShowCropFrame(true)
        options.setCropGridColumnCount(0)
        options.setCropGridRowCount(0)
        options.setRootViewBackgroundColor(Color.GRAY)//设置最外层背景颜色
        uCrop.withAspectRatio(1f, 1f)
        uCrop.withOptions(options)
        uCrop.withMaxResultSize(600, 800)
        uCrop.start(activity!!, UCrop.REQUEST_CROP)
    }
    /**
     * 随机生成输出Uri
     */
    @JvmStatic
    fun generateOutputUri(): Uri {
        // Names the file by the current time in milliseconds inside the app cache directory; if
        // App.instance is null, the parent is null and the path becomes relative.
        return Uri.fromFile(File(App.instance?.cacheDir, "${System.currentTimeMillis()}.jpg"))
    }

    /**
     * 拍照上传
     */
    fun afterOpenCamera(context: Activity): Uri? {
        // Returns null when openCamera has not recorded a capture path.
        if (XYStringUtils.isEmpty(imagePaths)) {
            return null
        }
        try {
            // A quality-80 copy goes to compressedPath; the returned Uri is still the original capture
            // at imagePaths.
            val compressedPath = XYSDcardUtil.getPictureMediaExternalPath(context) + "compress/" + System.currentTimeMillis() + ".jpg"
            if (!XYStringUtils.isEmpty(compressedPath)) {
                XYFileUtil.delete(compressedPath)
            }
            try {
                // An OutOfMemoryError while compressing ends with a toast and null; any other
                // exception is printed and also ends in null.
                XYBitmapUtils.compressFile(null, imagePaths, compressedPath, 80)
            } catch (e: OutOfMemoryError) {
                XYToastUtil.show("您的磁盘空间不足")
                return null
            }
            val capturedFile = File(imagePaths!!)
            if (capturedFile.exists()) {
                L.v(TAG, "文件存在 ... ")
            }
            return Uri.fromFile(capturedFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun uri2File(fileUri: Uri?,context: Activity): File? {
        if (fileUri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片")
            return null
        }
        val file: File
        val fileUriString = fileUri!!.toString()
        if (fileUriString.contains("file://")) {
            val path = fileUri!!.path
            file = File(path)
        } else {
            val path = XYBitmapUtils.getPath(context, fileUri)
            file = File(path)
        }
        return file
    }

    /**
     * 上传头像接口
     */
    @JvmStatic
    fun apiUploadAvatar(
        file: File?,
        context: Activity,
        init: (im: UserBean?) -> Unit
    ) {
        // A missing file still calls init once with null, so every call ends in exactly one init
        // invocation, with data or with null.
        if (file == null
            || !file.exists()) {
            XYToastUtil.show("获取图片失败，请重新选择其他图片")
            init.invoke(null)
            return
        }
        val userBean = UserBean.get()
        // The token travels as a form field and the uuid as a separate argument; both fall back to
        // an empty string when no user is stored.
        var paramsMap: MutableMap<String, String> = HashMap()
        paramsMap.put("token",userBean?.token?:"")
        val requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // MultipartBody.Part is used to send also the actual file name
        val body =
            MultipartBody.Part.createFormData("avatar", file.name, requestFile)
        XYRequestUtil.getYXInstance().updateAvatar(body,userBean?.uuid?:"",paramsMap)
            .enqueue(object : Callback<XYResponse<UserBean>> {
                override fun onResponse(
                    call: Call<XYResponse<UserBean>>,
                    response: Response<XYResponse<UserBean>>
                ) {
                    // Both the uploaded file and the last camera capture are deleted before init
                    // runs, whatever the response.
                    if (file != null) {
                        XYFileUtil.delete(file)
                    }
                    if (!XYStringUtils.isEmpty(imagePaths)) {
                        XYFileUtil.delete(imagePaths)
                    }
                    // Success needs both an HTTP 2xx and body code 0; init receives data, which may
                    // be null.
                    if (response.isSuccessful && response.body().code == 0) {
                        val data = response.body().data
                        init.invoke(data)

                    } else {
                        init.invoke(null)
                        XYRequestUtil.makeErrorText(response)
                    }
                }

                // Here init runs first, the files are deleted afterwards and then an error text
                // for the failure is produced.
                override fun onFailure(call: Call<XYResponse<UserBean>>, e: Throwable) {
                    init.invoke(null)
                    if (file != null) {
                        XYFileUtil.delete(file)
                    }
                    if (!XYStringUtils.isEmpty(imagePaths)) {
                        XYFileUtil.delete(imagePaths)
                    }
                    XYRequestUtil.makeExceptionText("请求失败",e)
                }
            })
    }
}
