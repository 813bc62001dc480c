/*
 * Runs a console walkthrough of lambdas, scope functions, default parameters and a regex check,
 * printing each result in turn. main calls the top-level helpers one after another, and they share
 * no state.
 */
package com.selrero.main.kotlin_run

fun main(args: Array<String>) {
    println("------------ start ------------ ")

    "name: ${""}".apply{ println(this) }
    //lambda
    val div = {a: Int, b: Int  -> a / b}
    "div = : ${div.invoke(6,3)}".apply{println(this)}

    // 最后一个字符
    "   :: ${"kotlin".getLastCharactor()}".apply { println(this) }

    var printSum = {a: Int, b:Int -> println("a+b = ${a+b}")}
    printSum(2,3)

    " getDouble:: ${ getDouble(33.0*2) }".apply{println(this)}

    var c = {a:Int,b:Int -> println("a+b = ${a+b}")}

    var d = {a: Int,b:String ->
        "type: $a $b".apply { println(this) }
        "type22222: $a $b".apply { println(this) }
    }
    d(2,"嗯嗯嗯")

    // 把函数看做 () 中的变量
    val sum: (Int,Int) -> Int = { x, y ->  x+y }
    "sum:  ${sum(2,3)}".apply { println(this) }

    //map
    val fruits = listOf("Apple","Banana","Orange","Pear","Grape","Watermelon")
    val upperCaseFruits = fruits.map { it.toUpperCase() }
    for (fruit in upperCaseFruits) {println(fruit) }

    var add = {a:Int ->  a+a  } //最后一行为返回值
    println(add(2))


    //函数的使用方式
    params(1234, "world")
    // The trailing lambda becomes funType's add parameter and prints 123, 666 and 81918.
    funType(123) { a , b ->
        println("hahahhahaha $a    $b   ${ a * b }")
    }

    registerVivoPush("123456")

    letRunWithApply()

    val realPackages = getRealPackages()

    // With six characters after the leading letter, q234567 matches; q2567 has four and fails, and
    // inputs starting with a digit fail the first-character rule.
    val patten = patten("q234567")
    println("$patten")
    
    println("${patten("q2567")}")

    patten("q123456789-123456789").apply { println("$this") }

    patten("q123456789-12_345678").apply { println("$this") }

    patten("q123456789-12345678").apply { println("$this") }

    patten("123456789-1234567891234").apply { println("$this") }

    patten("123456789-12345678912").apply { println("$this") }

    patten("123456789-----------").apply { println("$this") }

    patten("c123456789---------").apply { println("$this") }

    println("------------ end ------------ ${null}")
}

/**
 * Accepts a letter followed by 5 to 19 letters, digits, hyphens or underscores, so 6 to 20
 * characters in total, and matches() requires the whole string to fit.
 */
fun patten(wxNo: String): Boolean {
    return java.util.regex.Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}\$").matcher(wxNo).matches()
}

fun getRealPackages(): String {
    val s = "prepay_id="+"wx123423412342134"
    // "prepay_id=" is ten characters long, so index is 10 and the substring starts at "wx".
    val index = s.indexOf("wx")
    val substring = s.substring(index)
    "index: $index     ${"prepay_id=$substring"}".apply { println(this) }
    return ""
}


fun letRunWithApply() {
    println("\n")
    var test = Person()
    // also returns test itself, so run reads id and name from the object just set; apply below
    // also changes that same object in place.
    test.also {
        it.id = 222
        it.name = "okok"
    }.run { "------ let run with apply :: $id $name".apply { println(this) } }
    test.id = 56
    test.name = "ok 86"
    "------ let run with apply :: ${test.id} ${test.name}".apply { println(this) }
    test.apply {
        id = 88
        name = "ok 89"
    }
    "------ let run with apply :: ${test.id} ${test.name}".apply { println(this) }
    println("\n")
}

fun registerVivoPush(memberId: String?) {
    // An empty memberId becomes null. Because print returns Unit rather than null, the run branch
    // runs only when s is null.
    val s = if(memberId.isNullOrEmpty()) null else memberId
    s?.let {
        print("恩恩额   $it")
    } ?: run {
        //这里可以针对 s 为null的情况做操作
        print("哦哦哦哦哦")
    }
}

fun getDouble(aDouble: Double): Double {
    return aDouble * 2
}

/**
 * add returns Unit, so the second line prints that Unit value after the lambda's own output.
 */
fun funType(input: Int, add: ( a: Int, b: Int) -> Unit) {
    "------- input: $input".apply { println(this) }
    "------- ${add.invoke(input, 666)}".apply { println(this) }
}

fun params(num: Int, str: String="Hello") {
    println("num $num str $str")
}


// 闭包
fun test(b:Int): ()->Int {
    // The returned lambda captures a and keeps it between calls. With b = 1 it returns 5 on the
    // first call and 6 on the next.
    var a=3
    return {a+=1;a+b}// 这是一个lambda表达式
}

//lamda表达式 map filter
fun lamdabMapFilter(){
    val list = listOf("apple","banana","orange","pear","grape","other");
    var list1 = list.filter{it.length<=5}
    val upperCaseFruits = list1.map { it.toUpperCase() }
}

fun abClass(){
    val p = Person("haha")
    p.say()
}
