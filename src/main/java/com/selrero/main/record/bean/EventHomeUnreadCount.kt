/*
 * Event message carrying a home unread count, zero by default.
 */
package com.selrero.main.record.bean

import com.selrero.model.XYCommonMsg

class EventHomeUnreadCount: XYCommonMsg() {
    var count: Int? = 0
}
