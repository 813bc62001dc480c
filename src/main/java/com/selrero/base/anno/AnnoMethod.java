/*
 * Method annotation kept at runtime; Person reads its sayMethod value by reflection on say.
 */
package com.selrero.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnoMethod {
    String sayMethod() default "哦哦哦";
}
