package com.selrero.main.anno.kotlin_anno

// 使用注解自定义路由 Router  指定 path 为 http://okok.com?222222222
@Router(path = "http://okok.com?222222222")
class Person {

    /**
     * With both PROPERTY and FIELD allowed, Kotlin applies this to the property, not the backing
     * field.
     */
    @Router(path = "http://okok.com?6666666")
    var name = "哈哈哈"

    @Router(path = "http://okok.com?1111111")
    fun test() {
        println("method test")
    }

}
