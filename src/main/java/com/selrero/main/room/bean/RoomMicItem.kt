/*
 * Holds one mic seat: its id, the user on it, and an audio status code.
 */
package com.selrero.main.room.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

class RoomMicItem : XYCommonMsg() {
    var id: String? = null
    var user: UserBean? = null
    var audio_status: Int? = null
}
