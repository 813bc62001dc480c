package com.selrero.main.anno

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

// 作用域为类
@Target(AnnotationTarget.CLASS)
// 保留期为 SOURCE
@Retention(AnnotationRetention.SOURCE)
annotation class Route(val path: String)
