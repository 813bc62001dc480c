package com.selrero.base.tencent.bean;

/**
 * Text payload carried in MyIMMessage.text and serialized along with it.
 */
public class MyText {
    public String id;
    public String content;
}
