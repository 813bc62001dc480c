// Backend stand-in: gifts and coins, products and orders, income and withdrawal (v1/gifts,
// /v1/gifts/give, v1/products, v1/configs/pay, v1/orders, v1/users/coin_stream, v1/incomes).
// Billing is not rebuilt: an order stays unpaid here, so no coins or VIP come from this stand-in.
package backend;

import static backend.BackendServer.bad;
import static backend.BackendServer.obj;
import static backend.BackendServer.refuse;
import static backend.BackendServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Pay {

    private static final State S = BackendServer.state;

    static void register() {
        route("GET v1/gifts", r -> {
            JsonObject boxes = Tables.object(Tables.GIFTS);
            JsonArray gifts = boxes.has(r.need("box_name")) ? boxes.getAsJsonArray(r.need("box_name")) : new JsonArray();
            for (JsonElement g : gifts) withImage(g.getAsJsonObject(), "gift_");
            return gifts;
        });
        route("POST v1/gifts/give", r -> {
            State.User t = S.user(r.need("target_id"));
            JsonObject gift = find(Tables.GIFTS, r.need("gift_id"));
            int count = r.i("gift_count", 1), cost = gift.get("price").getAsInt() * count;
            if (count < 1) throw bad("礼物数量有误");
            if (r.me.coins < cost) throw new BackendServer.Fail(200, 10001, "嗒币不足，请充值~");
            r.me.coins -= cost;
            t.incomeFen += (long) cost * Tables.FEN_PER_COIN;
            String what = gift.get("name").getAsString() + " x" + count;
            record(S.coinStream, r.me.uuid, "送出礼物", "送给" + t.name() + " " + what, -cost);
            record(S.coinStream, t.uuid, "收到礼物", r.me.name() + " 送的 " + what, cost);
            record(S.incomes, t.uuid, "收到 " + r.me.name() + " 的" + what, null, (long) cost * Tables.FEN_PER_COIN);
            JsonObject sent = obj("desc", "送给" + t.name(), "gift", withImage(gift, "gift_"), "gift_count", String.valueOf(count),
                    "price", String.valueOf(cost), "target", Accounts.user(t, null), "user", Accounts.user(r.me, null));
            if ("Live".equalsIgnoreCase(r.p("scene_type"))) {
                State.Live l = S.lives.get(r.p("scene_id"));
                if (l == null || !Lives.open(l)) l = Lives.presenting(t);
                if (l == null) {
                    for (State.Live o : S.lives.values()) if (Lives.open(o) && o.members.contains(r.me.uuid)) l = o;
                }
                if (l != null) {
                    l.coins += cost;
                    Im.toGroup(r.me, l.group(), obj("type", "coin_consume", "user", Accounts.user(r.me, null), "count", count,
                            "msg", obj("meta_type", "coin_consume", "coin_consume", sent, "user", Accounts.user(r.me, null))));
                }
            } else {
                State.Chat c = Chats.between(r.me.uuid, t.uuid);
                if (c != null) Chats.send(c, r.me, "coin_consume", sent);
            }
            return sent;
        });
        route("GET v1/users/coin_stream", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.Entry e : mine(S.coinStream, r.me)) {
                list.add(obj("title", e.title, "desc", e.desc, "count", (e.count > 0 ? "+" : "") + e.count, "count_desc", "嗒币",
                        "created_at", State.date(e.time)));
            }
            return State.page(list, r.i("page", 1));
        });

        route("GET v1/products", r -> {
            JsonObject boxes = Tables.object(Tables.PRODUCTS);
            JsonArray products = boxes.has(r.need("box_name")) ? boxes.getAsJsonArray(r.need("box_name")) : new JsonArray();
            for (JsonElement p : products) p.getAsJsonObject().addProperty("selected", 0);
            return products;
        });
        route("GET v1/configs/pay", r -> {
            JsonArray config = Tables.array(Tables.PRIVILEGES);
            for (JsonElement c : config) {
                for (JsonElement p : c.getAsJsonObject().getAsJsonObject("product_config").getAsJsonArray("privilege")) {
                    withImage(p.getAsJsonObject(), "privilege_");
                    p.getAsJsonObject().addProperty("icon", p.getAsJsonObject().get("image").getAsString());
                }
            }
            return config;
        });
        route("POST v1/orders/init", r -> {
            String productId = r.need("product_id");
            if (!"wechat".equals(r.p("pay_method"))) throw refuse("暂不支持该支付方式");
            State.Order o = new State.Order();
            for (Map.Entry<String, JsonElement> box : Tables.object(Tables.PRODUCTS).entrySet()) {
                for (JsonElement p : box.getValue().getAsJsonArray()) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(productId)) {
                        o.product = p.getAsJsonObject();
                        o.box = box.getKey();
                    }
                }
            }
            if (o.product == null) throw bad("商品不存在");
            o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + S.nextId();
            o.user = r.me.uuid;
            o.appid = r.need("appid");
            o.payMethod = r.p("pay_method");
            o.source = r.p("source");
            S.orders.put(o.no, o);
            // No WeChat Pay call is made here. The prepay id is built from the order number, where
            // WeChat Pay's unified order would return one. The sign below is the uppercase MD5 of
            // these fields alone, whereas WeChat Pay's own signing appends the merchant key before
            // hashing.
            String nonce = UUID.randomUUID().toString().replace("-", ""), prepayId = "wx" + o.no;
            String timestamp = String.valueOf(o.time / 1000);
            String signed = "appid=" + o.appid + "&noncestr=" + nonce + "&package=prepay_id=" + prepayId + "&partnerid=&prepayid="
                    + prepayId + "&timestamp=" + timestamp;
            String sign = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
            JsonObject prepay = obj("appid", o.appid, "noncestr", nonce, "package", "prepay_id=" + prepayId, "partnerid", "",
                    "prepay_id", prepayId, "prepayid", prepayId, "return_code", "SUCCESS", "return_msg", "OK", "sign", sign,
                    "timestamp", timestamp);
            return obj("out_trade_no", o.no, "wechat", obj("prepay", prepay), "pay_sign_mode", "pay");
        });
        route("GET v1/orders/detail", r -> {
            State.Order o = S.orders.get(r.need("out_trade_no"));
            if (o == null || !o.user.equals(r.me.uuid)) throw new BackendServer.Fail(404, 404, "订单不存在");
            return obj("status", o.status, "product", o.product, "created_at", State.date(o.time), "out_trade_no", o.no);
        });

        route("GET v1/incomes/wallet", r -> obj("money", r.me.incomeFen, "wait_join", r.me.pendingFen));
        route("GET v1/incomes/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.Entry e : mine(S.incomes, r.me)) {
                list.add(obj("title", e.title, "count", "+" + yuan(e.count), "created_at", State.date(e.time)));
            }
            return State.page(list, r.i("page", 1));
        });
        route("GET v1/incomes/request_transfer", r -> obj("money", r.me.incomeFen, "tax", tax(r.me.incomeFen),
                "user_name", r.me.realName, "account", r.me.account));
        route("POST v1/incomes/transfer_wallet", r -> {
            if (r.me.account == null) throw refuse("请先绑定支付宝账号");
            if (r.me.incomeFen <= 0) throw refuse("暂无可提现的收益");
            long tax = tax(r.me.incomeFen);
            record(S.transfers, r.me.uuid, "提现 " + yuan(r.me.incomeFen - tax) + "元（扣税 " + yuan(tax) + "元）", r.me.account,
                    r.me.incomeFen);
            r.me.pendingFen += r.me.incomeFen;
            r.me.incomeFen = 0;
            return obj();
        });
        route("GET v1/incomes/transfer_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (State.Entry e : mine(S.transfers, r.me)) list.add(obj("title", e.title, "created_at", State.date(e.time)));
            return State.page(list, r.i("page", 1));
        });
        route("POST v1/incomes/transfer_account", r -> {
            r.me.account = r.need("account");
            return obj("source", r.p("source"));
        });
    }

    private static JsonObject find(String table, String id) throws BackendServer.Fail {
        for (Map.Entry<String, JsonElement> box : Tables.object(table).entrySet()) {
            for (JsonElement g : box.getValue().getAsJsonArray()) {
                if (g.getAsJsonObject().get("id").getAsString().equals(id)) return g.getAsJsonObject();
            }
        }
        throw bad("礼物不存在");
    }

    private static JsonObject withImage(JsonObject o, String prefix) {
        o.addProperty("image", Tables.image(prefix + (o.has("id") ? o.get("id").getAsString() : o.get("name").getAsString().hashCode())));
        if (prefix.equals("gift_")) o.addProperty("video_source", "gift_kiss.svga");
        return o;
    }

    static void record(List<State.Entry> list, String user, String title, String desc, long count) {
        State.Entry e = new State.Entry();
        e.id = S.nextId();
        e.user = user;
        e.title = title;
        e.desc = desc;
        e.count = count;
        list.add(e);
    }

    private static List<State.Entry> mine(List<State.Entry> all, State.User me) {
        List<State.Entry> list = new ArrayList<>();
        for (State.Entry e : all) if (e.user.equals(me.uuid)) list.add(0, e);
        return list;
    }

    private static long tax(long fen) {
        return fen * Tables.WITHDRAW_TAX_PERCENT / 100;
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }
}
