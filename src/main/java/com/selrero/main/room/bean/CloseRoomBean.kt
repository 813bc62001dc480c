/*
 * Holds room-close totals; every count field is nullable yet starts at zero.
 */
package com.selrero.main.room.bean

import com.selrero.model.XYCommonMsg

class CloseRoomBean: XYCommonMsg() {
    var live_time: Int? = 0     //直播时长
    var fans_count: Int? = 0
    var sg_count: Int? = 0
    var coin_count: Int? = 0
    var mic_count: Int? = 0
}
