/*
 * Response data with region, education and auth_id, plus the member's profile as a nested
 * MemberCreate.
 */
package com.selrero.main.login.bean;

import com.selrero.model.XYCommonMsg;

public class MemberCreateResponseBody extends XYCommonMsg {
    public String province;
    public String education;
    public String city;
    public String auth_id;
    public MemberCreate user;
}
