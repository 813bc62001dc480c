/*
 * Pairs a possibly null XYMessage with an action code; the constructor accepts any Int.
 */
package com.selrero.base.event

import com.selrero.base.im.bean.XYMessage

/**
 * 应用内消息横幅：ACTION_IN 显示，ACTION_GO 去掉
 */
class EventCommonInsideNotify(val message: XYMessage?, val action: Int) {
    companion object {
        const val ACTION_IN = 1
        const val ACTION_GO = 2
    }
}
