// Backend stand-in: moments ("records") and their comments (v1/moments, v1/moment_comments).
package backend;

import static backend.BackendServer.bad;
import static backend.BackendServer.obj;
import static backend.BackendServer.refuse;
import static backend.BackendServer.route;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Moments {

    private static final State S = BackendServer.state;

    static void register() {
        route("POST v1/moments", r -> {
            String content = r.p("content") == null ? "" : r.p("content").trim();
            List<String> images = r.files("images"), video = r.files("video"), sizes = r.all("measurements[]");
            if (content.isEmpty() && images.isEmpty() && video.isEmpty()) throw refuse("请输入文字或者选择图片、视频");
            State.Moment m = new State.Moment();
            m.id = S.nextId();
            m.owner = r.me.uuid;
            m.content = content;
            m.type = !video.isEmpty() ? "video" : !images.isEmpty() ? "image" : "text";
            for (int i = 0; i < images.size(); i++) m.images.add(media(images.get(i), i < sizes.size() ? sizes.get(i) : null));
            if (!video.isEmpty()) m.video = media(video.get(0), sizes.isEmpty() ? null : sizes.get(0));
            S.moments.put(m.id, m);
            return moment(m, r.me);
        });
        route("GET v1/moments", r -> {
            boolean liked = "liked".equals(r.p("category"));
            List<JsonObject> list = new ArrayList<>();
            for (State.Moment m : newestFirst()) {
                if (liked && !S.follows(r.me.uuid, m.owner)) continue;
                if (!S.blocked(r.me.uuid, m.owner)) list.add(moment(m, r.me));
            }
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/moments/list", r -> {
            String owner = r.need("user_id");
            List<JsonObject> list = new ArrayList<>();
            for (State.Moment m : newestFirst()) if (m.owner.equals(owner)) list.add(moment(m, r.me));
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/moments/detail", r -> {
            State.Moment m = find(r.need("id"));
            m.readers.add(r.me.uuid);
            return moment(m, r.me);
        });
        route("PUT v1/moments/invisible", r -> {
            State.Moment m = find(r.need("id"));
            if (!m.owner.equals(r.me.uuid)) throw new BackendServer.Fail(403, 403, "只能删除自己的动态");
            m.hidden = true;
            return moment(m, r.me);
        });
        route("POST v1/moments/like", r -> {
            State.Moment m = find(r.need("id"));
            if (!r.flag("like")) {
                m.likes.remove(r.me.uuid);
            } else if (m.likes.add(r.me.uuid)) {
                interact(m.owner, r.me.uuid, m, "赞了你的动态");
            }
            return moment(m, r.me);
        });

        route("GET v1/moment_comments/list", r -> {
            State.Moment m = find(r.need("moment_id"));
            long last = Long.parseLong(r.p("last_id") == null || r.p("last_id").isEmpty() ? "0" : r.p("last_id"));
            List<JsonObject> list = new ArrayList<>();
            List<State.Comment> all = new ArrayList<>(S.comments.values());
            for (int i = all.size() - 1; i >= 0 && list.size() < 20; i--) {
                State.Comment c = all.get(i);
                if (c.moment.equals(m.id) && (last == 0 || Long.parseLong(c.id) < last)) list.add(comment(c, r.me));
            }
            return list;
        });
        route("POST v1/moment_comments", r -> {
            State.Moment m = find(r.need("moment_id"));
            State.Comment c = new State.Comment();
            c.id = S.nextId();
            c.moment = m.id;
            c.user = r.me.uuid;
            c.content = r.need("content");
            String parent = r.p("parent_id");
            State.Comment to = parent == null ? null : S.comments.get(parent);
            c.parent = to != null && to.moment.equals(m.id) ? to.id : m.id;
            String listener = r.p("listener_id");
            if (listener != null && !listener.equals("0")) c.listener = S.user(listener).uuid;
            S.comments.put(c.id, c);
            interact(m.owner, r.me.uuid, m, c.content);
            if (c.listener != null && !c.listener.equals(m.owner)) interact(c.listener, r.me.uuid, m, c.content);
            return comment(c, r.me);
        });
        route("DELETE v1/moment_comments/delete", r -> {
            State.Comment c = S.comments.get(r.need("comment_id"));
            if (c == null) throw new BackendServer.Fail(404, 404, "评论不存在");
            if (!c.user.equals(r.me.uuid) && !S.moments.get(c.moment).owner.equals(r.me.uuid)) {
                throw new BackendServer.Fail(403, 403, "不能删除这条评论");
            }
            S.comments.remove(c.id);
            return obj();
        });
        route("POST v1/moment_comments/like", r -> {
            State.Comment c = S.comments.get(r.need("comment_id"));
            if (c == null) throw new BackendServer.Fail(404, 404, "评论不存在");
            if (r.flag("like")) c.likes.add(r.me.uuid);
            else c.likes.remove(r.me.uuid);
            return comment(c, r.me);
        });
    }

    /** RecordBean as viewer sees it. */
    static JsonObject moment(State.Moment m, State.User viewer) {
        int comments = 0;
        for (State.Comment c : S.comments.values()) if (c.moment.equals(m.id)) comments++;
        State.User owner = S.users.get(m.owner);
        return obj("id", m.id, "type", m.type, "content", m.content, "created_at", State.date(m.time),
                "time_desc", State.ago(m.time), "like_count", m.likes.size(), "comment_count", comments,
                "is_like", m.likes.contains(viewer.uuid), "read_count", m.readers.size(),
                "user", owner == null ? null : Accounts.user(owner, viewer), "moment_images", m.images, "moment_video", m.video);
    }

    private static JsonObject comment(State.Comment c, State.User viewer) {
        int replies = 0;
        for (State.Comment o : S.comments.values()) if (c.id.equals(o.parent)) replies++;
        State.User user = S.users.get(c.user), listener = c.listener == null ? null : S.users.get(c.listener);
        return obj("id", c.id, "parent_id", c.parent, "one_level", c.parent.equals(c.moment), "moment_id", c.moment,
                "user", user == null ? null : Accounts.user(user, viewer),
                "lisenter", listener == null ? null : Accounts.user(listener, viewer),
                "content", c.content, "created_at", State.date(c.time), "like_count", c.likes.size(),
                "is_like", c.likes.contains(viewer.uuid), "sub_comment_count", replies,
                "allow_delete", c.user.equals(viewer.uuid) || S.moments.get(c.moment).owner.equals(viewer.uuid));
    }

    /** An interaction notice (v1/msgs/interact) for a moment's owner or a comment's addressee. */
    private static void interact(String to, String from, State.Moment m, String content) {
        if (to.equals(from)) return;
        State.Entry e = new State.Entry();
        e.id = S.nextId();
        e.user = to;
        e.other = from;
        e.title = m.id;
        e.desc = content;
        S.interacts.add(e);
    }

    static State.Moment find(String id) throws BackendServer.Fail {
        State.Moment m = S.moments.get(id);
        if (m == null || m.hidden || !S.users.containsKey(m.owner)) throw new BackendServer.Fail(404, 404, "动态已删除");
        return m;
    }

    private static List<State.Moment> newestFirst() {
        List<State.Moment> list = new ArrayList<>();
        for (State.Moment m : S.moments.values()) if (!m.hidden && S.users.containsKey(m.owner)) list.add(0, m);
        return list;
    }

    private static JsonObject media(String url, String size) throws BackendServer.Fail {
        JsonObject o = obj("url", url, "width", 0, "height", 0);
        if (size != null) {
            try {
                JsonObject s = JsonParser.parseString(size).getAsJsonObject();
                o.addProperty("width", s.get("width").getAsInt());
                o.addProperty("height", s.get("height").getAsInt());
            } catch (RuntimeException e) {
                throw bad("图片尺寸有误");
            }
        }
        return o;
    }
}
