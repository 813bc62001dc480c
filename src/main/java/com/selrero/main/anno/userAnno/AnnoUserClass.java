/*
 * Empty class marked with @User, which leaves name at its default.
 */
package com.selrero.main.anno.userAnno;

@User
class AnnoUserClass {
}
