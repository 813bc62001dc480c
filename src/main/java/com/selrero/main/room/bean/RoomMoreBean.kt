/*
 * Holds an id, a type code, an Int icon and a name, all nullable.
 */
package com.selrero.main.room.bean

import com.selrero.model.XYCommonMsg

class RoomMoreBean : XYCommonMsg() {
    var id: String? = null
    var type: Int? = null
    var icon: Int? = null
    var name: String? = null
}
