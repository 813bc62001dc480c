/*
 * Field annotation kept at runtime so reflection can read fileName, as Person does; defaults to
 * okok.
 */
package com.selrero.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnoFiled {
    String fileName() default "okok";
}
