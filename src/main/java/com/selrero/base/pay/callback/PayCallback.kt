/*
 * Reports a payment's outcome: success with nullable data, an error code, or still paying.
 */
package com.selrero.base.pay.callback

import com.selrero.base.pay.bean.PayBean

interface PayCallback {
    /**
     * 支付成功
     */
    fun success(data: PayBean?)

    /**
     * 支付失败或取消
     */
    fun fail(code: PayBean.PayErrorCode)

    /**
     * 支付中
     */
    fun paying()
}
