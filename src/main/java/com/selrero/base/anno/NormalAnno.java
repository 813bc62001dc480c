/*
 * Runtime type annotation; className has no default, so every use must supply it, while age
 * defaults to 20 and name to empty.
 */
package com.selrero.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface NormalAnno {
    int age() default 20;

    String className();

    String name() default "";
}
