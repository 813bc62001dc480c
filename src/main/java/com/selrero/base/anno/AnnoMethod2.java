/*
 * Second runtime method annotation, read next to AnnoMethod on Person.say through instanceof
 * checks.
 */
package com.selrero.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnoMethod2 {
    String sayMethod2() default "哦哦哦2";
}
