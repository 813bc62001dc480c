/*
 * Public member profile fields (name, birthday, sex, region, height, education) carried on top of
 * the XYCommonMsg base.
 */
package com.selrero.main.login.bean;

import com.selrero.model.XYCommonMsg;

public class MemberCreate extends XYCommonMsg {
    public String nickname;
    public String birthday;

    public int sex;
    public String province;
    public String city;
    public int height;

    public String education;
}
