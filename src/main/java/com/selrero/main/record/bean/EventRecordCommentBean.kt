package com.selrero.main.record.bean

import com.selrero.model.XYCommonMsg

/**
 * The target of the comment being written: the id replied to, its author and the reply prefix.
 */
class EventRecordCommentBean : XYCommonMsg() {
    var id: String? = null
    var user_id: String? = null
    var preContent: String? = null
}
