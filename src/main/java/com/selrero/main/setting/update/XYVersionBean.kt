package com.selrero.main.setting.update

import com.selrero.model.XYCommonMsg

/**
 * The newer version v1/apps/upgrade offers, as the update dialog shows it.
 */
class XYVersionBean : XYCommonMsg() {
    var title: String? = null
    var desc: String? = null
}
