package com.selrero.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.common.CommonModule
import java.io.File
import java.io.FileOutputStream

object XYBitmapUtils {

    fun interface ToBitmapListener {
        fun getBitmap(bitmap: Bitmap?)
    }

    /**
     * The file path behind uri: its own path for file uris, the media store's data column, else a
     * copy of the content in the cache directory. "" when none can be had.
     */
    @JvmStatic
    fun getPath(context: Context?, uri: Uri?): String {
        uri ?: return ""
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path ?: ""
        }
        val resolver = (context ?: CommonModule.app)?.contentResolver ?: return ""
        try {
            resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && it.moveToFirst() && !it.getString(index).isNullOrEmpty()) {
                    return it.getString(index)
                }
            }
        } catch (e: Exception) {
            L.e("XYBitmapUtils", e.toString())
        }
        return try {
            val cacheDir = (context ?: CommonModule.app)?.cacheDir ?: return ""
            val file = File(cacheDir, "${System.currentTimeMillis()}_${uri.lastPathSegment?.substringAfterLast('/') ?: "file"}")
            resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return ""
            file.path
        } catch (e: Exception) {
            L.e("XYBitmapUtils", e.toString())
            ""
        }
    }

    /**
     * First frame of the video at path, handed to listener on the main thread (null when none).
     */
    @JvmStatic
    fun getBitmap(path: String?, listener: ToBitmapListener?) {
        Thread {
            var bitmap: Bitmap? = null
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                bitmap = retriever.frameAtTime
            } catch (e: Exception) {
                L.e("XYBitmapUtils", e.toString())
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                }
            }
            Handler(Looper.getMainLooper()).post { listener?.getBitmap(bitmap) }
        }.start()
    }

    /**
     * Writes the image at src as a JPEG of the given quality to dst: a file path, or a folder
     * (no image extension) that gets a new timestamped file. Returns the written file.
     */
    @JvmStatic
    fun compressFile(context: Context?, src: String?, dst: String, quality: Int): File {
        val isFile = Regex(".*\\.(jpg|jpeg|png|bmp|webp)$", RegexOption.IGNORE_CASE).matches(dst)
        val out = if (isFile) File(dst) else File(dst, "${System.currentTimeMillis()}.jpg")
        out.parentFile?.mkdirs()
        val bitmap = BitmapFactory.decodeFile(src)
        FileOutputStream(out).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap?.recycle()
        return out
    }
}
