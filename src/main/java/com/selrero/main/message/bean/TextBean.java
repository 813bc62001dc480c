/*
 * Text payload holding only its content string, with no logic.
 */
package com.selrero.main.message.bean;

import com.selrero.model.XYCommonMsg;

public class TextBean extends XYCommonMsg {
    public String content;
}
