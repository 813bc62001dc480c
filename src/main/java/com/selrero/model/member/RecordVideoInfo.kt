package com.selrero.model.member

import com.selrero.model.XYCommonMsg

/**
 * The video of a moment: its address, frame size and cover picture.
 */
class RecordVideoInfo : XYCommonMsg() {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
    var image_url: String? = null
}
