/*
 * Entry type of DestroyBean.result: a flag, a title and a message.
 */
package com.selrero.main.setting.modle

import com.selrero.model.XYCommonMsg

class DestroyItemBean: XYCommonMsg() {
    var check:Boolean? = false
    var title: String? = ""
    var msg: String? = ""
}
