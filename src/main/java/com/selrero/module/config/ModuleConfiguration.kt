/*
 * Holds modular configuration in two optional sections, home and pay, each with a version and a
 * nested data object. The derived properties read only the pay section to decide whether buying
 * VIP opens an H5 page.
 */
package com.selrero.module.config

import com.selrero.model.XYCommonMsg

/**
 * desc : 模块化配置
 */
class ModuleConfiguration : XYCommonMsg() {

    var home: Home? = null
    var pay: Pay? = null

    /**
     * Null when either pay or its data is unset.
     */
    val payData: Pay.Data?
        get() = pay?.data

    // 支付跳转地址获取
    // pay_type_modify 为 1 时取 vip_center_url 作为 h5 地址，否则返回 null
    val buyVipH5: String?
        get() {
            val data = payData
            return if (data != null && data.pay_type_modify == 1) {
                data.vip_center_url
            } else null
        }


    class Home : XYCommonMsg() {

        var version: String? = ""
        var data: Data? = null

        class Data : XYCommonMsg() {
            var small_team: Boolean? = false
        }
    }

    class Pay : XYCommonMsg() {

        var version: String? = null
        var data: Data? = null

        class Data : XYCommonMsg() {
            var pay_type_modify = 0
            var vip_center_url: String? = null
        }
    }
}
