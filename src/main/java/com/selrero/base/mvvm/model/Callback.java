/*
 * Generic single-method listener that hands back a result of type T.
 */
package com.selrero.base.mvvm.model;

public interface Callback<T> {

    void onCallBack(T t);
}
