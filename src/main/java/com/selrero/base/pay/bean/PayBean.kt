/*
 * Mutable request object for starting a payment. build() creates an instance with defaults, and
 * each fluent setter assigns one field and returns the same object, so calls chain in any order.
 * It carries the product, card, order, scene and reporting options, a callback, and how the result
 * should be presented.
 */
package com.selrero.base.pay.bean

import com.selrero.base.pay.callback.PayCallback
import com.selrero.model.XYCommonMsg

class PayBean : XYCommonMsg() {
    /**
     * Chooses how the payment result is presented once the payment finishes.
     */
    enum class PayResultType {
        PayResultActivity, // 在跳转到PayResutlActivity页面
        PrintToast, // 在当前页面打印一个Toast信息即可
        CustomPayResult // 由调用方自行处理返回的结果信息(需要回调Callback来获取原始数据)
    }

    enum class PayErrorCode {
        Negative_1,
        Zero
    }

    var callback: PayCallback? = null
    var product: Product? = null
    var product_id: String? = null// 商品ID
    var actionFrom: String? = null// 支付窗口的使用位置来源
    var card_no: String? = null// 售卖礼品卡的号
    var cardPwd: String? = null// 售卖礼品卡的密码
    var card_type: String? = null// 是否使用优惠券
    var order: OrderBean? = null
    var payResultType: PayResultType? = null// 支付宝 or 微信的结果处理枚举
    var mOrderNumber: String? = null
    /**
     * 使用的场景ID
     */
    var sceneId: String? = ""

    /**
     * 支付方式的维度
     */
    var payMethodKey: String? = ""

    /**
     * 是否需要在支付过程中上报神策
     */
    var isReportSensor = true

    /**
     * 支付的类型
     */
    var payType: String? = OrderBean.PAY_MODE

    /**
     * 支付来源
     */
    var source: String? = null

    /**
     * Each setter overwrites its field, and passing null clears it.
     */
    fun product(product: Product?): PayBean {
        this.product = product
        return this
    }

    fun product_id(product_id: String?): PayBean {
        this.product_id = product_id
        return this
    }

    fun actionFrom(actionFrom: String?): PayBean {
        this.actionFrom = actionFrom
        return this
    }

    /**
     * Writes the same source field as source(), so whichever is called last wins.
     */
    fun actionSource(actionSource: String?): PayBean {
        this.source = actionSource
        return this
    }

    fun cardNo(card_no: String?): PayBean {
        this.card_no = card_no
        return this
    }

    fun cardPwd(cardPwd: String?): PayBean {
        this.cardPwd = cardPwd
        return this
    }

    fun cardType(card_type: String?): PayBean {
        this.card_type = card_type
        return this
    }

    fun order(order: OrderBean?): PayBean {
        this.order = order
        return this
    }

    /**
     * Only stores the result-handling type; nothing is evaluated here.
     */
    fun checkResult(payResultType: PayResultType?): PayBean {
        this.payResultType = payResultType
        return this
    }

    /**
     * Unlike the other setters, this one takes a non-null String.
     */
    fun mOrderNumber(mOrderNumber: String): PayBean {
        this.mOrderNumber = mOrderNumber
        return this
    }

    fun sceneId(sceneId: String?): PayBean {
        this.sceneId = sceneId
        return this
    }

    fun payMethodKey(payMethodKey: String?): PayBean {
        this.payMethodKey = payMethodKey
        return this
    }

    /**
     * isReportSensor starts as true, so reporting stays on unless this is called with false.
     */
    fun reportSensor(report: Boolean): PayBean {
        this.isReportSensor = report
        return this
    }

    fun source(source: String?): PayBean {
        this.source = source
        return this
    }

    fun callback(callback: PayCallback?): PayBean {
        this.callback = callback
        return this
    }

    companion object {
        @JvmStatic
        fun build(): PayBean {
            return PayBean()
        }
    }
}
