package com.selrero.main.message.model

import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.chat.bean.CommonChatRefreshBean
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.utils.XYEventBusUtil

class MessageModel {

    companion object {
        /**
         * Sets the conversation's last-message preview from chatBean and posts a refresh event;
         * does nothing if either bean is null.
         */
        fun refreshLastMessage(chatBean: CommonMessageBean?, outerBean: CommonChatBean?) {
            if (chatBean == null || outerBean == null)
                return
            // Matching is exact and case-sensitive, e.g. "Interact". Any other meta_type leaves
            // outerBean unchanged and posts no event.
            when (chatBean.meta_type) {
                "text" -> {
                    outerBean.last_msg = chatBean.text.content
                    XYEventBusUtil.post(CommonChatRefreshBean.get(outerBean))
                }
                "audio" -> {
                    outerBean.last_msg = "【语音】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(outerBean))
                }
                "image" -> {
                    outerBean.last_msg = "【图片】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(outerBean))
                }
                "Interact" -> {

                    outerBean.last_msg = "【互动通知】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(outerBean))
                }
                "coin_consume" -> {
                    outerBean.last_msg = "【礼物】"
                    XYEventBusUtil.post(CommonChatRefreshBean.get(outerBean))
                }
            }
        }
    }
}
