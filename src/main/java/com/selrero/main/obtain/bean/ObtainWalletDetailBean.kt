/*
 * Holds the wallet values money and wait_join as nullable strings.
 */
package com.selrero.main.obtain.bean

import com.selrero.model.XYCommonMsg

class ObtainWalletDetailBean : XYCommonMsg() {
    var money: String? = null
    var wait_join: String? = null
}
