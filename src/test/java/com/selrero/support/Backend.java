package com.selrero.support;

import backend.BackendServer;
import backend.State;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrero.common.sharePreference.S;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.utils.XYGsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Shared test support for the backend stand-in (stubs/backend).
 * <ul>
 * <li>{@link #start()}: starts the stand-in once in this JVM (class loader) on a free port and points the app's
 * setting {@code selrero.api.url} at it; call it before the app makes its first request (e.g. in {@code @Before}).</li>
 * <li>{@link #user(String, String)}: a second user, logged in (and registered if new) through the HTTP API the
 * way the app does it; {@link User#call} then calls any endpoint with that user's token and returns the JSON
 * answer: {@code {code, msg, data}}, or {@code {code, error, toast}} for a non-2xx status.</li>
 * <li>{@link #smsCode(String)}: the login code the stand-in "sent" to a phone (also printed on its console).</li>
 * <li>{@link #admin(String, String...)}: the server's own side (admin/...), e.g. a system notice posted to a user.</li>
 * <li>{@link #markPaid(String)}: pays an order, which only a test may do: the stand-in itself leaves every
 * order unpaid.</li>
 * </ul>
 * The stand-in's state lasts as long as the test JVM: give each test phone numbers of its own.
 * {@link Await} runs the main looper until an answer is in.
 */
public final class Backend {

    private Backend() {
    }

    /** The stand-in's base URL; it is started on first use. */
    public static String start() {
        return BackendServer.start(0);
    }

    public static String smsCode(String phone) {
        synchronized (BackendServer.state) {
            return BackendServer.state.captchas.get(phone);
        }
    }

    /** The user of this phone: send_captcha, phone_auth with the code, and for a new phone POST v1/users. */
    public static User user(String phone, String nickname) {
        start();
        call(null, "GET", "v1/auths/send_captcha", null, "phone", phone);
        JsonObject data = data(call(null, "POST", "v1/auths/phone_auth", null, "phone", phone, "captcha", smsCode(phone),
                "category", "login")).getAsJsonObject();
        if (!data.has("uuid")) {
            JsonObject body = new JsonObject();
            body.addProperty("auth_id", data.get("auth_id").getAsString());
            JsonObject profile = new JsonObject();
            profile.addProperty("nickname", nickname);
            profile.addProperty("birthday", "1995-06-01");
            profile.addProperty("sex", 1);
            body.add("user", profile);
            data = data(call(null, "POST", "v1/users", body.toString())).getAsJsonObject();
        }
        return new User(data.get("uuid").getAsString(), data.get("token").getAsString());
    }

    /** The user of this phone, logged in on the app: profile and token stored as the login screens store them, consent given. */
    public static User login(String phone, String nickname) {
        User user = user(phone, nickname);
        UserBean bean = XYGsonUtil.getGson().fromJson(user.data("GET", "v1/users/detail", "id", user.uuid), UserBean.class);
        bean.setToken(user.token);
        bean.toLocal();
        S.putBoolean("legal_agree", true);
        S.putBoolean("legal_login_bottom_agree", true);
        return user;
    }

    /** Marks the order paid and credits what it bought (coins, or VIP days), as a payment notification would. */
    public static void markPaid(String outTradeNo) {
        State s = BackendServer.state;
        synchronized (s) {
            State.Order order = s.orders.get(outTradeNo);
            State.User u = s.users.get(order.user);
            int count = order.product.get("count").getAsInt();
            order.status = 1;
            if ("vip".equals(order.box)) {
                u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + count * 86_400_000L;
            } else {
                u.coins += count;
                State.Entry e = new State.Entry();
                e.id = s.nextId();
                e.user = u.uuid;
                e.title = "充值";
                e.desc = order.product.get("desc").getAsString();
                e.count = count;
                s.coinStream.add(e);
            }
        }
    }

    /** Calls the server's own side (admin/..., no user's token), e.g. posting a system notice; returns the data. */
    public static JsonElement admin(String path, String... params) {
        return data(call(null, "POST", path, null, params));
    }

    public static final class User {
        public final String uuid;
        public final String token;

        User(String uuid, String token) {
            this.uuid = uuid;
            this.token = token;
        }

        /** Calls an endpoint (path as in XYRequest, e.g. "v1/msgs") with params as name, value pairs. */
        public JsonObject call(String method, String path, String... params) {
            return Backend.call(token, method, path, null, params);
        }

        /** The data (object or list) of a successful answer; fails the test on any other answer. */
        public JsonElement data(String method, String path, String... params) {
            return Backend.data(call(method, path, params));
        }
    }

    static JsonElement data(JsonObject answer) {
        if (!answer.has("code") || answer.get("code").getAsInt() != 0) throw new AssertionError("backend refused: " + answer);
        return answer.get("data");
    }

    static JsonObject call(String token, String method, String path, String jsonBody, String... params) {
        try {
            StringBuilder url = new StringBuilder(start()).append(path.replaceFirst("^/+", "")).append('?');
            for (int i = 0; i < params.length; i += 2) {
                url.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", token);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
