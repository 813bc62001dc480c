/*
 * Shared product-type strings and selected/unselected integer flags for pay code.
 */
package com.selrero.main.pay.utils

object PayConstans {
    const val PRODUCT_TYPE_DEFAULT = "default"

    const val PRODUCT_TYPE_VIP = "vip"

    const val SELECTED = 1
    const val UNSELECTED = 0

}
