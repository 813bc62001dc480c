package com.selrero.main.anno.kotlin_anno

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

// 声明一个注解 Router
// 作用域为类、字段、函数或属性
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
)

// 保留期为  RUNTIME   允许通过使用反射来检查注释
@Retention(AnnotationRetention.RUNTIME)
annotation class Router(val path: String)
