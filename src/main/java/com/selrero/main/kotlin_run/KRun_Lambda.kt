/*
 * Shows Kotlin function types with lambdas stored in top-level properties, typed explicitly or
 * inferred. main calls some of them, starts runThread's nested threads, and passes predicates to
 * test, which keeps its number or returns 0.
 */
package com.selrero.main.kotlin_run

//Lambda表示式的类型就是函数的类型
val func3: (Int) -> String = { i -> "预约 ${i * 3}" }

//Lambda 表达式有一个参数，并且可以省略
var add: (Int) -> Int = { it + it }

val funAdd: (Int, Int) -> Int = { x, y -> x + y }

// 简单来说就是一个函数类型必须是一个(形参,列表) or (类型，列表) -> 返回类型
// kotlin 编译器会根据他们自己去推断，或者手动指定类型！
// 对于不需要参数的，当然就是没有形参（类型列表）喽！
val funAddSame: (Int, Int) -> Int = { a, b -> a + b }

val a: () -> Int = { 10 }

val b = { a: Int, b: Int ->
    a + b
}

val b1: (Int, Int) -> Int = { a: Int, b: Int ->
    a + b
}

val c: (a: Int, b: Int) -> Int = { a: Int, b: Int ->
    a + b
}

fun main(args: Array<String>) {

    /**
     * 要想写好kotlin 的代码，lambda 表达示是不可系乱的主：、
     *
     * lambda 表达示使用方式：
     *
     * 1.两边都有具体类型:
     *
     */

    println("------------ start ------------ ")



    // The local a and b are declared further down, so these calls reach the top-level lambdas and
    // print 10 here and 3 below.
    val ten = a();

    println(ten)


    val sum = b(1, 2);
    println(sum)

    val la1: (Int, Int) -> Int = { a, b -> a + b }
    val la2: (Int, Int) -> Int = { a, b -> a + b }


    runThread()



    // With num1 10, it > 0 holds, so this prints 10, while both it > 20 calls below print 0.
    var first = test(10, { it > 0 })
    println(first)

    val second = test(10, { t -> t > 20 })
    println(second)

     val third = test(10, { it > 20 })
    println(third)


    // 简化常用的方式

    val a = { r: Int, g: Int -> r + g }

    val b = { println("enen") }

    println("------------ end -------------- ");


}

/**
 *
 * 如果函数最后一个参数是 Lambda ,那么可以将它 "脱"到括号外面
 */
fun test(num1: Int, bool: (Int) -> Boolean) = if (!bool.invoke(num1)) 0 else num1

/**
 * return 一个函数的！
 */
fun returnFun():(Int,Int) -> Int{
    return {a:Int,b:Int -> a + b}
}


fun getRes(): String {

    data class Person(val age: Int, val name: String)

    // with makes the StringBuilder the receiver, so toString() as the last expression returns the
    // letters A to Z, a new line and "over".
    return with(StringBuilder()){
        for (i in 'A'..'Z'){
            append(i)
        }

        append("\nover")
        toString()
    }
}

@Synchronized
fun runThread(){

    // Starts 10 threads that each start 10, which each start 10, so 1110 threads each add one to
    // Person.count under a lock on Person; only the 1000 innermost ones print.
    for(i in 1..10){

        Thread{
            Thread.sleep(1000)
            synchronized(Person) { Person.count += 1 }

            for(j in 1..10){

                Thread{
                    Thread.sleep(1000)
                    synchronized(Person) { Person.count += 1 }

                    for(k in 1..10){

                        Thread{
                            Thread.sleep(1000)
                            synchronized(Person) { Person.count += 1 }

                            println("  thread count = : ${Person.count}");

                        }.start()
                    }
                }.start()
            }
        }.start()
    }
}

// 下面是更加标准的写法哈！
    fun funAdd2(a:Int,b:Int) = a + b
