package com.selrero.main.message.model

import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.chat.bean.CommonChatRefreshBean
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.utils.XYEventBusUtil

class MessageModel {

    companion object {
        /**
         * Sets the conversation's last-message preview from message and posts a refresh event;
         * does nothing if either bean is null.
         */
        fun refreshLastMessage(message: CommonMessageBean?, chat: CommonChatBean?) {
            if (message == null || chat == null)
                return
            // Matching is exact and case-sensitive, e.g. "Interact". Any other meta_type leaves
            // chat unchanged and posts no event.
            when (message.meta_type) {
                "text" -> {
                    chat.last_msg = message.text.content
                    XYEventBusUtil.post(CommonChatRefreshBean.get(chat))
                }
                "audio" -> {
                    chat.last_msg = "【语音】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(chat))
                }
                "image" -> {
                    chat.last_msg = "【图片】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(chat))
                }
                "Interact" -> {

                    chat.last_msg = "【互动通知】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(chat))
                }
                "coin_consume" -> {
                    chat.last_msg = "【礼物】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(chat))
                }
            }
        }
    }
}
