package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.selrero.base.im.bean.XYMessage;
import com.selrero.base.tencent.TencentIM;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.room.event.EventRoomNoticeBean;
import com.selrero.support.Await;
import com.selrero.support.Backend;
import com.selrero.utils.XYEventBusUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Libraries (#6): the app's TencentIM, joined to the Tencent IM stand-in, hands what the backend stand-in
 * pushes (a chat message to the user, a notice to a room the user joined) to the app's subscribers on the
 * main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

    /** Subscribes as the chat and room screens do. */
    public static class Screen {
        final List<XYMessage> chat = new ArrayList<>();
        final List<String> notices = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onChat(XYMessage message) {
            chat.add(message);
            threads.add(Thread.currentThread());
        }

        @Subscribe
        public void onNotice(EventRoomNoticeBean event) {
            notices.add(event.content);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void pushedChatMessageAndRoomNoticeReachTheSubscribersOnTheMainThread() {
        Backend.User me = Backend.user("13960600001", "收信人");
        Backend.User friend = Backend.user("13960600002", "发信人");
        UserBean user = new UserBean();
        user.setUuid(me.uuid);
        user.setToken(me.token);
        user.toLocal();
        Screen screen = new Screen();
        XYEventBusUtil.Companion.register(screen);

        TencentIM.init("usersig");
        Await.until("the IM login", () -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);

        String chat = friend.data("POST", "v1/chats", "target_id", me.uuid).getAsJsonObject().get("id").getAsString();
        friend.data("POST", "v1/msgs", "chat_id", chat, "meta_type", "text", "meta[content]", "你好");
        Await.until("the chat message", () -> !screen.chat.isEmpty());
        assertEquals("msg", screen.chat.get(0).type);
        assertEquals("你好", screen.chat.get(0).msg.text.content);

        String room = friend.data("POST", "v1/lives/start", "name", "夜谈").getAsJsonObject().get("chat_room_id").getAsString();
        boolean[] joined = new boolean[1];
        V2TIMManager.getInstance().joinGroup(room, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                joined[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Await.until("joining the room's group", () -> joined[0]);
        friend.data("POST", "v1/lives/update_notice", "notice", "今晚八点开聊");
        Await.until("the room notice", () -> !screen.notices.isEmpty());
        assertEquals("今晚八点开聊", screen.notices.get(0));
        for (Thread thread : screen.threads) assertSame(Looper.getMainLooper().getThread(), thread);
        XYEventBusUtil.Companion.unregister(screen);
    }
}
