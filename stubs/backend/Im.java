// Backend stand-in: the push side of Tencent IM. Custom messages (the JSON the app's TencentIM parses
// into XYMessage) are queued per user; a group's message is queued for each member it has then.
// The Tencent IM stand-in (stubs/com/tencent/imsdk) polls im/pull and sends through im/send.
package backend;

import static backend.BackendServer.bad;
import static backend.BackendServer.obj;
import static backend.BackendServer.route;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Im {

    private static final State S = BackendServer.state;
    private static long ids;

    static void register() {
        route("GET im/pull", r -> {
            List<JsonObject> queued = S.imQueues.remove(r.need("user_id"));
            return queued == null ? new ArrayList<JsonObject>() : queued;
        });
        route("POST im/join", r -> {
            String group = r.need("group_id");
            if (!S.imGroups.containsKey(group)) S.imGroups.put(group, new LinkedHashSet<String>());
            S.imGroups.get(group).add(r.need("user_id"));
            return obj();
        });
        route("POST im/quit", r -> {
            Set<String> members = S.imGroups.get(r.need("group_id"));
            if (members != null) members.remove(r.need("user_id"));
            return obj();
        });
        route("GET im/members", r -> {
            List<JsonObject> list = new ArrayList<>();
            Set<String> members = S.imGroups.get(r.need("group_id"));
            if (members != null) {
                for (String id : members) {
                    State.User u = S.users.get(id);
                    list.add(obj("user_id", id, "nickname", u == null ? "" : u.name(), "avatar", u == null ? "" : u.avatar));
                }
            }
            return list;
        });
        route("POST im/send", r -> {
            String from = r.need("from"), data = r.need("data"), to = r.p("to"), group = r.p("group_id");
            State.User sender = S.users.get(from);
            String name = sender == null ? "" : sender.name();
            if (group != null && !group.isEmpty()) {
                Set<String> members = S.imGroups.get(group);
                if (members != null) for (String m : members) if (!m.equals(from)) queue(m, from, name, group, data);
            } else if (to != null && !to.isEmpty()) {
                queue(to, from, name, "", data);
            } else {
                throw bad("缺少 to 或 group_id");
            }
            return obj();
        });
    }

    static void toUser(State.User from, String to, JsonObject data) {
        queue(to, from.uuid, from.name(), "", data.toString());
    }

    /** To every member of the group, the sender included (a message sent to a room comes back to its sender). */
    static void toGroup(State.User from, String group, JsonObject data) {
        Set<String> members = S.imGroups.get(group);
        if (members != null) for (String m : members) queue(m, from.uuid, from.name(), group, data.toString());
    }

    private static void queue(String user, String from, String name, String group, String data) {
        if (!S.imQueues.containsKey(user)) S.imQueues.put(user, new ArrayList<JsonObject>());
        S.imQueues.get(user).add(obj("id", ++ids, "from", from, "from_name", name, "group_id", group, "data", data));
    }
}
