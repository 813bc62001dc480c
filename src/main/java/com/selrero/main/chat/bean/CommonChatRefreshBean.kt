/*
 * Carries the refreshable fields of a chat session and is built from a CommonChatBean through the
 * companion get method. It copies every field of that bean except mode, so it cannot report which
 * kind of session it came from.
 */
package com.selrero.main.chat.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

/** @description: 更新聊天会话的数据 */
class CommonChatRefreshBean : XYCommonMsg() {
    var id: String? = null //主键id
    var uuid: String? = null //用户id
    var user_id: String? = null //用户id
    var target: UserBean? = null//目标用户信息
    var unread_count: String? = null //未读消息数量
    var last_at: String? = null //最后消息时间
    var last_msg: String? = null //最后一条消息
    var time_desc: String? = null//最后消息时间描述

    companion object {
        /**
         * A null chat yields a bean whose fields are all null. The target field points to the same
         * UserBean object as the source, not to a copy.
         */
        fun get(chat: CommonChatBean?): CommonChatRefreshBean {
            var bean = CommonChatRefreshBean()
            bean.id = chat?.id //主键id
            bean.uuid = chat?.uuid
            bean.user_id = chat?.user_id //用户id
            bean.target = chat?.target//目标用户信息
            bean.unread_count = chat?.unread_count //未读消息数量
            bean.last_at = chat?.last_at //最后消息时间
            bean.last_msg = chat?.last_msg //最后一条消息
            bean.time_desc = chat?.time_desc//最后消息时间描述
            return bean
        }
    }
}
