/*
 * Holds one record's content, counters, author, media and location as mutable fields, with refresh
 * copying another instance's state into this one.
 */
package com.selrero.main.record.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg
import com.selrero.model.member.RecordVideoInfo

import java.util.ArrayList

class RecordBean : XYCommonMsg() {
    var id: String? = null

    var type: String? = null
    var content: String? = null
    var created_at: String? = null
    var like_count: Int = 0
    var comment_count: Int = 0
    var is_like: Boolean = false
    var time_desc: String? = null // 格式化时间标签
    var user: UserBean? = null
    var position: Int = 0

    var moment_images = ArrayList<RecordImageInfo>()//多图
    var read_count: Int = 0//已读人数
    var record_location = ""
    var moment_video: RecordVideoInfo? = null//视频

    /**
     * Does nothing for null; copies every field except type, position and record_location, and
     * shares the source's moment_images list instead of copying it.
     */
    fun refresh(r: RecordBean?) {
        r?.let {
            id = it.id
            content = it.content
            created_at = it.created_at
            like_count = it.like_count
            comment_count = it.comment_count
            is_like = it.is_like
            time_desc = it.time_desc
            user = it.user
            read_count = it.read_count
            moment_images = it.moment_images
            read_count = it.read_count
            moment_video = it.moment_video
        }
    }
}
