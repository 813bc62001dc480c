/*
 * Holds one room message: a type code that starts at 0, its text and its sender.
 */
package com.selrero.main.room.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.bean.TextBean
import com.selrero.model.XYCommonMsg

class RoomMessageBean : XYCommonMsg() {
    var type: Int = 0
    var text: TextBean? = null
    var user: UserBean? = null
}
