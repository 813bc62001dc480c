/*
 * Calls moreParam positionally and by name to show defaults, then prints code points read from a
 * char array.
 */
package com.selrero.main.kotlin_run

fun main(args: Array<String>) {
    // Positional call: id is "22222", name is empty and update defaults to false.
    moreParam("22222", "")

    moreParam("11111", "22222")

    moreParam(id = "1234", name = "hell")

    moreParam(id = "12345", name = "hell", update = true)
    val array = charArrayOf('1', '日', '2', '技')
    val a = Character.codePointAt(array, 0)
    val b = Character.codePointAt(array, 1)
    val c = Character.codePointAt(array, 2)
    val d = Character.codePointAt(array, 3, 4)
    println(a)
    println(b)
    println(c)
    println(d)

}

/**
 * Throws on an empty string because index -1 is read.
 */
fun String.getLastCharactor(): Char {
    return this[this.length - 1]
}

fun moreParam(id: String? = "1234", name: String?, update: Boolean? = false) {
    println("id: $id    name: $name     update: $update ")
}


inline fun <T> forEach(action: (T) -> Unit) {

}
