/*
 * Tip with two wordings. getTips returns content when the id matches the current user's uuid,
 * ignoring case, and otherwise target_content, which includes empty ids.
 */
package com.selrero.main.message.bean;

import com.selrero.main.login.dialog.UserBean;
import com.selrero.model.XYCommonMsg;
import com.selrero.utils.XYStringUtils;

public class TipsBean extends XYCommonMsg {
    public String target_content;
    public String content;

    public String getTips(String user_Id){
        if (!XYStringUtils.isEmpty(user_Id)&&user_Id.equalsIgnoreCase(UserBean.get().getUuid()))
            return content;
        else
            return target_content;
    }
}
