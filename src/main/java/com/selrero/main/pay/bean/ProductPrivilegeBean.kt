/*
 * Holds one privilege's name, image and icon, all nullable strings.
 */
package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class ProductPrivilegeBean : XYCommonMsg() {
    var name: String? = null
    var image: String? = null
    var icon: String? = null
}
