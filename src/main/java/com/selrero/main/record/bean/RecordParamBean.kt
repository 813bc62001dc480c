/*
 * Carries a source screen code matching the FROM constants, and a position that is -1 by default.
 */
package com.selrero.main.record.bean

import com.selrero.model.XYCommonMsg

class RecordParamBean : XYCommonMsg() {

    object FROM {
        const val RECORD_MAIN = 0         //个人动态
        const val RECORD_DETAIL = 1         //个人动态详情
    }

    var from: Int = 0
    var position: Int = -1
}
