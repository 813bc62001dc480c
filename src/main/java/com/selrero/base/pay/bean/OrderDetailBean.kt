/*
 * Gson-mapped app payment parameters. The JSON key "package" maps to packages because package is a
 * Kotlin keyword, and realPackages derives a prepay string from it.
 */
package com.selrero.base.pay.bean

import com.google.gson.annotations.SerializedName
import com.selrero.model.XYCommonMsg
import com.selrero.utils.XYStringUtils

class OrderDetailBean : XYCommonMsg() {
    var appid: String? = null
    var noncestr: String? = null
    @SerializedName("package")
    var packages: String? = null
    var partnerid: String? = null
    var prepay_id: String? = null
    var prepayid: String? = null
    var return_code: String? = null
    var return_msg: String? = null
    var sign: String? = null
    var timestamp: String? = null

    /**
     * Empty packages gives ""; otherwise the text from the first "wx" onward gets "prepay_id=" in
     * front, e.g. "abc wx12" gives "prepay_id=wx12".
     */
    val realPackages: String
        get() {
            if (XYStringUtils.isEmpty(packages)) {
                return ""
            }
            val startIdx = packages?.indexOf("wx")
            return "prepay_id=" + packages?.substring(startIdx ?: 0)
        }
}
