/*
 * Reads the app's channel through VasDolly on every access, and falls back to a fixed name when
 * the result is empty.
 */
package com.selrero.utils

import com.tencent.vasdolly.helper.ChannelReaderUtil
import com.selrero.App

object ChannelUtil {
    @JvmStatic
    val channel: String
        get() {
            var channel = ChannelReaderUtil.getChannel(App.getInstance())
            if (XYStringUtils.isEmpty(channel)) {
                channel = "guanwang"
            }
            return channel
        }
}
