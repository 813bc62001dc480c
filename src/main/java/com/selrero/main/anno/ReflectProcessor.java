/*
 * Creates an instance through the public no-argument constructor, then calls each declared
 * @Reflect method on it with the annotation's name.
 */
package com.selrero.main.anno;

import java.lang.reflect.Method;

public class ReflectProcessor {

    public void parseMethod(Class<?> tClass) throws Exception{
        Object object=tClass.getConstructor().newInstance();
        Method[] methods=tClass.getDeclaredMethods();
        for (Method method : methods) {
            Reflect reflect=method.getAnnotation(Reflect.class);
            if (reflect!=null){
                // This throws and ends the loop unless the method is accessible and takes a single
                // String.
                method.invoke(object,reflect.name());
            }
        }
    }
}
