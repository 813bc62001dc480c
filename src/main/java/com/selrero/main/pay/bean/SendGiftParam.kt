/*
 * Message model holding gift id, count, target id, and scene type and id as strings, all null by
 * default.
 */
package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class SendGiftParam : XYCommonMsg() {
    var gift_id: String? = null
    var gift_count: String? = null
    var target_id: String? = null
    var scene_type: String? = null
    var scene_id: String? = null
}
