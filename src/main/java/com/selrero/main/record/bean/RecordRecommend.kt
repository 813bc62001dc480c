package com.selrero.main.record.bean

import com.selrero.model.XYCommonMsg

/**
 * A moment topic, handed to the publish screen when a topic is shared or picked.
 */
class RecordRecommend : XYCommonMsg() {
    var id: Int = 0
    var name: String? = null
    var desc: String? = null
    var img: String? = null
    var href: String? = null
}
