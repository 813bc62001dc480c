/*
 * Plain data holder for one conversation entry: its target user, unread count kept as an Int, last
 * message and time, and super-like and selection flags.
 */
package com.selrero.main.chat.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

class AttentionUser : XYCommonMsg() {
    var conversation_id: String? = null//会话ID
    var member: UserBean? = null//会话目标
    var unread_count: Int = 0//未读数量
    var time: String? = null//最后一条消息时间
    var last_msg: String? = null//最后一条消息
    var is_super_like: Boolean = false//是否超级喜欢
    var is_checked: Boolean = false//是否选择
}
