/*
 * Declares an empty public class that has no fields or methods.
 */
package com.selrero.base.stu;

public class okok {}
