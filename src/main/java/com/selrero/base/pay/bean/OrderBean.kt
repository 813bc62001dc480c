/*
 * Order response holding a trade number and WeChat or Alipay payloads, plus a mode string that
 * tells pay, agreement and paid apart; checkMode tests that mode.
 */
package com.selrero.base.pay.bean

import com.selrero.model.XYCommonMsg

class OrderBean : XYCommonMsg() {
    var out_trade_no: String? = ""
    var wechat: OrderDetailWrapperBean? = null
    var alipay_app: OrderDetailBean? = null
    /**
     * 支付方式
     */
    var pay_sign_mode: String? = PAY_MODE

    /**
     * False whenever pay_sign_mode is null, even if mode is null too; otherwise an exact,
     * case-sensitive match.
     */
    fun checkMode(mode: String?): Boolean {
        return pay_sign_mode != null && mode == pay_sign_mode
    }

    companion object {
        /**
         * 支付操作
         */
        val PAY_MODE = "pay"
        /**
         * 解约操作
         */
        val AGREEMENT_MODE = "agreement"
        /**
         * 支付成功
         */
        val PAID_MODE = "paid"
    }
}
