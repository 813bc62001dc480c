/*
 * Streams a file as an OkHttp request body in 8192-byte chunks, reporting whole-percent progress
 * to a listener after each chunk; length comes from the file and type from the given media type.
 */
package com.selrero.main.record.utils

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.Okio

class UploadProgressUtil(   var mediaType: MediaType,// 上传的类型
                            var file: File,        // 上传的文件
                            var listener: UpdateProgressListener// 上传的监听
    ) : RequestBody() {
        private val TAG = UploadProgressUtil::class.java.simpleName

        private var send: Long = 0

    override  fun contentLength(): Long { // 获取文件长度
            return file.length()
        }

    override  fun contentType(): MediaType? { // 获取mediaType
            return mediaType
        }

    override    fun writeTo(sink: BufferedSink) { // 写入流
            // Reset so a repeated writeTo call counts its progress from zero again.
            send = 0
            Okio.buffer(Okio.source(file)).use { source ->
            val buf = ByteArray(8192)
            var len: Long
            while (source.read(buf).also { len = it.toLong() } > 0) {
                sink.write(buf, 0, len.toInt() ) // 写入sink流
                send += len // 计算写入sink流的长度
                val readLength: Long = send
                // Truncates toward zero: 4096 of 16384 bytes reports 25, and an empty file never
                // reaches this loop.
                listener.onUpdateProgress((readLength * 1.0f / contentLength() * 100).toInt()) // 调用接口回调，回传当前的上传进度
            }
            }
        }

        interface UpdateProgressListener { // 用于上传进度通信的接口
            fun onUpdateProgress(progress: Int)
        }

}
