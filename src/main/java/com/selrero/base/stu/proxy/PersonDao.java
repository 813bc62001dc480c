/*
 * Interface with two no-argument methods that PersonRun calls through a dynamic proxy.
 */
package com.selrero.base.stu.proxy;

//接口
public interface PersonDao {
    void say();
    void upgo();
}
