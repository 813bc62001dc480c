// Backend stand-in: voice rooms (v1/lives): start, join, leave, close with its summary, public
// messages, notice, mic requests and invitations, the guest mic seat, kick-out and muting. Room
// events are pushed to the room's IM group (live_ID), personal ones to the user (Im).
package backend;

import static backend.BackendServer.bad;
import static backend.BackendServer.obj;
import static backend.BackendServer.refuse;
import static backend.BackendServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Lives {

    private static final State S = BackendServer.state;
    /** the room has one guest mic seat beside the presenter's */
    private static final int MIC_SEATS = 1;

    static void register() {
        route("GET v1/lives", r -> {
            JsonArray backgrounds = new JsonArray();
            for (JsonElement name : Tables.array(Tables.ROOM_BACKGROUNDS)) backgrounds.add(Tables.image(name.getAsString()));
            String name = r.me.name() + "的直播间";
            for (State.Live l : S.lives.values()) if (l.presenter.equals(r.me.uuid)) name = l.name;
            return obj("background", backgrounds.get(0), "backgrounds", backgrounds, "tags", Tables.array(Tables.ROOM_TAGS),
                    "name", name, "image", r.me.avatar);
        });
        route("GET v1/lives/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.Live l : S.lives.values()) if (open(l)) list.add(0, live(l, r.me));
            return State.page(list, r.i("page", 1));
        });
        route("POST v1/lives/start", r -> {
            State.Live l = new State.Live();
            l.tagId = r.p("tag_id") == null ? "0" : r.p("tag_id");
            for (JsonElement tag : Tables.array(Tables.ROOM_TAGS)) {
                if (tag.getAsJsonObject().get("id").getAsString().equals(l.tagId)) l.tagName = tag.getAsJsonObject().get("name").getAsString();
            }
            if (l.tagName == null && !l.tagId.equals("0")) throw bad("房间标签有误");
            State.Live old = presenting(r.me);
            if (old != null) close(old);
            l.id = S.nextId();
            l.presenter = r.me.uuid;
            l.name = r.need("name");
            l.background = r.p("background");
            l.members.add(r.me.uuid);
            S.lives.put(l.id, l);
            return live(l, r.me);
        });
        route("GET v1/lives/join", r -> {
            State.Live l = find(r.need("live_id"));
            if (!open(l) || l.presenter.equals(r.me.uuid)) return live(l, r.me);
            Long until = l.kicked.get(r.me.uuid);
            if (until != null && until > System.currentTimeMillis()) throw refuse("你已被踢出直播间，请稍后再来");
            if (l.members.add(r.me.uuid)) {
                l.hits++;
                l.guests.add(r.me.uuid);
                Im.toGroup(r.me, l.group(), obj("type", "enter_room", "user", Accounts.user(r.me, null)));
            }
            return live(l, r.me);
        });
        route("GET v1/lives/leave", r -> {
            State.Live l = find(r.need("live_id"));
            l.members.remove(r.me.uuid);
            l.invites.remove(r.me.uuid);
            if (Integer.valueOf(0).equals(l.requests.get(r.me.uuid))) l.requests.remove(r.me.uuid);
            if (l.mics.removeIf(m -> m.user.equals(r.me.uuid))) pushLive(l);
            return obj();
        });
        route("POST v1/lives/close", r -> {
            State.Live l = presenting(r.me);
            if (l == null) throw refuse("没有正在进行的直播");
            close(l);
            int fans = 0;
            for (Map.Entry<String, Long> f : S.follows.entrySet()) {
                if (f.getKey().endsWith(">" + l.presenter) && f.getValue() >= l.start) fans++;
            }
            return obj("live_time", (int) ((l.end - l.start + 59999) / 60000), "fans_count", fans, "sg_count", l.guests.size(),
                    "coin_count", l.coins, "mic_count", l.micCount);
        });
        route("POST v1/lives/msg", r -> {
            State.Live l = joined(r);
            Long until = l.forbidden.get(r.me.uuid);
            if (until != null && until > System.currentTimeMillis()) throw refuse("你已被禁言");
            JsonObject msg = obj("type", 2, "text", obj("content", r.need("content")), "user", Accounts.user(r.me, null));
            Im.toGroup(r.me, l.group(), obj("type", "room_msg", "room_msg", msg));
            return msg;
        });
        route("POST v1/lives/update_notice", r -> {
            State.Live l = presenting(r.me);
            if (l == null) throw refuse("没有正在进行的直播");
            l.notice = r.need("notice");
            Im.toGroup(r.me, l.group(), obj("type", "room_notice", "content", l.notice));
            return obj();
        });
        route("POST v1/lives/request_mic", r -> {
            State.Live l = joined(r);
            if (mic(l, r.me.uuid) != null) throw refuse("你已在麦上");
            if ("1".equals(r.p("request"))) l.requests.put(r.me.uuid, 0);
            else if (Integer.valueOf(0).equals(l.requests.get(r.me.uuid))) l.requests.remove(r.me.uuid);
            int waiting = 0;
            for (int state : l.requests.values()) if (state == 0) waiting++;
            Im.toUser(r.me, l.presenter, obj("type", "request_mic", "user", Accounts.user(r.me, null), "count", waiting));
            return obj();
        });
        route("GET v1/lives/request_list", r -> {
            State.Live l = joined(r);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Integer> q : l.requests.entrySet()) {
                if (!S.users.containsKey(q.getKey())) continue;
                JsonObject u = Accounts.user(S.users.get(q.getKey()), r.me);
                u.addProperty("state", q.getValue());
                list.add(0, u);
            }
            return State.page(list, r.i("page", 1));
        });
        route("POST v1/lives/request_accept", r -> {
            State.Live l = mine(r);
            String target = r.need("target_id");
            if (!Integer.valueOf(0).equals(l.requests.get(target))) throw refuse("该申请已处理或已撤回");
            if (r.i("accept", 0) == 1) {
                seat(l, target);
                l.requests.put(target, 1);
            } else {
                l.requests.put(target, 2);
            }
            pushLive(l);
            return live(l, r.me);
        });
        route("POST v1/lives/invite_mic", r -> {
            State.Live l = mine(r);
            State.User t = S.user(r.need("target_id"));
            if (!l.members.contains(t.uuid) || t == r.me) throw refuse("对方不在直播间");
            if (mic(l, t.uuid) != null) throw refuse("对方已在麦上");
            l.invites.add(t.uuid);
            Im.toUser(r.me, t.uuid, obj("type", "invite_mic", "live", live(l, t)));
            return obj();
        });
        route("POST v1/lives/invite_accept", r -> {
            State.Live l = joined(r);
            if (!l.invites.remove(r.me.uuid)) throw refuse("邀请已失效");
            seat(l, r.me.uuid);
            l.requests.remove(r.me.uuid);
            pushLive(l);
            return live(l, r.me);
        });
        route("POST v1/lives/mic_remove", r -> {
            Object[] found = findMic(r.need("mic_id"), r.me);
            State.Live l = (State.Live) found[0];
            l.mics.remove((State.Mic) found[1]);
            pushLive(l);
            return obj();
        });
        route("POST v1/lives/mic_switch", r -> {
            Object[] found = findMic(r.need("mic_id"), r.me);
            State.Mic m = (State.Mic) found[1];
            m.audioStatus = "1".equals(r.p("audio_mic")) ? 1 : 0;
            pushLive((State.Live) found[0]);
            return mic(m);
        });
        route("POST v1/lives/presenter_mic_switch", r -> {
            State.Live l = mine(r);
            l.audioStatus = "1".equals(r.p("audio_mic")) ? 1 : 0;
            pushLive(l);
            return live(l, r.me);
        });
        route("POST v1/lives/kick_out", r -> {
            State.Live l = mine(r);
            State.User t = S.user(r.need("target_id"));
            if (t == r.me) throw refuse("不能踢出自己");
            l.kicked.put(t.uuid, System.currentTimeMillis() + r.i("out_time", 0) * 1000L);
            l.members.remove(t.uuid);
            l.requests.remove(t.uuid);
            l.invites.remove(t.uuid);
            JsonObject tip = obj("type", 1, "text", obj("content", "你已被踢出直播间"), "user", Accounts.user(t, null));
            Im.toUser(r.me, t.uuid, obj("type", "kick_out", "room_msg", tip, "live", live(l, t)));
            if (S.imGroups.containsKey(l.group())) S.imGroups.get(l.group()).remove(t.uuid);
            if (l.mics.removeIf(m -> m.user.equals(t.uuid))) pushLive(l);
            return obj();
        });
        route("POST v1/lives/forbidden", r -> {
            State.Live l = mine(r);
            State.User t = S.user(r.need("target_id"));
            if (t == r.me) throw refuse("不能禁言自己");
            l.forbidden.put(t.uuid, System.currentTimeMillis() + r.i("forbid_time", 0) * 1000L);
            return obj();
        });
    }

    /** RoomBean; the RTC room is the numeric id, the IM group is chat_room_id. */
    static JsonObject live(State.Live l, State.User viewer) {
        State.User p = S.users.get(l.presenter);
        JsonArray mics = new JsonArray();
        for (State.Mic m : l.mics) mics.add(mic(m));
        return obj("id", l.id, "name", l.name, "background", l.background, "channel", l.id, "chat_room_id", l.group(),
                "status", l.status, "tag_id", l.tagId, "tag_name", l.tagName, "audio_status", l.audioStatus, "notice", l.notice,
                "presenter", p == null ? null : Accounts.user(p, viewer), "image", p == null ? null : p.avatar,
                "live_mics", mics, "hit_count", l.hits);
    }

    private static JsonObject mic(State.Mic m) {
        State.User u = S.users.get(m.user);
        return obj("id", m.id, "user", u == null ? null : Accounts.user(u, null), "audio_status", m.audioStatus);
    }

    static boolean open(State.Live l) {
        return "1".equals(l.status) && S.users.containsKey(l.presenter);
    }

    /** The open room the user presents, if any. */
    static State.Live presenting(State.User u) {
        for (State.Live l : S.lives.values()) if (open(l) && l.presenter.equals(u.uuid)) return l;
        return null;
    }

    private static void close(State.Live l) {
        l.status = "0";
        l.end = System.currentTimeMillis();
        l.mics.clear();
        pushLive(l);
    }

    private static void pushLive(State.Live l) {
        State.User p = S.users.get(l.presenter);
        if (p != null) Im.toGroup(p, l.group(), obj("type", "live_info", "live", live(l, null)));
    }

    private static void seat(State.Live l, String uuid) throws BackendServer.Fail {
        if (!l.members.contains(uuid)) throw refuse("对方已离开直播间");
        if (l.mics.size() >= MIC_SEATS) throw refuse("麦位已满");
        State.Mic m = new State.Mic();
        m.id = S.nextId();
        m.user = uuid;
        l.mics.add(m);
        l.micCount++;
    }

    private static State.Mic mic(State.Live l, String uuid) {
        for (State.Mic m : l.mics) if (m.user.equals(uuid)) return m;
        return null;
    }

    /** {live, mic} for a mic id that the user holds or whose room the user presents. */
    private static Object[] findMic(String id, State.User me) throws BackendServer.Fail {
        for (State.Live l : S.lives.values()) {
            for (State.Mic m : l.mics) {
                if (!m.id.equals(id)) continue;
                if (!m.user.equals(me.uuid) && !l.presenter.equals(me.uuid)) throw new BackendServer.Fail(403, 403, "无权操作该麦位");
                return new Object[]{l, m};
            }
        }
        throw refuse("麦位不存在");
    }

    private static State.Live find(String id) throws BackendServer.Fail {
        State.Live l = S.lives.get(id);
        if (l == null) throw new BackendServer.Fail(404, 404, "直播间不存在");
        return l;
    }

    /** The open room the request names, which the user is in. */
    private static State.Live joined(BackendServer.Req r) throws BackendServer.Fail {
        State.Live l = find(r.need("live_id"));
        if (!open(l)) throw refuse("直播已结束");
        if (!l.members.contains(r.me.uuid)) throw refuse("请先进入直播间");
        return l;
    }

    /** The open room the request names, which the user presents. */
    private static State.Live mine(BackendServer.Req r) throws BackendServer.Fail {
        State.Live l = joined(r);
        if (!l.presenter.equals(r.me.uuid)) throw new BackendServer.Fail(403, 403, "只有主持人可以操作");
        return l;
    }
}
