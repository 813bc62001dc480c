/*
 * Holds a growable list of strings that impletation appends one entry to on each call.
 */
package com.selrero.main.kotlin_run

class Dependence {

    var list = ArrayList<String>()

    fun impletation(){
        list.add("")
    }
}
