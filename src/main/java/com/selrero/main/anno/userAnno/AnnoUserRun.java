/*
 * Loads AnnoUserClass by name and prints the name of each of its runtime annotations, which is
 * def_name for its bare @User, then prints a separator line.
 */
package com.selrero.main.anno.userAnno;

import java.lang.annotation.Annotation;

class AnnoUserRun {
    public static void main(String args[]) throws Exception{
        String path="com.selrero.main.anno.userAnno.AnnoUserClass";
        Class annotatedClass=Class.forName(path);
        Annotation[] annotations=annotatedClass.getAnnotations();
        for (int i=0;i<annotations.length;i++){
            // Casts every annotation to User; any other annotation type would throw
            // ClassCastException.
            User user = (User) annotations[i];
            System.out.println(user.name());
        }
        new AnnoUserRun();
        System.out.println("------");
    }
}
