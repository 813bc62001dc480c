/*
 * Shows accessors: config reads back with "gogo" appended, ok stores values with "1234" appended,
 * and count is one volatile value shared by all instances.
 */
package com.selrero.main.kotlin_run

open class Person() {
    //静态变量
    companion object {
        @Volatile
        var count: Int = 0
    }

    var tags: ArrayList<String>? = null
    var id: Int = -1
        get() {
            return field
        }

    var config: String = ""
        get() {
            return "${field}gogo"
        }


    var ok: String = ""
        set(value) {
            field = "${value}1234"
        }

    var name: String? = null

    constructor(name: String?) : this() {
        this.name = name
    }

    fun say() {
        println("id:  $id     name:: $name")
    }

}
