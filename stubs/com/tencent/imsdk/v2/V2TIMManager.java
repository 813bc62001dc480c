// Stand-in for Tencent IM's V2TIMManager (com.tencent.imsdk, whose SDK needs Android native
// libraries and Tencent's cloud). It carries custom messages for real through the backend stand-in,
// on the app's API base URL (JVM property selrero.api.url):
//   GET im/pull?user_id=  the messages queued for the user and the groups the user joined (consumed)
//   POST im/join, im/quit (user_id, group_id); GET im/members?group_id=
//   POST im/send (from, to or group_id, data): what the app sends, queued like a backend push.
// After login a background thread pulls every few hundred ms, while a message listener is
// registered, and hands each message to the listeners on the main thread. It stops when initSDK is
// called again or the application it was started for is no longer the running one (an app
// restarted, or a new test). Callbacks answer on the main thread. Text messages are not carried.
package com.tencent.imsdk.v2;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    private static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int ERR_UNSUPPORTED = 7013;
    private static final int ERR_NETWORK = 9501;
    private static final long PULL_INTERVAL_MS = 300;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-request");
        t.setDaemon(true);
        return t;
    });

    interface Answer<T> {
        T from(JsonObject answer);
    }

    private final List<V2TIMSimpleMsgListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String userID;
    private volatile Thread puller;
    private Application application;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    /** A new start: whoever was logged in is logged out and stops receiving. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        puller = null;
        userID = null;
        listeners.clear();
        application = (Application) context.getApplicationContext();
        MAIN.post(() -> {
            listener.onConnecting();
            listener.onConnectSuccess();
        });
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            MAIN.post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID is empty"));
            return;
        }
        this.userID = userID;
        Thread thread = new Thread(this::pull, "im-pull");
        thread.setDaemon(true);
        puller = thread;
        thread.start();
        MAIN.post(callback::onSuccess);
    }

    public int getLoginStatus() {
        return userID == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.remove(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        request(done(callback), answer -> null, "POST", "im/join", "user_id", userID, "group_id", groupID);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        request(done(callback), answer -> null, "POST", "im/quit", "user_id", userID, "group_id", groupID);
    }

    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        request(callback, answer -> new V2TIMMessage(userID), "POST", "im/send", "from", this.userID, "to", userID,
                "data", new String(customData, StandardCharsets.UTF_8));
    }

    public void sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        request(callback, answer -> new V2TIMMessage(null), "POST", "im/send", "from", userID, "group_id", groupID,
                "data", new String(customData, StandardCharsets.UTF_8));
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        MAIN.post(() -> callback.onError(ERR_UNSUPPORTED, "text messages are not carried"));
    }

    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        sendC2CTextMessage(text, groupID, callback);
    }

    private void pull() {
        Thread self = Thread.currentThread();
        String user = userID;
        Application app = application;
        while (puller == self && running(app)) {
            if (!listeners.isEmpty()) {
                try {
                    for (JsonElement message : call("GET", "im/pull", "user_id", user).getAsJsonArray("data")) {
                        MAIN.post(() -> {
                            if (puller == self) deliver(message.getAsJsonObject());
                        });
                    }
                } catch (Exception e) {
                    // the backend is not reachable now: try again next time
                }
            }
            try {
                Thread.sleep(PULL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Whether app is still the running application; between two tests Robolectric has none and throws. */
    private static boolean running(Application app) {
        try {
            return ActivityThread.currentApplication() == app;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void deliver(JsonObject m) {
        String msgID = m.get("id").getAsString();
        String from = m.get("from").getAsString();
        String name = m.get("from_name").getAsString();
        String group = m.get("group_id").getAsString();
        byte[] data = m.get("data").getAsString().getBytes(StandardCharsets.UTF_8);
        for (V2TIMSimpleMsgListener listener : listeners) {
            if (group.isEmpty()) {
                listener.onRecvC2CCustomMessage(msgID, new V2TIMUserInfo(from, name), data);
            } else {
                listener.onRecvGroupCustomMessage(msgID, group, new V2TIMGroupMemberInfo(from, name), data);
            }
        }
    }

    private static V2TIMValueCallback<Object> done(V2TIMCallback callback) {
        return new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
    }

    /** Calls the backend off the main thread; the callback answers on the main thread. */
    static <T> void request(V2TIMValueCallback<T> callback, Answer<T> answer, String method, String path, String... params) {
        IO.execute(() -> {
            try {
                JsonObject json = call(method, path, params);
                int code = json.get("code").getAsInt();
                if (code != 0) {
                    String desc = (json.has("msg") ? json.get("msg") : json.get("error")).getAsString();
                    MAIN.post(() -> callback.onError(code, desc));
                } else {
                    T value = answer.from(json);
                    MAIN.post(() -> callback.onSuccess(value));
                }
            } catch (Exception e) {
                MAIN.post(() -> callback.onError(ERR_NETWORK, String.valueOf(e)));
            }
        });
    }

    /** GET with the params in the query, POST with them as form fields; the JSON answer, whatever its status. */
    private static JsonObject call(String method, String path, String... params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (query.length() > 0) query.append('&');
            query.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        String base = System.getProperty("selrero.api.url");
        boolean get = "GET".equals(method);
        HttpURLConnection c = (HttpURLConnection) new URL(base + path + (get ? "?" + query : "")).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
