package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrero.common.sharePreference.S;
import com.selrero.main.login.GoheadActivity;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.memberinfo.MemberDetailActivity;
import com.selrero.main.memberinfo.MemberDetailEditActivity;
import com.selrero.main.memberinfo.MemberFollowFansAndFriendActivity;
import com.selrero.main.message.MessageActivity;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.selrero.utils.XYGsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Main tabs and profiles (#10), through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Backend.start();
    }

    /** A logged-in app user: the profile and token stored the way the login screens store them, consent given. */
    private static Backend.User login(String phone, String nickname) {
        Backend.User user = Backend.user(phone, nickname);
        UserBean bean = XYGsonUtil.getGson().fromJson(user.data("GET", "v1/users/detail", "id", user.uuid), UserBean.class);
        bean.setToken(user.token);
        bean.toLocal();
        S.putBoolean("legal_agree", true);
        S.putBoolean("legal_login_bottom_agree", true);
        return user;
    }

    /** The app from its launcher: the splash goes home for a stored user. */
    private Host home() {
        return host.launch().until("home", 5000, () -> host.top() instanceof MainActivity);
    }

    private Host showing(String text) {
        return host.until("\"" + text + "\"", 5000, () -> host.find(text) != null);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private String toast() {
        List<String> toasts = host.newToasts();
        return toasts.isEmpty() ? null : toasts.get(0);
    }

    private boolean tabShown(String tag) {
        androidx.fragment.app.Fragment tab = ((MainActivity) host.top()).getSupportFragmentManager().findFragmentByTag(tag);
        return tab != null && tab.isVisible();
    }

    private static JsonArray relations(Backend.User user, String kind) {
        return user.data("GET", "v1/relations", "page", "1", "relation", kind).getAsJsonArray();
    }

    private static String chatWith(Backend.User from, Backend.User to) {
        return from.data("POST", "v1/chats", "target_id", to.uuid, "source", "call").getAsJsonObject().get("id").getAsString();
    }

    /** M1: the five tabs open their screens; unread messages are counted, and a message pushed through IM shows the banner. */
    @Test
    public void tabsOpenTheirScreensAndMessagesShowCountAndBanner() {
        Backend.User me = login("13710000001", "主页甲");
        Backend.User other = Backend.user("13710000002", "来信乙");
        String chat = chatWith(other, me);
        other.data("POST", "v1/msgs", "chat_id", chat, "meta_type", "text", "meta[content]", "你好");
        home();
        assertTrue(tabShown("homepage"));
        host.until("unread count", 5000, () -> host.find("tv_message_count") != null);
        assertEquals("1", text("tv_message_count"));

        host.tap("rl_record");
        assertTrue(tabShown("record") && !tabShown("homepage"));
        host.tap("rl_room");
        assertTrue(tabShown("room"));
        host.tap("rl_message");
        assertTrue(tabShown("message"));
        host.tap("rl_me");
        assertTrue(tabShown("me"));
        showing("小鹿ID：" + me.uuid);

        host.waitFor(1500); // the IM login runs a second after IM connects
        other.data("POST", "v1/msgs", "chat_id", chat, "meta_type", "text", "meta[content]", "在吗");
        host.until("banner", 5000, () -> host.find("notify_inside_layout") != null);
        assertNotNull(host.find("来信乙"));
    }
}
