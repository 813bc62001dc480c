package com.selrero.main.report.bean

import com.selrero.model.XYCommonMsg

/**
 * A report tag from v1/reports/tags; selected is the screen's own choice and starts false.
 */
class ReportBean : XYCommonMsg() {
    var id: String? = null
    var name: String? = null
    var selected: Boolean = false
}
