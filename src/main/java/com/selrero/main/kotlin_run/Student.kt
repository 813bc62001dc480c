/*
 * Person subclass with no members; it inherits every property and say().
 */
package com.selrero.main.kotlin_run

class Student : Person() {

}
