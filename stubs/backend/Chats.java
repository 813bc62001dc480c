// Backend stand-in: one-to-one chats and their messages, greetings, notices and unread counts
// (v1/chats, v1/msgs). A message sent is pushed to its receiver through the IM queue (Im).
// The server's own side, admin/system_msgs, posts a system notice into the user's system chat.
package backend;

import static backend.BackendServer.bad;
import static backend.BackendServer.obj;
import static backend.BackendServer.refuse;
import static backend.BackendServer.route;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Chats {

    private static final State S = BackendServer.state;

    static void register() {
        // Following someone opens (or reopens) the chat with them.
        route("POST v1/chats", r -> {
            State.User t = S.user(r.need("target_id"));
            if (t == r.me) throw refuse("不能关注自己");
            if (S.blocked(r.me.uuid, t.uuid)) throw refuse("你们之间存在拉黑关系");
            if (!S.follows(r.me.uuid, t.uuid)) S.follows.put(r.me.uuid + ">" + t.uuid, System.currentTimeMillis());
            State.Chat c = between(r.me.uuid, t.uuid);
            if (c == null) {
                c = open(r.me.uuid, t.uuid);
                c.source = r.p("source");
            }
            c.closed.remove(r.me.uuid);
            return chat(c, r.me);
        });
        route("GET v1/chats", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.Chat c : mine(r.me)) if (c.from.equals(r.me.uuid) || !c.msgs.isEmpty()) list.add(chat(c, r.me));
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/chats/comes_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.Chat c : mine(r.me)) if (c.to.equals(r.me.uuid) && c.mode == null) list.add(chat(c, r.me));
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/chats/detail", r -> chat(find(r.need("id"), r.me), r.me));
        route("PUT v1/chats/update_info", r -> {
            State.Chat c = find(r.need("id"), r.me);
            if ("1".equals(r.p("close"))) c.closed.add(r.me.uuid);
            return obj();
        });
        route("GET v1/chats/hi_msg_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = S.notices.size() - 1; i >= 0; i--) {
                State.Entry e = S.notices.get(i);
                if (!e.user.equals(r.me.uuid)) continue;
                JsonObject o = e.body.deepCopy();
                o.addProperty("time_desc", State.ago(e.time));
                list.add(o);
            }
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/chats/get_notify", r -> {
            List<JsonObject> list = new ArrayList<>();
            List<Map.Entry<String, Long>> all = new ArrayList<>(S.follows.entrySet());
            for (int i = all.size() - 1; i >= 0; i--) {
                String[] pair = all.get(i).getKey().split(">");
                if (!pair[1].equals(r.me.uuid) || !S.users.containsKey(pair[0])) continue;
                JsonObject u = Accounts.user(S.users.get(pair[0]), r.me);
                u.addProperty("time_desc", State.ago(all.get(i).getValue()));
                list.add(u);
            }
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/chats/msg_count", r -> {
            int unread = 0, visitors = 0;
            for (State.Chat c : mine(r.me)) unread += unread(c, r.me);
            for (State.Entry v : S.visits) if (v.other.equals(r.me.uuid) && v.time > r.me.visitorsSeen) visitors++;
            return obj("unread_count", unread, "visitor_count", visitors);
        });

        route("GET v1/msgs", r -> {
            State.Chat c = find(r.need("chat_id"), r.me);
            String lastId = r.p("last_id");
            long last = lastId == null || lastId.isEmpty() ? 0 : Long.parseLong(lastId);
            List<JsonObject> list = new ArrayList<>();
            for (int i = c.msgs.size() - 1; i >= 0 && list.size() < 20; i--) {
                State.Msg m = c.msgs.get(i);
                if (last == 0 || Long.parseLong(m.id) < last) list.add(msg(m, r.me));
            }
            c.unread.put(r.me.uuid, 0);
            return list;
        });
        route("POST v1/msgs", r -> {
            State.Chat c = find(r.need("chat_id"), r.me);
            S.user(c.other(r.me.uuid));
            if (S.blocked(r.me.uuid, c.other(r.me.uuid))) throw refuse("你们之间存在拉黑关系，无法发送消息");
            String type = r.need("meta_type");
            List<String> files = r.files("meta[url]");
            JsonObject meta;
            if (type.equals("text")) {
                meta = obj("content", r.need("meta[content]"));
            } else if (type.equals("image") && !files.isEmpty()) {
                meta = obj("url", files.get(0));
            } else if (type.equals("audio") && !files.isEmpty()) {
                meta = obj("url", files.get(0), "duration", r.i("meta[duration]", 0));
            } else {
                throw bad("消息内容有误");
            }
            return msg(send(c, r.me, type, meta), r.me);
        });
        route("POST admin/system_msgs", r -> {
            State.User to = S.user(r.need("user_id"));
            State.Chat c = between("system", to.uuid);
            if (c == null) {
                c = open("system", to.uuid);
                c.mode = "system_msg";
            }
            return msg(send(c, null, "system_msg", obj("msg_type", "text", "title", r.need("title"))), to);
        });
        route("GET v1/msgs/interact", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = S.interacts.size() - 1; i >= 0; i--) {
                State.Entry e = S.interacts.get(i);
                State.Moment m = S.moments.get(e.title);
                if (!e.user.equals(r.me.uuid) || !S.users.containsKey(e.other) || m == null || m.hidden) continue;
                String extra = m.type.equals("image") ? m.images.get(0).get("url").getAsString()
                        : m.type.equals("video") ? m.video.get("url").getAsString() : m.content;
                list.add(obj("target", Accounts.user(S.users.get(e.other), r.me), "receipter", Accounts.user(r.me, r.me),
                        "content", e.desc, "source_type", "Moment", "source_id", m.id, "extra_type", m.type, "extra_desc", extra));
            }
            return State.page(list, r.i("page", 1));
        });
    }

    /** Adds a message to the chat and pushes it (with the chat) to the other side; from is null for a system notice. */
    static State.Msg send(State.Chat c, State.User from, String type, JsonObject meta) {
        State.Msg m = new State.Msg();
        m.id = S.nextId();
        m.chat = c.id;
        m.from = from == null ? c.from : from.uuid;
        m.type = type;
        m.meta = meta;
        c.msgs.add(m);
        c.lastAt = m.time;
        c.lastMsg = type.equals("text") ? meta.get("content").getAsString() : type.equals("audio") ? "【语音】"
                : type.equals("image") ? "【图片】" : type.equals("system_msg") ? meta.get("title").getAsString() : "【礼物】";
        String to = c.other(m.from);
        c.unread.put(to, unread(c, S.users.get(to)) + 1);
        c.closed.clear();
        State.User receiver = S.users.get(to);
        if (from != null) Im.toUser(from, to, obj("type", type.equals("coin_consume") ? "coin_consume" : "msg",
                "chat", chat(c, receiver), "msg", msg(m, receiver)));
        return m;
    }

    /** CommonChatBean as one of its two sides sees it. */
    static JsonObject chat(State.Chat c, State.User viewer) {
        State.User other = S.users.get(c.other(viewer.uuid));
        return obj("id", c.id, "uuid", viewer.uuid, "user_id", viewer.uuid, "mode", c.mode,
                "target", other == null ? null : Accounts.user(other, viewer),
                "unread_count", String.valueOf(unread(c, viewer)), "last_at", State.date(c.lastAt),
                "last_msg", c.lastMsg, "time_desc", State.ago(c.lastAt));
    }

    /** CommonMessageBean */
    static JsonObject msg(State.Msg m, State.User viewer) {
        State.User sender = S.users.get(m.from);
        JsonObject o = obj("id", m.id, "create_time", String.valueOf(m.time), "chat_id", m.chat,
                "user", sender == null ? null : Accounts.user(sender, viewer), "meta_type", m.type);
        o.add(m.type, m.meta);
        return o;
    }

    /** A new chat from one side to the other. */
    private static State.Chat open(String from, String to) {
        State.Chat c = new State.Chat();
        c.id = S.nextId();
        c.from = from;
        c.to = to;
        S.chats.put(c.id, c);
        return c;
    }

    static State.Chat between(String a, String b) {
        for (State.Chat c : S.chats.values()) {
            if ((c.from.equals(a) && c.to.equals(b)) || (c.from.equals(b) && c.to.equals(a))) return c;
        }
        return null;
    }

    private static State.Chat find(String id, State.User me) throws BackendServer.Fail {
        State.Chat c = S.chats.get(id);
        if (c == null || !(c.from.equals(me.uuid) || c.to.equals(me.uuid))) throw new BackendServer.Fail(404, 404, "会话不存在");
        return c;
    }

    /** My open chats with users that still exist, latest activity first. */
    private static List<State.Chat> mine(State.User me) {
        List<State.Chat> list = new ArrayList<>();
        for (State.Chat c : S.chats.values()) {
            if ((c.from.equals(me.uuid) || c.to.equals(me.uuid)) && !c.closed.contains(me.uuid)
                    && (c.mode != null || S.users.containsKey(c.other(me.uuid)))) list.add(c);
        }
        list.sort((x, y) -> Long.compare(y.lastAt, x.lastAt));
        return list;
    }

    private static int unread(State.Chat c, State.User u) {
        Integer n = u == null ? null : c.unread.get(u.uuid);
        return n == null ? 0 : n;
    }
}
