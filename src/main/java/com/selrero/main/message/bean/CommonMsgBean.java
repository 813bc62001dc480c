/*
 * Message header fields that default to direction 0 and conversation "0"; the nested enum pairs
 * each message kind with its lowercase wire string.
 */
package com.selrero.main.message.bean;

import com.selrero.model.XYCommonMsg;

import java.util.Date;

public class CommonMsgBean extends XYCommonMsg {

    public enum Type {
        Text("text"),
        Image("image"),
        Audio("audio"),
        Distance("distance"),
        Video("video"),
        ConsumeRecord("consume_record");

        /**
         * Set by the constructor, for example ConsumeRecord carries "consume_record".
         */
        public String type;

        Type(String type) {
            this.type = type;
        }
    }

    public String msg_id;
    public String member_id;

    public String meta_type;
    public Date created_at;

    public int direction = 0;
    public String conversation_id = "0";

}
