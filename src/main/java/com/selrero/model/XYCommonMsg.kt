package com.selrero.model

import com.selrero.utils.XYGsonUtil
import java.io.Serializable

/**
 * Base of the beans: Serializable for intent extras, and written as JSON by toJson() and toString().
 */
open class XYCommonMsg : Serializable {

    fun toJson(): String = XYGsonUtil.getGson().toJson(this)

    override fun toString(): String = toJson()
}
