/*
 * Message model holding an optional mutable list of ProductPrivilegeBean entries.
 */
package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class ProductConfigBean : XYCommonMsg() {
    var  privilege:MutableList<ProductPrivilegeBean>? = null
}
