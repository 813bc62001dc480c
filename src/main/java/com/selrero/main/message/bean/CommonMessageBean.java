/*
 * Chat message with optional text, audio, image, tip, gift or system payloads; its millisecond
 * timestamp string drives a newest-first ordering.
 */
package com.selrero.main.message.bean;

import com.selrero.main.chat.bean.CompanyBean;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.pay.bean.SendGiftBean;
import com.selrero.model.XYCommonMsg;
import com.selrero.utils.XYStringUtils;

import java.util.Date;

public class CommonMessageBean extends XYCommonMsg implements Comparable<CommonMessageBean> {

    public String id;
    public String create_time;
    public String chat_id;
    public UserBean user;
    public TextBean text;
    public VoiceBean audio;
    public PictureBean image;
    public String meta_type;
    public TipsBean msg_tip;
    public SendGiftBean coin_consume;
    public CompanyBean system_msg;
    public int orientation=0;

    /**
     * An empty create_time is overwritten with "0", which gives the epoch; non-numeric text makes
     * parseLong throw.
     */
    public Date getCreateTime() {
        if(XYStringUtils.isEmpty(create_time)){
            create_time="0";
        }
        return new Date(Long.parseLong(create_time));
    }

    @Override
    public int compareTo(CommonMessageBean o) {
        // The operands are reversed, so newer messages sort first: this at 1000 against o at 2000
        // yields 1.
        return o.getCreateTime().compareTo(getCreateTime());
    }
}
