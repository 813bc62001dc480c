/*
 * Serializable room start parameters whose role code decides the isGuest and isPresenter flags.
 */
package com.selrero.main.room.bean

import com.selrero.model.XYCommonMsg

import java.io.Serializable

class RoomStartParamBean: XYCommonMsg(), Serializable {
    /**
     * Default 2 makes isGuest true, 0 makes isPresenter true, and any other value leaves both
     * false.
     */
    var role: Int = 2
    var background: String = ""
    var tagBean: RoomTagBean? = null
    var title: String? = ""
    var roomBean: RoomBean? = null
    var originalPresenter: Int? = 0   // 0否，1游客主播时是true
    val isGuest: Boolean
        get() {
            return role == 2
        }
    val isPresenter: Boolean
        get() {
            return role == 0   //0主播
        }
}
