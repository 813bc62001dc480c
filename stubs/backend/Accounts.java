// Backend stand-in: login codes and tokens, users and profiles, relations, configs, reports,
// suggestions, app upgrade and account deletion (v1/auths, users, user_auths, relations, configs,
// reports, suggestions, apps, logouts).
package backend;

import static backend.BackendServer.bad;
import static backend.BackendServer.obj;
import static backend.BackendServer.refuse;
import static backend.BackendServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Accounts {

    private static final State S = BackendServer.state;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> EDITABLE = Arrays.asList("nickname", "slogan", "school", "profession", "profession_id",
            "workaddr", "province", "city", "height", "birthday", "education", "income", "marriage");

    static void register() {
        route("GET v1/auths/send_captcha", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw refuse("手机号格式错误");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            S.captchas.put(phone, code);
            System.out.println("[SMS to " + phone + "] 验证码 " + code);
            return obj();
        });
        route("POST v1/auths/phone_auth", r -> {
            String phone = r.need("phone");
            String code = S.captchas.get(phone);
            if (code == null || !code.equals(r.p("captcha"))) throw refuse("验证码错误");
            S.captchas.remove(phone);
            String uuid = S.phones.get(phone);
            if (uuid == null) {
                String authId = S.nextId();
                S.authIds.put(authId, phone);
                return obj("auth_id", authId, "phone", phone);
            }
            State.User u = S.users.get(uuid);
            issueToken(u);
            return user(u, u);
        });
        route("POST v1/auths/login", r -> {
            JsonObject body = r.body.trim().startsWith("{") ? r.json() : new JsonObject();
            String token = body.has("token") ? body.get("token").getAsString() : null;
            State.User u = S.byToken(token);
            if (u == null || (body.has("uuid") && !u.uuid.equals(body.get("uuid").getAsString()))) {
                throw new BackendServer.Fail(401, 401, "请重新登录");
            }
            return obj("token", token);
        });

        route("POST v1/users", r -> {
            JsonObject body = r.json();
            String phone = S.authIds.get(str(body, "auth_id"));
            if (phone == null) throw bad("认证信息已失效，请重新登录");
            JsonObject given = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
            String nickname = str(given, "nickname");
            if (nickname == null || nickname.trim().isEmpty()) throw bad("昵称不能为空");
            String birthday = given.has("birthday") ? str(given, "birthday") : str(body, "birthday");
            if (birthday == null || birthday.trim().isEmpty()) throw bad("生日不能为空！");
            State.User u = new State.User();
            u.uuid = S.nextId();
            u.phone = phone;
            u.created = System.currentTimeMillis();
            u.profile.put("sex", "1".equals(str(given, "sex")) ? "1" : "0");
            for (String key : Arrays.asList("nickname", "birthday", "height", "province", "city", "education")) {
                String v = given.has(key) ? str(given, key) : str(body, key);
                if (v != null && !v.isEmpty() && !(key.equals("height") && number(v) == 0)) edit(u, key, v);
            }
            S.users.put(u.uuid, u);
            S.phones.put(phone, u.uuid);
            S.authIds.remove(str(body, "auth_id"));
            issueToken(u);
            notice(u.uuid, "欢迎加入", "完善资料，认识更多有趣的人", null);
            return user(u, u);
        });
        route("GET v1/users", r -> {
            List<JsonObject> list = new ArrayList<>();
            List<State.User> all = new ArrayList<>(S.users.values());
            java.util.Collections.reverse(all);
            for (State.User u : all) {
                if (u != r.me && !S.blocked(u.uuid, r.me.uuid)) list.add(user(u, r.me));
            }
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/users/detail", r -> {
            State.User u = S.user(r.need("id"));
            if (u != r.me && !S.blocked(u.uuid, r.me.uuid)) {
                State.Entry visit = new State.Entry();
                visit.user = r.me.uuid;
                visit.other = u.uuid;
                S.visits.add(visit);
            }
            return user(u, r.me);
        });
        route("GET v1/users/infos", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.all("user_ids[]")) if (S.users.containsKey(id)) list.add(user(S.users.get(id), r.me));
            return list;
        });
        route("PUT v1/users/update_info", r -> {
            Pattern key = Pattern.compile("user\\[(\\w+)]");
            for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
                Matcher m = key.matcher(e.getKey());
                if (!m.matches()) continue;
                if (!EDITABLE.contains(m.group(1))) throw bad("不能修改 " + m.group(1));
                edit(r.me, m.group(1), e.getValue().get(0).trim());
            }
            return user(r.me, r.me);
        });
        route("PUT v1/users/upload_avatar", r -> {
            List<String> files = r.files("avatar");
            if (files.isEmpty()) throw bad("缺少头像文件");
            r.me.avatar = files.get(0);
            r.me.avatarStatus = 1;
            return user(r.me, r.me);
        });
        route("POST v1/user_auths/real_name", r -> {
            String name = r.need("user_name"), idCard = r.need("id_card").toUpperCase();
            List<String> files = r.files("url");
            if (files.isEmpty() && r.p("url") == null) throw bad("请上传身份证照片");
            if (!validIdCard(idCard)) throw refuse("身份证号码有误");
            r.me.realName = name;
            r.me.idCard = idCard;
            return obj("result", "success");
        });

        route("GET v1/relations", r -> {
            String kind = r.need("relation");
            List<JsonObject> list = new ArrayList<>();
            Map<String, Long> source = "4".equals(kind) ? S.blacks : S.follows;
            List<Map.Entry<String, Long>> entries = new ArrayList<>(source.entrySet());
            java.util.Collections.reverse(entries);
            for (Map.Entry<String, Long> e : entries) {
                String[] pair = e.getKey().split(">");
                String other;
                if ("2".equals(kind)) other = pair[1].equals(r.me.uuid) ? pair[0] : null;
                else other = pair[0].equals(r.me.uuid) ? pair[1] : null;
                if ("3".equals(kind) && other != null && !S.follows(other, r.me.uuid)) other = null;
                if (other != null && S.users.containsKey(other)) list.add(relation(S.users.get(other), r.me, e.getValue()));
            }
            return State.page(list, r.i("page", 1));
        });
        route("PUT v1/relations/cancel_follow", r -> {
            State.User t = S.user(r.need("target_id"));
            S.follows.remove(r.me.uuid + ">" + t.uuid);
            return relation(t, r.me, System.currentTimeMillis());
        });
        route("POST v1/relations/black", r -> {
            State.User t = S.user(r.need("target_id"));
            if (t == r.me) throw refuse("不能拉黑自己");
            if (r.i("black", 1) == 1) block(r.me, t);
            else S.blacks.remove(r.me.uuid + ">" + t.uuid);
            return relation(t, r.me, System.currentTimeMillis());
        });
        route("GET v1/relations/visitor_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (int i = S.visits.size() - 1; i >= 0; i--) {
                State.Entry v = S.visits.get(i);
                if (!v.other.equals(r.me.uuid) || seen.contains(v.user) || !S.users.containsKey(v.user)) continue;
                seen.add(v.user);
                JsonObject u = user(S.users.get(v.user), r.me);
                u.addProperty("time_desc", State.ago(v.time));
                list.add(u);
            }
            r.me.visitorsSeen = System.currentTimeMillis();
            return State.page(list, r.i("page", 1));
        });

        route("GET v1/configs", r -> Tables.object(Tables.CONFIG));
        route("GET v1/configs/txim_usersig", r -> {
            // This stub makes the usersig a random 32-hex-digit string, created once per user and
            // then returned unchanged. A real Tencent IM UserSig is a signature the server
            // computes from the app's secret key, and it expires.
            if (r.me.usersig == null) r.me.usersig = UUID.randomUUID().toString().replace("-", "");
            return obj("usersig", r.me.usersig);
        });
        route("POST v1/configs/push", r -> {
            r.me.pushId = r.need("push_id");
            return obj();
        });

        route("GET v1/reports/tags", r -> Tables.array(Tables.REPORT_TAGS));
        route("POST v1/reports", r -> {
            State.User t = S.user(r.need("target_id"));
            String type = r.need("content_type");
            if (!Arrays.asList("user", "message", "record", "comment", "room").contains(type)) throw bad("举报类型有误");
            List<String> names = new ArrayList<>();
            for (String id : r.need("report_tag_id").split(",")) {
                if (id.trim().isEmpty()) continue;
                String name = null;
                for (JsonElement tag : Tables.array(Tables.REPORT_TAGS)) {
                    if (tag.getAsJsonObject().get("id").getAsString().equals(id.trim())) name = tag.getAsJsonObject().get("name").getAsString();
                }
                if (name == null) throw bad("举报标签有误");
                names.add(name);
            }
            State.Entry e = new State.Entry();
            e.id = S.nextId();
            e.user = r.me.uuid;
            e.other = t.uuid;
            e.title = type + ":" + r.need("content_id") + " " + names;
            e.desc = r.p("desc");
            e.body = obj("images", r.files("images"));
            S.reports.add(e);
            if (names.toString().contains("拉黑") && t != r.me) block(r.me, t);
            notice(r.me.uuid, "举报已受理", "我们会尽快核实处理，感谢你的监督", null);
            return obj();
        });
        route("POST v1/suggestions/task", r -> {
            State.Entry e = new State.Entry();
            e.id = S.nextId();
            e.user = r.me.uuid;
            e.desc = r.need("content");
            e.body = obj("images", r.files("images"), "video", r.files("video"));
            S.suggestions.add(e);
            notice(r.me.uuid, "已收到你的反馈", "感谢你的建议，我们会认真处理", null);
            return obj("result", "success");
        });
        route("GET v1/apps/upgrade", r -> {
            JsonObject latest = Tables.object(Tables.LATEST_APP);
            return newer(latest.get("version").getAsString(), r.need("version_code")) ? latest : null;
        });

        route("GET v1/logouts/check", r -> logoutCheck(r.me));
        route("POST v1/logouts/logout", r -> {
            JsonObject check = logoutCheck(r.me);
            if (!check.get("check").getAsBoolean()) throw refuse("注销条件未满足");
            S.users.remove(r.me.uuid);
            S.phones.remove(r.me.phone);
            S.tokens.values().removeIf(r.me.uuid::equals);
            for (Iterator<String> it = S.follows.keySet().iterator(); it.hasNext(); ) {
                if (Arrays.asList(it.next().split(">")).contains(r.me.uuid)) it.remove();
            }
            return obj();
        });
    }

    /** UserBean as viewer sees u; one's own view also carries the token and the coin balance. */
    static JsonObject user(State.User u, State.User viewer) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : u.profile.entrySet()) o.addProperty(e.getKey(), e.getValue());
        o.addProperty("uuid", u.uuid);
        o.addProperty("id", u.uuid);
        o.addProperty("height", number(u.profile.get("height")));
        o.addProperty("age", age(u.profile.get("birthday")));
        o.addProperty("avatar", u.avatar);
        o.addProperty("avatar_url", u.avatar);
        o.addProperty("avatar_status", u.avatarStatus);
        o.addProperty("online", System.currentTimeMillis() - u.lastSeen < 5 * 60 * 1000 ? 1 : 0);
        int follow = 0, fans = 0, friends = 0;
        for (String key : S.follows.keySet()) {
            String[] pair = key.split(">");
            if (pair[0].equals(u.uuid)) {
                follow++;
                if (S.follows(pair[1], u.uuid)) friends++;
            } else if (pair[1].equals(u.uuid)) {
                fans++;
            }
        }
        o.add("relation", obj("follow_count", follow, "fance_count", fans, "friend_count", friends));
        boolean vip = u.vipUntil > System.currentTimeMillis();
        o.add("wealth", obj("hi_coin", viewer == u ? u.coins : null, "is_vip", vip, "vip_at", vip ? State.date(u.vipUntil) : null));
        if (viewer == u) {
            o.addProperty("token", u.token);
        } else if (viewer != null) {
            o.addProperty("liked", S.follows(viewer.uuid, u.uuid));
            o.addProperty("block", S.blacks.containsKey(viewer.uuid + ">" + u.uuid));
            State.Chat chat = Chats.between(viewer.uuid, u.uuid);
            o.addProperty("chat_id", chat == null ? "" : chat.id);
        }
        return o;
    }

    static void issueToken(State.User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        S.tokens.put(u.token, u.uuid);
    }

    static void block(State.User me, State.User t) {
        S.blacks.put(me.uuid + ">" + t.uuid, System.currentTimeMillis());
        S.follows.remove(me.uuid + ">" + t.uuid);
        S.follows.remove(t.uuid + ">" + me.uuid);
    }

    /** A notice from the app's assistant (v1/chats/hi_msg_list). */
    static void notice(String to, String title, String subtitle, String url) {
        State.Entry e = new State.Entry();
        e.id = S.nextId();
        e.user = to;
        e.title = title;
        e.desc = subtitle;
        e.body = obj("title", title, "subtitle", subtitle, "url", url, "msg_type", "text");
        S.notices.add(e);
    }

    private static JsonObject relation(State.User t, State.User me, long since) {
        JsonObject target = user(t, me);
        target.addProperty("time_desc", State.ago(since));
        return obj("id", t.uuid, "target", target);
    }

    /** Sets one profile field, as the pickers send it: option keys become their labels. */
    private static void edit(State.User u, String key, String v) throws BackendServer.Fail {
        JsonObject cfg = Tables.object(Tables.CONFIG);
        if (key.equals("nickname") && v.isEmpty()) throw refuse("昵称不能为空");
        if (key.equals("height") && (number(v) < 100 || number(v) > 250)) throw refuse("身高有误");
        if (key.equals("birthday")) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                if (f.parse(v).getTime() > System.currentTimeMillis()) throw refuse("生日有误");
            } catch (ParseException e) {
                throw refuse("生日有误");
            }
        }
        if (Arrays.asList("education", "income", "marriage", "province").contains(key) && cfg.getAsJsonObject(key).has(v)) {
            v = cfg.getAsJsonObject(key).get(v).getAsString();
        }
        if (key.equals("city")) {
            for (Map.Entry<String, JsonElement> p : cfg.getAsJsonObject("city").entrySet()) {
                if (p.getValue().getAsJsonObject().has(v)) v = p.getValue().getAsJsonObject().get(v).getAsString();
            }
        }
        if (key.equals("profession_id")) {
            String name = null;
            for (JsonElement p : cfg.getAsJsonArray("profession")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("children")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(v)) name = c.getAsJsonObject().get("name").getAsString();
                }
            }
            if (name == null) throw refuse("职业有误");
            u.profile.put("profession", name);
        }
        u.profile.put(key, v);
    }

    private static JsonObject logoutCheck(State.User u) {
        boolean live = false;
        for (State.Live l : S.lives.values()) live |= l.presenter.equals(u.uuid) && "1".equals(l.status);
        boolean income = u.incomeFen == 0 && u.pendingFen == 0;
        JsonArray result = new JsonArray();
        result.add(obj("check", !live, "title", "直播间", "msg", live ? "请先关闭正在进行的直播" : "无进行中的直播"));
        result.add(obj("check", income, "title", "收益", "msg", income ? "无未提现收益" : "请先提现全部收益"));
        return obj("check", !live && income, "result", result);
    }

    /** 18-digit resident id: weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2 and check codes "10X98765432". */
    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    static int age(String birthday) {
        if (birthday == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return 0;
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        int md = Integer.parseInt(birthday.substring(5, 7)) * 100 + Integer.parseInt(birthday.substring(8, 10));
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md ? age - 1 : age;
    }

    static int number(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
