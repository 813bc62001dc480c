package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class ProductBean : XYCommonMsg() {
    var id: String? = null
    var name: String? = null
    var price: String? = null
    var count: String? = null
    var tag: String? = null
    var desc: String? = null
    var selected: Int = 0
}
