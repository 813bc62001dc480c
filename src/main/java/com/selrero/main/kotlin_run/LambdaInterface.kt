package com.selrero.main.kotlin_run

//lambda 表达式 只支持接口，不支持抽象类
interface LambdaInterface {
    /**
     * The single abstract method, the only one implementers must provide.
     */
    fun say(type: Int, content: String)
}
