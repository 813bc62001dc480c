package com.selrero.main.record.bean

/**
 * Width and height of a picked video, sent with it when a moment is published.
 */
class RecordImgWH {
    var width: Int = 0
    var height: Int = 0
}
