/*
 * XYCommonMsg subtype carrying one usersig string, null until assigned.
 */
package com.selrero.base.bean

import com.selrero.model.XYCommonMsg

class XYTencentUserSign : XYCommonMsg() {
    var usersig: String? = null
}
