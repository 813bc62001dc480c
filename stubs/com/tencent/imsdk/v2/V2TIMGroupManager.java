// Stand-in for Tencent IM's V2TIMGroupManager (com.tencent.imsdk): a group's members, from the
// backend stand-in (GET im/members). Every member who joined is online, and one page holds them all.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        V2TIMManager.request(callback, answer -> answer.getAsJsonArray("data").size(), "GET", "im/members", "group_id", groupID);
    }

    /** filter (owner, admins, common members) and nextSeq don't narrow anything: the stand-in knows no roles. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        V2TIMManager.request(callback, answer -> {
            List<V2TIMGroupMemberInfo> members = new ArrayList<>();
            for (JsonElement e : answer.getAsJsonArray("data")) {
                JsonObject m = e.getAsJsonObject();
                members.add(new V2TIMGroupMemberInfo(m.get("user_id").getAsString(), m.get("nickname").getAsString()));
            }
            return new V2TIMGroupMemberInfoResult(0, members);
        }, "GET", "im/members", "group_id", groupID);
    }
}
