/*
 * Holds the fields of a company card chat message on top of the shared XYCommonMsg base; all seven
 * fields are public strings.
 */
package com.selrero.main.chat.bean;

import com.selrero.model.XYCommonMsg;

/**
 * 公司名片消息体
 */
public class CompanyBean extends XYCommonMsg {

    public String title;
    public String subtitle;
    public String desc;
    public String time_desc;
    public String image;
    public String url;
    public String msg_type;

}
