// Stand-in for Tencent IM's V2TIMGroupMemberInfo (com.tencent.imsdk): a member of a group, as a
// sender or in the member list.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
    V2TIMGroupMemberInfo(String userID, String nickName) {
        super(userID, nickName);
    }
}
