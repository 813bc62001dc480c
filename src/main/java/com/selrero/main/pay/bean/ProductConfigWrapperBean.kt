/*
 * Message model nesting a ProductConfigBean under product_config, null by default.
 */
package com.selrero.main.pay.bean

import com.selrero.model.XYCommonMsg

class ProductConfigWrapperBean : XYCommonMsg() {
    var product_config: ProductConfigBean? = null
}
