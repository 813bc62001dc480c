package com.selrero.base.im.bean;

import com.selrero.main.chat.bean.CommonChatBean;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.message.bean.CommonMessageBean;
import com.selrero.main.room.bean.RoomBean;
import com.selrero.main.room.bean.RoomMessageBean;

/**
 * A custom IM message, parsed from its JSON: type says which of the other fields it carries
 * ("msg": chat and msg; "live_info" / "invite_mic": live; "request_mic" / "enter_room": user and
 * count; "room_msg" / "kick_out": room_msg; "room_notice": content).
 */
public class XYMessage {
    public String type;
    public RoomBean live;
    public UserBean user;
    public int count;
    public RoomMessageBean room_msg;
    public String content;
    public CommonChatBean chat;
    public CommonMessageBean msg;
}
