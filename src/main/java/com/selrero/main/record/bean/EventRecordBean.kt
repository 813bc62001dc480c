package com.selrero.main.record.bean

import com.selrero.model.XYCommonMsg

/**
 * Posted by the moment detail after a like (type 0), a new comment (1) or a deleted comment (3),
 * so that the feed row at position shows the new counts.
 */
class EventRecordBean : XYCommonMsg() {
    var type: Int = 0
    var position: Int = -1
    var originRecord: RecordBean? = null
    var newRecord: RecordBean? = null
}
