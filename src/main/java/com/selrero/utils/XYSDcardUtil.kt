/*
 * Builds path strings for app-specific and shared external storage, checks whether a file with
 * content exists under the app's internal files directory, and creates folders under a fixed root
 * on shared storage. The directory getters end their result with a separator so callers can append
 * file names directly. SD_DIRECTORY is read once, when the object is first used, and getRootDir
 * and mkdirs build on it.
 */
package com.selrero.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import java.io.File

/**
 * sd卡工具类
 */
object XYSDcardUtil {

    @JvmField
    val SD_DIRECTORY: String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * 获取应用外部图片目录路径
     */
    @JvmStatic
    fun getXYPath(context: Context): String {
        // When external storage is unavailable, the app's internal files directory is used instead.
        return (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir)
            .toString() + File.separator
    }

    /**
     * 获取应用外部图片目录路径
     */
    @JvmStatic
    fun getPictureMediaExternalPath(context: Context): String {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            .toString() + File.separator
    }

    /**
     * 获取应用外部音频目录路径
     */
    @JvmStatic
    fun getAudioMediaExternalPath(context: Context): String {
        return context.getExternalFilesDir(
            Environment.DIRECTORY_MUSIC
        )
            .toString() + File.separator
    }


    /**
     * 判断文件在存储中是否存在
     *
     * @param filePath 要判断的文件路径
     * @return 存在且非空时返回完整路径，否则返回空字符串
     */
    @JvmStatic
    fun existFile(context: Context?, filePath: String): String {
        var filePath = filePath
        var result = ""
        if (context != null && !TextUtils.isEmpty(filePath)) {
            val basePath = context.filesDir.absolutePath
            // A relative path is prefixed with the internal files directory, while one already
            // containing that directory is used as is. Example: "a.jpg" becomes filesDir +
            // "/a.jpg", and that full path is returned only if the file exists and is longer than
            // zero bytes; otherwise the empty result is returned.
            if (!filePath.contains(basePath)) {
                filePath = basePath + File.separator + filePath
            }
            val f = File(filePath)
            if (f.exists() && f.length() > 0) {
                result = filePath
            }
        }
        return result
    }

    /**
     * 获取外存根路径
     */
    @JvmStatic
    fun getRootDir(): String {
        return SD_DIRECTORY + File.separator + "com.selrero" + File.separator
    }


    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    @JvmStatic
    fun hasSDCard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 创建指定路径文件夹
     *
     * @param path 路径
     */
    @JvmStatic
    fun mkdirs(path: String) {

        try {
            // path is appended to getRootDir(), which already ends with a separator, so
            // "img/cache" resolves to the img/cache folder under the fixed root. All missing
            // parents are created, and the Boolean result of mkdirs is not checked.
            val f = File(getRootDir() + path)
            f.mkdirs()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
