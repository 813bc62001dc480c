package com.selrero.base.tencent.bean

/**
 * 腾讯IM消息的类型
 */
object TencentConstans {

    /**
     * 文本消息
     */
    const val TYPE_TEXT = 0

    /**
     * 语音消息
     */
    const val TYPE_SOUND = 1

    /**
     * 进房消息
     */
    const val TYPE_ENTER_ROOM = 2

}
