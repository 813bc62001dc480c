/*
 * Method annotation kept at run time; ReflectProcessor passes its name, which defaults to
 * demo_user, as the method's argument.
 */
package com.selrero.main.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Reflect {
   String name() default "demo_user";
}
