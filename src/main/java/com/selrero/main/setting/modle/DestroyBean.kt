/*
 * Result of the cancellation check: a flag and a list of DestroyItemBean entries, empty by
 * default.
 */
package com.selrero.main.setting.modle

import com.selrero.model.XYCommonMsg

/**
 * 注销结果
 */
class DestroyBean : XYCommonMsg() {
    var check:Boolean? = false
    var result: ArrayList<DestroyItemBean> = arrayListOf()
}
