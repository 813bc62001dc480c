package com.selrero.main.record.bean

import com.selrero.model.XYCommonMsg

/**
 * One picture of a moment: its address and size.
 */
class RecordImageInfo(var url: String = "") : XYCommonMsg() {
    var width: Int = 0
    var height: Int = 0
}
