package com.selrero.model;

/**
 * Envelope of every backend answer: {"code": 0, "msg": "...", "data": ...}; code 0 means success.
 */
public class XYResponse<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
