/*
 * Event message carrying a newly created RecordBean, null until set.
 */
package com.selrero.main.record.bean

import com.selrero.model.XYCommonMsg

class EventJustCreateRecord: XYCommonMsg() {
    var record: RecordBean? = null
}
