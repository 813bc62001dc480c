/*
 * onCreate sets up three buttons. Cancel closes the screen, camera opens CameraActivity with the
 * same features extra, and local opens a system content picker. Both results return to
 * onActivityResult, where PICK and CAMERA tell them apart. A camera result is passed on unchanged.
 * A picker result is filed as a video or as images, judged by the MIME type of its first item.
 */
package com.selrero.main.message

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.utils.XYBitmapUtils
import java.net.URLConnection

/**
 * Takes a picture with CameraActivity or picks pictures from the device's gallery (with "features"
 * = "video", a video too) and returns them as its callers read them: "camera_type" = "image_uri"
 * with "image_uri" the list of Uris, at most "image_counts", or "camera_type" = "video_path" with
 * the video's "video_path".
 */
class ChoosePhotoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_send_picture)
        findViewById<View>(R.id.title).visibility = View.GONE
        findViewById<View>(R.id.tv_cancel).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_choose_camera).setOnClickListener {
            val camera = Intent(this, CameraActivity::class.java)
            camera.putExtra("features", intent.getStringExtra("features"))
            startActivityForResult(camera, CAMERA)
        }
        findViewById<View>(R.id.tv_choose_local).setOnClickListener {
            val video = "video" == intent.getStringExtra("features")
            // Multiple selection is allowed only when image_counts is above its default of 1, for
            // example 3.
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType(if (video) "*/*" else "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra("image_counts", 1) > 1)
            if (video) pick.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            startActivityForResult(pick, PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result with no data, returns nothing and leaves this screen open.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == CAMERA) {
            setResult(RESULT_OK, data)
            finish()
            return
        }
        val uris = ArrayList<Uri>()
        // Multi-select results arrive in clipData. A single pick may arrive only in data, so data
        // is used when the clip list is empty.
        data.clipData?.let { for (i in 0 until it.itemCount) uris.add(it.getItemAt(i).uri) }
        if (uris.isEmpty()) data.data?.let { uris.add(it) }
        if (requestCode != PICK || uris.isEmpty()) return
        val result = Intent()
        // Only the first item decides the kind. If the resolver knows no type, one is guessed from
        // the Uri text, and a null guess is treated as images.
        val type = contentResolver.getType(uris[0]) ?: URLConnection.guessContentTypeFromName(uris[0].toString())
        if (type?.startsWith("video") == true) {
            result.putExtra("camera_type", "video_path")
            result.putExtra("video_path", XYBitmapUtils.getPath(this, uris[0]))
        } else {
            result.putExtra("camera_type", "image_uri")
            // take cuts the list to image_counts: 5 picked with image_counts 3 returns the first
            // 3.
            result.putParcelableArrayListExtra("image_uri", ArrayList(uris.take(intent.getIntExtra("image_counts", 1))))
        }
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        private const val PICK = 1
        private const val CAMERA = 2
    }
}
