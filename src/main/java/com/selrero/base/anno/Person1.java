/*
 * Plain class with two private fields and a say method that prints one line.
 */
package com.selrero.base.anno;

public class Person1 {
    private int age;
    private String name;

    public void say() {
        System.out.println("Hello,Java Annotation");
    }
}
