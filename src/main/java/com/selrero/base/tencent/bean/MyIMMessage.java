/*
 * Serializable chat message model: an id, a type that starts at -1, and a nested MyText. getJson
 * serializes it and returns an empty string if that fails.
 */
package com.selrero.base.tencent.bean;

import com.selrero.utils.XYGsonUtil;

import java.io.Serializable;

public class MyIMMessage implements Serializable {
    public String id;
    public int type=-1;
    public MyText text;

    public String getJson(){
        String s="";
        try {
           s= XYGsonUtil.getInstance().toJson(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        return s;
    }
}
