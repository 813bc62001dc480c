/*
 * Event message carrying a UserBean, null until a sender sets it.
 */
package com.selrero.main.record.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

class EventRefreshUserLiked : XYCommonMsg() {
    var user: UserBean? = null
}
