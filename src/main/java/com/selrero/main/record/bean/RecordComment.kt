/*
 * Holds one comment, either top-level or a reply, with server fields plus local UI state for
 * expanding, paging and highlighting nested replies.
 */
package com.selrero.main.record.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

import java.util.ArrayList

class RecordComment : XYCommonMsg() {
    var id: String? = ""
    var parent_id: String? = ""//父ID
    var one_level = true
    var moment_id: String? = null
    var user: UserBean? = null
    var lisenter: UserBean? = null//回复目标用户
    var content: String? = null
    var created_at: String? = null
    var like_count: Int = 0
    var comment_count: Int = 0
    var is_like: Boolean = false
    var click_like: Boolean = false //是否是'点击'操作导致的喜欢、不喜欢
    /**
     * Nested replies use this same type, so each reply has its own user, lisenter and like
     * counters; null when no reply list is present.
     */
    var two_level: ArrayList<RecordComment>? = null
    var showHighlight: Boolean = false//主评论上显示高亮背景
    var allow_delete = false
    var hot = false
    var has_more = false    //是否需显示‘展开更多’
    var isOneLevel = false
    var isExpand = false    //是否展开(展开后显示‘收起’)
    var sub_comment_count: Int = 0
    var moreCommentBtnText: String? = null  //更多评论按钮文字
    var putAwayBtnText: String? = null  //收起
    var isLoadMoreFirstPage = false  //是否加载二级评论第一页(用于控制：更多评论、已经全部加载)
    var isSentSubComment: Boolean = false//是否本地刚发送的评论,无需回调接口进行插入二级评论,在点击主评论的时候不要跳非本人主评论的详情页
}
