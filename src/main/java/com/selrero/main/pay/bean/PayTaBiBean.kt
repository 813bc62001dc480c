/*
 * Holds one PayTaBi record's description, count and creation time, all nullable.
 */
package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class PayTaBiBean : XYCommonMsg() {
    var desc: String? = null
    var count: String? = null
    var created_at: String? = null
}
