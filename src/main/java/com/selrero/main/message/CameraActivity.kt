/*
 * Runs a full-screen camera screen that, once camera and audio permissions are granted, sets up a
 * JCameraView for photos or video and returns the capture to the caller through setResult before
 * finishing. A photo comes back as a media-store URI in a list. A video comes back as its file
 * path plus a media-store URI for its first frame, and the "camera_type" extra tells the caller
 * which layout the extras use. If the permissions are denied, the view is never configured. The
 * view's lifecycle follows onResume and onPause.
 */
package com.selrero.main.message

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import com.cjt2325.cameralibrary.JCameraView
import com.cjt2325.cameralibrary.listener.ClickListener
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.cjt2325.cameralibrary.listener.JCameraListener
import com.yanzhenjie.permission.AndPermission
import com.selrero.R
import com.selrero.utils.L
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYSDcardUtil
import com.selrero.utils.XYToastUtil
import kotlinx.android.synthetic.main.activity_camera.*

class CameraActivity : Activity() {
    private var context: Context? = null
    private val TAG: String = CameraActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // The full-screen flags are set before the permission request, so they apply even while
        // the permission prompt is shown.
        init()
        AndPermission.with(this).runtime()
            .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .onGranted { initCameraView() }
            .onDenied { }
            .start()
    }

    private fun init() {
        context = this
        // On KitKat and later, the immersive sticky flags hide both the status and navigation
        // bars. Older versions only get plain full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //沉浸式全屏
            this.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    private fun initCameraView() {
        // Videos are saved under XYSDcardUtil's root directory, so setup stops here when external
        // storage is not mounted.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            //请插入手机存储卡再使用本功能
            XYToastUtil.show("请插入手机存储卡再使用本功能")
            return
        }
        if (!XYPermissionUtil.checkStoragePermission(this)) {
            return
        }
        // The name is the current time in milliseconds with no extension, for example root +
        // "video/12345".
        val videoPath = XYSDcardUtil.getRootDir() + "video/" + System.currentTimeMillis()
        try {
            jcameraview.setSaveVideoPath(videoPath)
            // An extra "features" equal to "video" enables both capture and recording. Any other
            // value, or no extra, allows photos only.
            if ("video" == intent!!.getStringExtra("features")) {
                jcameraview.setFeatures(JCameraView.BUTTON_STATE_BOTH)
            } else {
                jcameraview.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE)
            }
            jcameraview.setMediaQuality(JCameraView.MEDIA_QUALITY_HIGH)
            // The toasts go through runOnUiThread, so they run on the main thread whatever thread
            // calls these methods.
            jcameraview.setErrorLisenter(object : ErrorListener {
                override fun onError() {
                    //打开相机错误监听
                    L.i(TAG, "jcameraview : 打开Camera失败  ")
                    runOnUiThread { XYToastUtil.show("打开相机失败") }
                }

                override fun AudioPermissionError() {
                    //录音权限监听
                    L.i(TAG, "jcameraview : 没有录取权限  ")
                    runOnUiThread { XYToastUtil.show("没有录取权限") }
                }
            })
            jcameraview.setJCameraLisenter(object : JCameraListener {
                override fun captureSuccess(bitmap: Bitmap?) {
                    //拍照图片回调
                    try {
                        L.i(TAG, "jcameraview : 获取图片bitmap = $bitmap ")
                        // Saves the photo to the media store and returns its URI in the
                        // "image_uri" list, with camera_type "image_uri". Any exception is caught
                        // and the activity stays open without a result.
                        val uri = Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                contentResolver,
                                bitmap,
                                null,
                                null
                            )
                        )
                        val mIntent = Intent()
                        // The photo URI is sent as a one-element Parcelable list, unlike the video
                        // branch, which sends "image_uri" as a String.
                        mIntent.putParcelableArrayListExtra("image_uri", arrayListOf(uri))
                        mIntent.putExtra("camera_type", "image_uri")
                        // setResult must come before finish so the caller receives RESULT_OK with
                        // these extras.
                        this@CameraActivity.setResult(Activity.RESULT_OK, mIntent)
                        this@CameraActivity.finish()
                    } catch (e: Exception) {
                        L.i(TAG, "jcameraview : 保存图片失败 = $e ")
                        runOnUiThread { XYToastUtil.show("保存图片失败") }
                    }
                }

                override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
                    //拍摄视频成功回调
                    try {
                        L.i(
                            TAG,
                            "jcameraview : 获取视频路径 = $url   bitmap= $firstFrame"
                        )
                        // The video's first frame is stored in the media store as an image, so the
                        // caller gets a thumbnail URI along with the path.
                        val uri = Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                contentResolver,
                                firstFrame,
                                null,
                                null
                            )
                        )
                        val mIntent = Intent()
                        // Here "image_uri" is a String, so a caller must check "camera_type"
                        // ("video_path" here, "image_uri" for photos) before reading it.
                        mIntent.putExtra("image_uri", uri?.toString())
                        mIntent.putExtra("camera_type", "video_path")
                        // The path is the one the camera view reports, not necessarily the
                        // videoPath built above.
                        mIntent.putExtra("video_path", url)
                        this@CameraActivity.setResult(Activity.RESULT_OK, mIntent)
                        this@CameraActivity.finish()
                    } catch (e: Exception) {
                        L.i(TAG, "jcameraview : 保存视频失败 = $e ")
                        runOnUiThread { XYToastUtil.show("保存视频失败") }
                    }
                }
            })
            jcameraview.setLeftClickListener(object : ClickListener {
                // The activity finishes without setResult, so the caller receives RESULT_CANCELED.
                override fun onClick() {
                    //相机左边按钮
                    this@CameraActivity.finish()
                }
            })
            jcameraview.setRightClickListener(object : ClickListener {
                override fun onClick() {
                    //相机右边按钮
                }
            })
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        // The view's own onResume and onPause are called so its camera follows the activity's
        // visibility.
        jcameraview.onResume()
    }

    override fun onPause() {
        super.onPause()
        jcameraview.onPause()
    }

    // The activity finishes without calling super and without a result, so the caller sees
    // RESULT_CANCELED.
    override fun onBackPressed() {
        finish()
    }
}
