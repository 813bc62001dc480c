/*
 * Carries the list position and the entry source used when entering a room.
 */
package com.selrero.main.room.bean

import com.selrero.model.XYCommonMsg

class RoomParamBean: XYCommonMsg() {
    /**
     * Stays -1 until a caller assigns a position.
     */
    var position = -1
    var from: Int = FROM.ROOM_DETAIL   // 默认从列表入房间

    /**
     * Entry-source codes stored in from.
     */
    object FROM {
        const val ROOM_MAIN = 0    //进房方式，从主页
        const val ROOM_DETAIL = 1  //进房方式，从列表
    }
}
