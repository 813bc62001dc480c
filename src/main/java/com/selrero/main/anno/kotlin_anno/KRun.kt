/*
 * Reflects over Person's class annotations and prints one fixed marker line for each annotation,
 * between start and end banners.
 */
package com.selrero.main.anno.kotlin_anno

fun main(args: Array<String>) {
    println("------------ start ------------ ")
    val annotations = Person::class.annotations
    if (annotations != null) {
        for (annotation in annotations) {
            println("anno:: ")
        }
    }

    println("------------ end ------------ ")
}
