package com.selrero.main.gift

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.selrero.App
import com.selrero.main.pay.bean.GiftBean
import com.selrero.utils.L
import com.selrero.utils.XYStringUtils
import java.io.File

/**
 * 礼物下载
 */
object GiftDownloader {

    var TAG: String = "GiftDownloader"

    private var GIFT_PATH: String = App.getInstance().filesDir.absolutePath
    private var GIFT_DIR: String = "svga_res"

    /**
     * 开始下载礼物
     */
    fun toDownload(
        list: List<GiftBean>?,
        retryCounts: Int,
        forceDownload: Boolean = false,
        callback: ((success: Boolean, giftId: String) -> Unit)? = null
    ) {
        // Creating the folder up front lets needDownloadGiftRes list it; listFiles returns null on
        // a missing folder.
        val path = GIFT_PATH + File.separator + GIFT_DIR
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // Only gifts whose resource is not already in the folder get a task, unless forceDownload
        // is set.
        val tasks: List<BaseDownloadTask>? = list?.mapNotNull {
            val giftUrl = it.video_source
            val task: BaseDownloadTask? =
                if (needDownloadGiftRes(
                        it.id,
                        giftUrl
                    ) || forceDownload
                ) FileDownloader.getImpl().create(
                    giftUrl
                ).setPath(path, true).setTag(it.id) else null
            task
        }

        // Nothing is queued when every gift is already present.
        if (tasks != null && tasks.isEmpty()) return
        L.i(TAG, "开始下载礼物...")

        val queueSet = FileDownloadQueueSet(object : DownloadListener() {

            override fun completed(task: BaseDownloadTask?) {
                // A completed callback is logged as success only when the status is completed and
                // a file name was set.
                if (task != null && task.status == FileDownloadStatus.completed && !XYStringUtils.isEmpty(task.filename)) {
                    val filePath = "$path${File.separator}${task.filename}"
                    val svgaFile = File(filePath)
                    L.i(
                        TAG,
                        "礼物下载成功 $filePath     是否存在: ${svgaFile.exists()}"
                    )
                } else {
                    L.e(TAG, "礼物下载失败")
                }
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                L.e(TAG, "礼物下载失败 $e")
            }
        })
        queueSet.setAutoRetryTimes(retryCounts)
        // Progress callbacks are not delivered; the listener ignores them anyway.
        queueSet.disableCallbackProgressTimes()
        queueSet.downloadTogether(
            tasks
        )
        queueSet.start()

    }

    private fun needDownloadGiftRes(giftId: String?, url: String?): Boolean {

        if (XYStringUtils.isEmpty(url)) {
            return false
        }

        val giftSvgName: String? = getGiftSvgName(url)

        val path = GIFT_PATH + File.separator + GIFT_DIR
        File(path).listFiles()?.forEach {
            // Files are matched by name only, so any URL ending in the same name counts as
            // downloaded, whatever the gift id.
            if (getGiftSvgName(it?.absolutePath) == giftSvgName) {
                return false
            }
        }
        return true
    }

    fun getGiftFile(url: String?): File {
        val giftSvgName = getGiftSvgName(url)
        val path = "${GIFT_PATH}${File.separator}${GIFT_DIR}${File.separator}${giftSvgName}"
        return File(path)
    }

    fun getGiftSvgName(url: String?): String? =
        url?.substringAfterLast("/")?.substringBefore(".svga")

    /**
     * Every callback defaults to a no-op so a listener overrides only what it needs.
     */
    internal abstract class DownloadListener : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun error(task: BaseDownloadTask?, e: Throwable?) {

        }

        override fun completed(task: BaseDownloadTask?) {

        }

        override fun warn(task: BaseDownloadTask?) {

        }

    }
}
