/*
 * XYCommonMsg subtype with unread and visitor counts, nullable, starting at 0.
 */
package com.selrero.base.bean

import com.selrero.model.XYCommonMsg

class XYUnreadCount() : XYCommonMsg() {
    var unread_count: Int? = 0
    var visitor_count: Int? = 0
}
