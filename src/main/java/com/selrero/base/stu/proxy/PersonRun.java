/*
 * Builds a JDK dynamic proxy over PersonDaoImpl, typed as PersonDao, and calls both interface
 * methods through that proxy.
 */
package com.selrero.base.stu.proxy;

import java.lang.reflect.Proxy;

public class PersonRun {
    //动态代理
    public static void main(String[] args) {
        //被代理类
        PersonDaoImpl daoImpl = new PersonDaoImpl();
        PersonHandler handler = new PersonHandler(daoImpl);
        Class<?>[] interfaces = daoImpl.getClass().getInterfaces();
        //动态代理类
        PersonDao personDao = (PersonDao) Proxy.newProxyInstance(
                daoImpl.getClass().getClassLoader(),
                daoImpl.getClass().getInterfaces(),  //找到有哪些借口
                handler
        );
        // Each call on the proxy goes to the handler's invoke method with the Method for say or
        // upgo, not straight to daoImpl.
        personDao.say();
        personDao.upgo();
    }
}
