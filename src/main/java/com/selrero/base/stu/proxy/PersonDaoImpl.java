/*
 * Real target behind the proxy; each method prints a fixed line to standard output.
 */
package com.selrero.base.stu.proxy;

//实现类
public class PersonDaoImpl  implements PersonDao{
    @Override
    public void say() {
        System.out.println("time to eat");
    }
    @Override
    public void upgo() {
        System.out.println("time to upgo");
    }
}
