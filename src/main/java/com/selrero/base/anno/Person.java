/*
 * Demonstrates reading runtime annotations through reflection. main builds a Person, calls say,
 * then reads the class-level NormalAnno, the AnnoFiled on the name field, and each annotation on
 * the no-argument say method, printing every value. Reflection exceptions are caught and their
 * stack traces printed rather than ending the program.
 */
package com.selrero.base.anno;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@NormalAnno(age = 15, className = "高三(3)班", name = "zhangsan")
public class Person {
    @AnnoFiled(fileName = "哈哈哈哈")
    public String name;
    public int age;

    @AnnoMethod2(sayMethod2 = "这是什么呀222")
    @AnnoMethod(sayMethod = "这是什么呀")
    public void say() {
        System.out.println("Hello,Java Annotation");
    }

    /**
     * Static overload taking an int; getDeclaredMethod("say") with no parameter types selects the
     * instance method, not this one.
     */
    public static void say(int s) {
        System.out.println("Number :: " + s);
    }

    public static void main(String[] args) {
        Person person = new Person();
        person.name = "hehe";
        person.age = 66;
        person.say();
        try {
            boolean hasNormalAnno = Person.class.isAnnotationPresent(NormalAnno.class);
            if (hasNormalAnno) {
                NormalAnno normalAnno = Person.class.getAnnotation(NormalAnno.class);
                System.out.println("age:" + normalAnno.age());
                System.out.println("name:" + normalAnno.name());
                System.out.println("className:" + normalAnno.className());
            }
            Field nameField = Person.class.getDeclaredField("name");
            nameField.setAccessible(true);
            AnnoFiled fieldAnno = nameField.getAnnotation(AnnoFiled.class);
            if (fieldAnno != null) {
                System.out.println("check value:" + fieldAnno.fileName());
            }
            Method method = Person.class.getDeclaredMethod("say");
            if (method != null) {
                // AnnoMethod and AnnoMethod2 both have runtime retention, so this array holds two
                // entries, and the instanceof checks pick the matching value method for each.
                Annotation[] annotations = method.getAnnotations();
                for (int i = 0; i < annotations.length; ++i) {
                    System.out.println("method annotation:" + annotations[i].annotationType().getSimpleName());
                    AnnoMethod metaAnno = annotations[i].annotationType().getAnnotation(AnnoMethod.class);
                    if (annotations[i] instanceof AnnoMethod) {
                        System.out.println("method annotation:" + ((AnnoMethod) annotations[i]).sayMethod());
                    }
                    if (annotations[i] instanceof AnnoMethod2) {
                        System.out.println("method annotation:" + ((AnnoMethod2) annotations[i]).sayMethod2());
                    }
                }
            }

            // Person does not override toString, so this prints the class name and hash code from
            // Object.toString.
            System.out.println(person);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
