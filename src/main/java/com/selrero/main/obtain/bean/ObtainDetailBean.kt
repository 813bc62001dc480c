/*
 * Holds one detail record as nullable strings: title, description, count with its own text, and
 * creation time.
 */
package com.selrero.main.obtain.bean

import com.selrero.model.XYCommonMsg

class ObtainDetailBean : XYCommonMsg() {
    var title: String? = null
    var desc: String? = null
    var count: String? = null
    var count_desc: String? = null
    var created_at: String? = null
}
