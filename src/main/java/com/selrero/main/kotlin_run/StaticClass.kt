/*
 * Singleton holding one Person that config changes as the lambda receiver.
 */
package com.selrero.main.kotlin_run

object StaticClass {
    var person = Person()

    fun config(init: Person.() -> Unit) {
        init(person)
    }
}
