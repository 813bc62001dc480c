/*
 * Creates an empty ArrayList and passes it to a new KVClass<Any, Any> through setDatas.
 */
package com.selrero.main.kotlin_run.fanxing

class KVKotlin {
    fun run() {
        val datas = java.util.ArrayList<Any>()
        KVClass<Any, Any>().setDatas(datas)
    }
}
