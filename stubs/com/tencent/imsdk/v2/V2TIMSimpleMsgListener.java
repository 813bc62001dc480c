// Stand-in for Tencent IM's V2TIMSimpleMsgListener (com.tencent.imsdk): receives the messages
// pushed to the logged-in user, one-to-one or in a group the user joined, on the main thread.
// The backend stand-in carries custom messages only, so the text callbacks are never called.
package com.tencent.imsdk.v2;

public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
    }

    public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
    }

    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
