/*
 * The static getGson and the single instance's convert and toJson all use one Gson object, so they
 * serialize alike.
 */
package com.selrero.utils

import com.google.gson.Gson

/**
 * The app's shared Gson.
 */
class XYGsonUtil private constructor() {

    /**
     * Gson returns null for a null or empty json string.
     */
    fun <T> convert(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    fun toJson(any: Any?): String = gson.toJson(any)

    companion object {
        private val gson = Gson()
        private val instance = XYGsonUtil()

        @JvmStatic
        fun getInstance(): XYGsonUtil = instance

        @JvmStatic
        fun getGson(): Gson = gson
    }
}
