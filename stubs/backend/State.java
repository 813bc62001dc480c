// The backend stand-in's data, in memory only (see BackendServer). Ids are numeric strings.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class State {

    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> phones = new HashMap<>();   // phone -> uuid
    public final Map<String, String> tokens = new HashMap<>();   // token -> uuid
    public final Map<String, String> captchas = new HashMap<>(); // phone -> code last sent
    public final Map<String, String> authIds = new HashMap<>();  // auth_id -> phone not yet registered
    public final Map<String, Long> follows = new LinkedHashMap<>(); // "from>to" -> since
    public final Map<String, Long> blacks = new LinkedHashMap<>();  // "from>to" -> since
    public final List<Entry> visits = new ArrayList<>();          // user = visitor, other = visited
    public final Map<String, Moment> moments = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Entry> interacts = new ArrayList<>();       // likes and comments on one's moments
    public final List<Entry> notices = new ArrayList<>();         // the assistant's notices
    public final List<Entry> reports = new ArrayList<>();
    public final List<Entry> suggestions = new ArrayList<>();
    public final Map<String, Chat> chats = new LinkedHashMap<>();
    public final Map<String, Live> lives = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Entry> coinStream = new ArrayList<>();      // count in coins, signed
    public final List<Entry> incomes = new ArrayList<>();         // count in fen
    public final List<Entry> transfers = new ArrayList<>();       // count in fen
    public final Map<String, List<JsonObject>> imQueues = new HashMap<>(); // user -> pushes not yet pulled
    public final Map<String, Set<String>> imGroups = new HashMap<>();      // group -> members

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    User byToken(String token) {
        String uuid = token == null ? null : tokens.get(token);
        return uuid == null ? null : users.get(uuid);
    }

    User user(String uuid) throws BackendServer.Fail {
        User u = uuid == null ? null : users.get(uuid);
        if (u == null) throw new BackendServer.Fail(404, 404, "用户不存在");
        return u;
    }

    boolean follows(String from, String to) {
        return follows.containsKey(from + ">" + to);
    }

    boolean blocked(String a, String b) {
        return blacks.containsKey(a + ">" + b) || blacks.containsKey(b + ">" + a);
    }

    public static final class User {
        public String uuid, phone, token, usersig, pushId, realName, idCard, account;
        /** UserBean profile fields by name (nickname, sex, birthday, height, province, city, slogan, ...) */
        public final Map<String, String> profile = new LinkedHashMap<>();
        public String avatar;
        public int avatarStatus;
        public int coins;
        public long vipUntil;
        public long incomeFen, pendingFen;
        public long created, lastSeen, visitorsSeen;

        String name() {
            String n = profile.get("nickname");
            return n == null ? "" : n;
        }
    }

    /** A dated record of one user's: visits, notices, reports, coin and income records. */
    public static final class Entry {
        public String id, user, other, title, desc;
        public long count, time = System.currentTimeMillis();
        public JsonObject body;
    }

    public static final class Moment {
        public String id, owner, type, content;
        public long time = System.currentTimeMillis();
        public final List<JsonObject> images = new ArrayList<>();
        public JsonObject video;
        public final Set<String> likes = new LinkedHashSet<>(), readers = new LinkedHashSet<>();
        public boolean hidden;
    }

    public static final class Comment {
        public String id, moment, user, listener, parent, content;
        public long time = System.currentTimeMillis();
        public final Set<String> likes = new LinkedHashSet<>();
    }

    public static final class Chat {
        public String id, from, to, source, lastMsg = "";
        /** "system_msg" for a user's system notices (from "system", no user), else null */
        public String mode;
        public long time = System.currentTimeMillis(), lastAt = time;
        public final Map<String, Integer> unread = new HashMap<>();
        public final Set<String> closed = new LinkedHashSet<>();
        public final List<Msg> msgs = new ArrayList<>();

        String other(String me) {
            return me.equals(from) ? to : from;
        }
    }

    public static final class Msg {
        public String id, chat, from, type;
        public long time = System.currentTimeMillis();
        /** the meta_type's own field: text{content}, image{url}, audio{url,duration} or coin_consume{...} */
        public JsonObject meta;
    }

    public static final class Live {
        public String id, presenter, name, background, tagId, tagName, notice = "", status = "1";
        public long start = System.currentTimeMillis(), end;
        public int audioStatus = 1, hits, coins, micCount;
        public final List<Mic> mics = new ArrayList<>();
        public final Map<String, Integer> requests = new LinkedHashMap<>(); // uuid -> 0 waiting, 1 accepted, 2 refused
        public final Set<String> invites = new LinkedHashSet<>(), members = new LinkedHashSet<>(), guests = new LinkedHashSet<>();
        public final Map<String, Long> kicked = new HashMap<>(), forbidden = new HashMap<>(); // uuid -> until

        String group() {
            return "live_" + id;
        }
    }

    public static final class Mic {
        public String id, user;
        public int audioStatus = 1;
    }

    public static final class Order {
        public String no, user, box, appid, payMethod, source;
        public JsonObject product;
        /** 0 unpaid, 1 paid; only a payment (never this stand-in) makes it 1 */
        public int status;
        public long time = System.currentTimeMillis();
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static String ago(long time) {
        long s = (System.currentTimeMillis() - time) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        if (s < 30 * 86400L) return s / 86400 + "天前";
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    /** Page p (from 1) of a list, 20 a page. */
    static <T> List<T> page(List<T> all, int p) {
        int from = Math.max(0, (Math.max(p, 1) - 1) * 20);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20)));
    }
}
