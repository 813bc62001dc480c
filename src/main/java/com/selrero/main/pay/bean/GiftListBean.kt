/*
 * Message model holding an optional mutable list of GiftBean entries.
 */
package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class GiftListBean : XYCommonMsg() {
    var gift_list: MutableList<GiftBean>? = null
}
