/*
 * Response model that adds a token to the shared XYCommonMsg fields.
 */
package com.selrero.base.network.bean

import com.selrero.model.XYCommonMsg

/**
 * @packgename com.selrero.base.network.bean
 */
class AuthBean : XYCommonMsg() {
    var token: String? = null
}
