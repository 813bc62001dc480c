/*
 * Exercises Person's accessors, the Person shared through the StaticClass singleton, collection
 * helpers, an integer range test and MessageQueue's first-in-first-out replay of lambdas.
 */
package com.selrero.main.kotlin_run

fun main(args: Array<String>) {
    val person = Person()
    person.config = "ok_"
    // The config getter appends "gogo", so s1 is "ok_gogo".
    val s1 = person.config
    println(s1)
    StaticClass.person.id = 1
    StaticClass.person.name = "hehe"
    val s3 = "${StaticClass.person.id.toString()}   ${StaticClass.person.name}"
    println(s3)
    StaticClass.config {
        id = 3
        name = "666"
    }
    var nums = arrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9)
    nums.filter { it % 3 == 0 }
    var names = arrayOf("James", "Tom", "Jack", "Kobe")
    names.map { it.length }

    var mapParam = mapOf("limit" to "10", "offset" to "20", "order" to "asc")
    var params = mapParam.map { i -> "${i.key}=${i.value}" }.joinToString("&")

    var words = arrayOf("芦花丛中一扁舟", "俊杰俄从此地游", "义士若能知此理", "反躬难逃可无忧")
    var result = words.map { i -> i.substring(0, 1) }.reduce { acc, s -> acc + s }

    val s2 = arrayOf("a", "b", "c", "d").joinToString { it -> it }
    // With limit 3 only a, b and c are kept, giving "[前缀]a#b#c#[省略号][后缀]".
    val s5 = arrayOf("a", "b", "c", "d").joinToString(separator = "#", prefix = "[前缀]", postfix = "[后缀]", limit = 3, truncated = "[省略号]", transform = { it -> it })
    println(s2)
    println(s5)

    //获取末尾相同的id
    var lastid = "00".toInt()
    val s4 = "-------- last id: $lastid"
    println(s4)
    var minid = "01".toInt()
    var maxid = "00".toInt()
    val s6 = "--------  ${minid}   $maxid"
    println(s6)
    // minid 1 and maxid 0 make the empty range 1..0, so nothing prints for any lastid.
    if (lastid in minid..maxid) {
        val s7 = "-------- id在区间内 ${minid}   $maxid"
        println(s7)
    }

    // Prints "3   666" because the config block above changed the shared person.
    val s7 = "${StaticClass.person.id.toString()}   ${StaticClass.person.name}"
    println(s7)

    var messageQueue = MessageQueue()
    var queueCount = 0
    messageQueue.add {
        println("queue ${queueCount++}")
    }
    messageQueue.add {
        println("queue ${queueCount++}")
    }
    messageQueue.add {
        println("queue ${queueCount++}")
    }
    // Each lambda is a distinct instance, so all three were queued; these two calls print queue 0
    // and queue 1 and leave the third queued.
    messageQueue.next()
    messageQueue.next()

}
