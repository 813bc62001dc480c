/*
 * Serializable pair of an id and a text content string.
 */
package com.selrero.base.tencent.bean;

import java.io.Serializable;

public class MyText implements Serializable {
    public String id;
    public String content;
}
