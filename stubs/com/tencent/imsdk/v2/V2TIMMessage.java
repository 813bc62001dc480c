// Stand-in for Tencent IM's V2TIMMessage (com.tencent.imsdk): a message made or sent by the app.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String userID;

    V2TIMMessage(String userID) {
        this.userID = userID;
    }

    /** The other user of a one-to-one message; null for a group message or one not sent. */
    public String getUserID() {
        return userID;
    }
}
