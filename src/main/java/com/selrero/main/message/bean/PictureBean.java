/*
 * Image payload holding only its url string, with no logic.
 */
package com.selrero.main.message.bean;

import com.selrero.model.XYCommonMsg;

public class PictureBean extends XYCommonMsg {

    public String url;
}
