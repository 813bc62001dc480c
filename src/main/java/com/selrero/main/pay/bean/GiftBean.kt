/*
 * Describes one gift. duration starts at 0 and selected at false; the other fields are null until
 * set.
 */
package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class GiftBean : XYCommonMsg() {
    var id: String? = null
    var name: String? = null
    var price: String? = null
    var image: String? = null
    var video_source: String? = null
    var duration: Int? = 0
    var selected: Boolean = false
}
