/*
 * Plain holder with two public strings, result and msg, and no logic.
 */
package com.selrero.main.login.bean;

public class PhoneValidateResponse {
    public String result;
    public String msg;
}
