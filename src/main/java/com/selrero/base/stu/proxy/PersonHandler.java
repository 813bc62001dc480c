/*
 * Returns the target's result unchanged and rethrows target exceptions unwrapped.
 */
package com.selrero.base.stu.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//代理处理类: 把代理对象上的调用转给被代理对象
public class PersonHandler implements InvocationHandler {

    private final Object target;

    public PersonHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Without unwrapping, callers would see InvocationTargetException, which the proxy
            // wraps in UndeclaredThrowableException unless the interface declares it.
            throw e.getCause();
        }
    }
}
