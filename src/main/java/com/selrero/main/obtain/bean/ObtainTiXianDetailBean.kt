/*
 * Holds money, tax, user name and account for one TiXian detail, all as nullable strings.
 */
package com.selrero.main.obtain.bean

import com.selrero.model.XYCommonMsg

class ObtainTiXianDetailBean : XYCommonMsg() {
    var money: String? = null
    var tax: String? = null
    var user_name: String? = null
    var account: String? = null
}
