/*
 * Holds a room tag's id and name; selected starts false.
 */
package com.selrero.main.room.bean

import com.selrero.model.XYCommonMsg

class RoomTagBean : XYCommonMsg() {
    var id: String? = null
    var name: String? = null
    var selected: Boolean = false
}
