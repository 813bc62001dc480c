/*
 * Plain response holder pairing an integer code with a result string.
 */
package com.selrero.main.message.bean;

import com.selrero.model.XYCommonMsg;

public class CommonResult extends XYCommonMsg {
    public int code;
    public String result;
}
