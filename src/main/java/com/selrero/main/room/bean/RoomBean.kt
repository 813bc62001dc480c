/*
 * Holds one room's fields, its presenter and its mics. getRealMic returns the first mic whose
 * user's uuid equals the given user's uuid. For a null user or a null uuid it returns null, so two
 * null uuids never count as a match.
 */
package com.selrero.main.room.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

class RoomBean : XYCommonMsg() {
    var id: String? = null
    var name: String? = null
    var background: String? = null
    var channel: String? = null
    var chat_room_id: String? = null
    var status: String? = null
    var tag_name: String? = null
    var audio_status: Int? = null
    var hit_count: Int? = 0
    var presenter: UserBean? = null
    var live_mics: List<RoomMicItem>? = null

    /** The mic that the given user holds in this room, or null. */
    fun getRealMic(user: UserBean?): RoomMicItem? =
        live_mics?.firstOrNull { user?.uuid != null && it.user?.uuid == user.uuid }
}
