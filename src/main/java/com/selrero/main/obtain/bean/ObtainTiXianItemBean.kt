/*
 * Holds one TiXian item's title and creation time, both nullable.
 */
package com.selrero.main.obtain.bean

import com.selrero.model.XYCommonMsg

class ObtainTiXianItemBean : XYCommonMsg() {
    var title: String? = null
    var created_at: String? = null
}
