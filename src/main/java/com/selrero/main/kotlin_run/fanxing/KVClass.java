/*
 * Keeps a list handed to setDatas and logs one line for each of its indices, from zero up to size
 * minus one.
 */
package com.selrero.main.kotlin_run.fanxing;

import com.selrero.utils.L;

import java.util.List;

public class KVClass <T,BA> {

    private List<T> data;

    public void setDatas(List<T> data){
        this.data = data;
    }

    /**
     * setDatas must run first, because data starts out null.
     */
    public void logIndices() {
        for (int i = 0; i < data.size(); i++) {
            L.e(" index: " + i);
        }
    }
}
