/*
 * Class-level annotation kept at run time so reflection can read it; only this package can use it.
 */
package com.selrero.main.anno.userAnno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@interface User {
    String name() default "def_name";
}
