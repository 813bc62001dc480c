/*
 * Order details over XYCommonMsg: status starts at 0, the other fields at null.
 */
package com.selrero.base.pay.bean

import com.selrero.main.pay.bean.ProductBean
import com.selrero.model.XYCommonMsg

class OrderResultDetailBean : XYCommonMsg() {
    var status: Int = 0
    var product: ProductBean? = null
    var created_at: String? = null
    var out_trade_no: String? = null
}
