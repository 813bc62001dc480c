/*
 * Holds room data as nullable fields: one background, a background list, tags, title and
 * thumbnail, all null by default.
 */
package com.selrero.main.room.bean

import com.selrero.model.XYCommonMsg

import java.util.ArrayList

class RoomBeforeBean: XYCommonMsg() {
    var background: String? = null
    var backgrounds: List<String>? = null
    var tags: ArrayList<RoomTagBean>? = null
    var name: String? = null  //直播间标题 String
    var image: String? = null  //缩略图 String
}
