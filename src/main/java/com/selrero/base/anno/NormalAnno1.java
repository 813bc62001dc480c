/*
 * Package annotation with the default CLASS retention, so reflection cannot read it.
 */
package com.selrero.base.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.PACKAGE})
public @interface NormalAnno1 {
}
