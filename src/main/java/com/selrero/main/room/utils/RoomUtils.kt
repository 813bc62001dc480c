/*
 * Saves a room background bitmap as a JPEG to one fixed file and reads it back. Save and load both
 * get the path from getRoomLocalBitmapPath, which also creates the root directory, so the two
 * always use the same file. Saving requires mounted external storage and storage permission.
 * Loading checks only that storage is mounted.
 */
package com.selrero.main.room.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYSDcardUtil
import com.selrero.utils.XYToastUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object RoomUtils {
    @JvmStatic
    fun saveLocalBitmap(bm: Bitmap?, context: Activity?) {
        // A null bitmap returns silently, without the toast shown when storage is unmounted.
        if (bm == null) {
            return
        }
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            XYToastUtil.show("保存本地图片失败")
            return
        }

        if (!XYPermissionUtil.checkStoragePermission(context)) {
            return
        }
        try {
            val path: String = getRoomLocalBitmapPath()
            val myCaptureFile = File(path)
            if (!myCaptureFile.exists()){
                myCaptureFile.createNewFile()
            }
            // use closes the stream even if compress throws; an existing file is truncated and
            // overwritten at JPEG quality 100.
            FileOutputStream(myCaptureFile).use { bos ->
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getLocalBitmap(context: Activity?): Bitmap? {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return null
        }
        
        try {
            val path: String = getRoomLocalBitmapPath()
            val inputStream = BufferedInputStream(FileInputStream(path))
            // decodeStream gives null for data that is not a decodable image, so callers see null
            // both for that case and for a missing file.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()

            return bitmap
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun getRoomLocalBitmapPath() : String{
        val rootDir = XYSDcardUtil.getRootDir()
        XYSDcardUtil.mkdirs(rootDir)
        // The file name is appended directly, which relies on rootDir already ending with a path
        // separator.
        return rootDir + "room_local_bg.jpg"
    }

    @JvmStatic
    fun putFloatWindowCount() {
    }

    fun getFloatWindow() {
    }
}
