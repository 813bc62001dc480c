/*
 * Holds one chat session row from the chat list requests, with its counts and times kept as
 * strings. The is-methods classify the row by comparing mode with fixed strings, so a null or
 * unmatched mode makes every one of them return false.
 */
package com.selrero.main.chat.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

/** @description:聊天会话实体对象 */
class CommonChatBean : XYCommonMsg() , MultiItemEntity {
    var id: String? = null //主键id
    var uuid: String? = null //用户id
    var user_id: String? = null //用户id
    var target: UserBean? = null//目标用户信息
    var unread_count: String? = null //未读消息数量
    var last_at: String? = null //最后消息时间
    var mode: String? = null//特殊消息
    var last_msg: String? = null //最后一条消息
    var time_desc: String? = null//最后消息时间描述

    fun isSystemMessage(): Boolean {
        return "system_msg" == mode
    }

    fun isCompanyMessage(): Boolean {
        return "hi_notice" == mode
    }

    fun isSayHelloMessage(): Boolean {
        return "hi_comes" == mode
    }

    fun isRecentVisitorMessage(): Boolean {
        return "visitor" == mode
    }
    fun isInteractNotifyMessage(): Boolean {
        return "interact" == mode
    }
    /**
     * Always 0, so a multi-type adapter treats every session as the same item type.
     */
    override val itemType: Int
        get() = 0
}
