/*
 * Wraps the WeChat prepay parameters, matching the nesting of OrderBean.wechat.
 */
package com.selrero.base.pay.bean

import com.selrero.model.XYCommonMsg

class OrderDetailWrapperBean : XYCommonMsg() {
    var prepay: OrderDetailBean? = null
}
