package com.selrero.main.message

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.selrero.main.base.BaseActivity
import com.selrero.utils.XYBitmapUtils
import java.net.URLConnection

/**
 * Picks pictures from the device's gallery (with "features" = "video", a video too) and returns
 * them as its callers read them: "camera_type" = "image_uri" with "image_uri" the list of picked
 * Uris, at most "image_counts", or "camera_type" = "video_path" with the video's "video_path".
 */
class ChoosePhotoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val video = "video" == intent.getStringExtra("features")
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType(if (video) "*/*" else "image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra("image_counts", 1) > 1)
        if (video) pick.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        startActivityForResult(pick, PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uris = ArrayList<Uri>()
        data?.clipData?.let { for (i in 0 until it.itemCount) uris.add(it.getItemAt(i).uri) }
        if (uris.isEmpty()) data?.data?.let { uris.add(it) }
        if (requestCode != PICK || resultCode != RESULT_OK || uris.isEmpty()) {
            finish()
            return
        }
        val result = Intent()
        val type = contentResolver.getType(uris[0]) ?: URLConnection.guessContentTypeFromName(uris[0].toString())
        if (type?.startsWith("video") == true) {
            result.putExtra("camera_type", "video_path")
            result.putExtra("video_path", XYBitmapUtils.getPath(this, uris[0]))
        } else {
            val max = intent.getIntExtra("image_counts", 1)
            result.putExtra("camera_type", "image_uri")
            result.putParcelableArrayListExtra("image_uri", ArrayList(uris.take(max)))
        }
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        private const val PICK = 1
    }
}
