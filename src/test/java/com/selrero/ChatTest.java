/*
 * Drives the app's message screens through Host by view id or visible text, and checks the result
 * on screen and on the server through Backend. setUp mounts external storage, grants the audio,
 * camera and storage permissions, and makes two new users for each test. chatsTab logs a user in
 * locally and opens the chats tab, and chatFrom lets one user open a chat with another. messages
 * reads a chat from the server as friend sees it, and rows counts the list on the open screen.
 * tearDown finishes every started activity.
 */
package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selrero.base.tencent.TencentIM;
import com.selrero.common.sharePreference.S;
import com.selrero.main.chat.ChatSayHelloActivity;
import com.selrero.main.chat.ChatSystemNotifyActivity;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.message.CameraActivity;
import com.selrero.main.message.ChoosePhotoActivity;
import com.selrero.main.message.LookPictureActivity;
import com.selrero.main.message.MessageActivity;
import com.selrero.main.message.SendPhotoActivity;
import com.selrero.support.Await;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.selrero.utils.XYGsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Messages: the chats tab, the notice lists, a one-to-one chat with a second user who acts through the
 * backend stand-in's HTTP API, and the picture screens, run through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Microphone.class)
public class ChatTest {

    /**
     * The counter is static, so every user made during the run gets a new phone number; the first
     * one is 13912 followed by 000001.
     */
    private static int phones;

    /**
     * JUnit makes a new test instance for each test, so each test has its own Host.
     */
    private final Host host = new Host();
    private Backend.User me;
    private Backend.User friend;

    @Before
    public void setUp() {
        // Makes Environment.getExternalStorageState report mounted, so checks such as
        // XYDeviceUtil.checkSDcard pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted up front, so permission checks in the voice, camera and gallery screens succeed
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The test acts as me through the app, while friend acts only through the server API.
        me = user("我");
        friend = user("小红");
    }

    @After
    public void tearDown() {
        // Finishing every started activity keeps one test's screens out of the next.
        host.finishAll();
    }

    private Backend.User user(String nickname) {
        return Backend.user(String.format("13912%06d", ++phones), nickname);
    }

    /** Stores the user as a login does (the server's user with its token) and opens the chats tab; IM logs in a second after it connects. */
    private Host chatsTab(Backend.User user) {
        // The server's own detail for this user fills the bean, so the nicknames the tests look
        // for are the ones the server holds.
        UserBean bean = XYGsonUtil.getGson().fromJson(user.data("GET", "v1/users/detail", "id", user.uuid), UserBean.class);
        bean.setToken(user.token);
        bean.toLocal();
        host.start(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class)));
        // rl_message switches MainActivity to the chats tab. The 1500 ms wait outlasts the IM
        // login delay, so chats pushed later reach a logged-in client.
        return host.tap("rl_message").waitFor(1500);
    }

    private String chatFrom(Backend.User from, Backend.User to, String text) {
        // The chat id comes from the create response. A null text posts no message, so the chat
        // stays empty.
        String chat = from.data("POST", "v1/chats", "target_id", to.uuid).getAsJsonObject().get("id").getAsString();
        if (text != null) from.data("POST", "v1/msgs", "chat_id", chat, "meta_type", "text", "meta[content]", text);
        return chat;
    }

    /**
     * Messages come newest first: in the send test, index 0 is the voice clip and index 2 is the
     * first text.
     */
    private JsonArray messages(String chat) {
        return friend.data("GET", "v1/msgs", "chat_id", chat).getAsJsonArray();
    }

    private int rows() {
        // The list with id recyclerView on the current screen; in the chat screen each row is one
        // message.
        return ((RecyclerView) host.find("recyclerView")).getAdapter().getItemCount();
    }

    private static File picture(String suffix) throws IOException {
        // A 4x4 black image is always written as PNG bytes, and the suffix only names the file. So
        // the .gif file in cameraAndPhotoSource still holds PNG data.
        File file = File.createTempFile("picture", suffix);
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** C1: the tab lists my chats, a chat pushed through IM goes on top, and 删除 closes a chat on the server. */
    @Test
    public void chatsTabListsChatsTakesPushedChatAndClosesOne() {
        // The chat exists before the tab opens, so it comes from the tab's first load.
        chatFrom(friend, me, "你好呀");
        chatsTab(me);
        assertEquals("你好呀", ((android.widget.TextView) host.find("tv_desc")).getText().toString());

        Backend.User other = user("小蓝");
        // This chat is made after the tab is open, so it can only appear by a push; until polls
        // for up to 5 s.
        chatFrom(other, me, "我是小蓝");
        host.until("the pushed chat", 5000, () -> host.find("我是小蓝") != null);
        assertEquals("小蓝", ((android.widget.TextView) host.find("tv_nickname")).getText().toString());

        // Holding the row of 小红 brings up 删除. Afterwards the server lists one chat, the one with
        // the other user.
        host.hold("小红", 1, 1000, true).tap("删除");
        assertNull(host.find("小红"));
        JsonArray chats = me.data("GET", "v1/chats").getAsJsonArray();
        assertEquals(1, chats.size());
        assertEquals(other.uuid, chats.get(0).getAsJsonObject().getAsJsonObject("target").get("uuid").getAsString());
    }

    /** C2: interactions, assistant notices, visitors and greetings show what others did; a greeting opens its chat. */
    @Test
    public void noticeListsShowWhatOthersDid() {
        // Each step leaves a trace for the notice lists: a like on my moment, a view of my
        // profile, and a first message that the greetings list shows.
        String moment = me.data("POST", "v1/moments", "content", "今天天气好").getAsJsonObject().get("id").getAsString();
        friend.data("POST", "v1/moments/like", "id", moment, "like", "true");
        friend.data("GET", "v1/users/detail", "id", me.uuid);
        chatFrom(friend, me, "打个招呼");
        chatsTab(me);

        host.tap("tv_notify");
        assertNotNull(host.find("赞了你的动态"));
        assertNotNull(host.find("今天天气好"));
        // back() returns to the chats tab before each list, so every tap starts from the same
        // screen.
        host.back().tap("tv_company");
        assertNotNull(host.find("欢迎加入"));
        host.back().tap("tv_recent_visitor");
        assertNotNull(host.find("小红"));
        host.back().tap("tv_say_hello");
        assertTrue(host.top() instanceof ChatSayHelloActivity);
        host.tap("打个招呼");
        assertTrue(host.top() instanceof MessageActivity);
        assertEquals("小红", ((android.widget.TextView) host.find("tv_nickname")).getText().toString());
    }

    /** C2: a notice the server posts to me lists as the system row of the chats tab, which opens the system notices. */
    @Test
    public void systemNoticeOpensFromChatsTab() {
        // Backend.admin posts the notice for me, with the title that both the row and the notice
        // screen show.
        Backend.admin("admin/system_msgs", "user_id", me.uuid, "title", "今晚十点系统维护");
        chatsTab(me).tap("今晚十点系统维护");
        assertTrue(host.top() instanceof ChatSystemNotifyActivity);
        assertEquals("今晚十点系统维护", ((android.widget.TextView) host.find("tv_subtitle")).getText().toString());
    }

    /** C3 and C4: text, a picture from the gallery and a voice clip go to the partner; the partner's message shows while the chat is open; the clip plays and the picture opens in the viewer. */
    @Test
    public void chatSendsTextPictureAndVoiceAndShowsIncoming() throws Exception {
        String chat = chatFrom(friend, me, "你好呀");
        // A one-element array lets the listener count the MediaPlayers created. It must stay 0
        // until a clip is tapped and be 1 after one play.
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        chatsTab(me).tap("小红");

        // Sends the text, a gallery picture and a voice clip in that order. Each until waits for
        // the server's count (3, then 4 with the greeting) before the next send.
        host.type("input_edit_text", "在吗").tap("rl_send");
        host.tap("rl_photo").tap("tv_choose_local");
        assertTrue(host.top() instanceof ChoosePhotoActivity);
        host.pick(picture(".png"));
        host.until("the picture sent", 5000, () -> messages(chat).size() == 3);
        // The hold of 1100 ms runs past the one-second minimum, so the clip is kept, and its
        // duration is asserted to be at least 1000.
        host.tap("rl_audio").hold("tv_press_speak", 1, 1100, true);
        host.until("the voice clip sent", 5000, () -> messages(chat).size() == 4);

        JsonArray sent = messages(chat);
        assertEquals("在吗", sent.get(2).getAsJsonObject().getAsJsonObject("text").get("content").getAsString());
        String url = sent.get(1).getAsJsonObject().getAsJsonObject("image").get("url").getAsString();
        assertTrue(sent.get(0).getAsJsonObject().getAsJsonObject("audio").get("duration").getAsInt() >= 1000);

        friend.data("POST", "v1/msgs", "chat_id", chat, "meta_type", "text", "meta[content]", "收到了");
        host.until("the partner's message", 5000, () -> host.find("收到了") != null);
        // There are five rows: the greeting, the three messages sent and the partner's reply.
        assertEquals(5, rows());

        String clip = sent.get(0).getAsJsonObject().getAsJsonObject("audio").get("url").getAsString();
        // Registers the clip's URL as 1000 ms of media with no preparation delay, so playback can
        // start and end within the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.top(), Uri.parse(clip)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals("no row makes a player before its clip is tapped", 0, players[0]);
        host.tap("rl_right_audio");
        // The app records playback under audio_playing in the shared store. The flag turns true
        // once the clip plays and is false again after the 1000 ms clip, which the 1500 ms wait
        // outlasts.
        host.until("the clip playing", 3000, () -> S.getBoolean("audio_playing", false));
        host.waitFor(1500);
        assertFalse(S.getBoolean("audio_playing", true));
        assertEquals(1, players[0]);

        host.tap("image_right_chat");
        assertTrue(host.top() instanceof LookPictureActivity);
        // The viewer receives the sent picture's server URL as the first entry of imgList.
        assertEquals(url, host.top().getIntent().getStringArrayListExtra("imgList").get(0));
        host.back().back();
        assertNotNull(host.find("收到了"));
    }

    /** C3: following the partner, a gift paid with my coins, and blocking, after which the server refuses my messages. */
    @Test
    public void chatFollowsGivesGiftAndBlocks() {
        // Buying product 101 and marking the order paid gives me coins before the gift. After the
        // rose, the balance in the stored user is 59.
        String order = me.data("POST", "v1/orders/init", "product_id", "101", "pay_method", "wechat", "appid", "wx")
                .getAsJsonObject().get("out_trade_no").getAsString();
        Backend.markPaid(order);
        String chat = chatFrom(friend, me, "你好呀");
        chatsTab(me).tap("小红");

        host.tap("btn_follow");
        assertEquals("关注成功", host.newToasts().get(0));
        assertEquals(1, me.data("GET", "v1/users/detail", "id", me.uuid).getAsJsonObject()
                .getAsJsonObject("relation").get("follow_count").getAsInt());
        host.tap("rl_gift").tap("玫瑰").tap("tv_send");
        assertEquals("送礼成功", host.newToasts().get(0));
        // The gift appears on the server as the chat's newest message, of type coin_consume.
        assertEquals("coin_consume", messages(chat).get(0).getAsJsonObject().get("meta_type").getAsString());
        assertEquals(59, UserBean.get().getWealth().getHi_coin().intValue());

        host.tap("ll_more").tap("拉黑");
        assertEquals("拉黑成功~", host.newToasts().get(0));
        host.type("input_edit_text", "还在吗").tap("rl_send");
        assertEquals("发送失败", host.newToasts().get(0));
        // The server still holds only two messages, the greeting and the gift, so the text sent
        // after blocking was refused.
        assertEquals(2, messages(chat).size());
    }

    /** An emptied text field takes the send button away, and a clip under a second is dropped as too short. */
    @Test
    public void emptyTextAndShortClipAreNotSent() {
        String chat = chatFrom(friend, me, "你好呀");
        chatsTab(me).tap("小红");
        host.type("input_edit_text", "在吗");
        assertNotNull(host.find("rl_send"));
        host.type("input_edit_text", "");
        // Once the field is empty, rl_send is no longer found, so empty text cannot be sent.
        assertNull(host.find("rl_send"));
        // A hold of 0 ms makes a clip too short to keep: the app shows a toast, and both the
        // server and the list still have only the greeting.
        host.tap("rl_audio").hold("tv_press_speak", 1, 0, true);
        assertEquals("录音时间太短", host.newToasts().get(0));
        assertEquals(1, messages(chat).size());
        assertEquals(1, rows());
    }

    /** A message loaded with the chat and pushed again by IM afterwards (delivered at IM login) shows once. */
    @Test
    public void pushedCopyOfLoadedMessageShowsOnce() {
        String chat = chatFrom(friend, me, "你好呀");
        // A bean with only uuid and token is enough to open the chat screen directly from its
        // chat_id extra, without the main screen.
        UserBean bean = new UserBean();
        bean.setUuid(me.uuid);
        bean.setToken(me.token);
        bean.toLocal();
        host.start(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                MessageActivity.class)).putExtra("chat_id", chat));
        assertEquals(1, rows());
        // IM starts only after the list has loaded and delivers the greeting again. The count
        // staying at 1 shows the copy is not added as a second row.
        TencentIM.init("usersig");
        host.waitFor(1500);
        assertEquals(1, rows());
    }

    /** C4: the in-app camera's picture goes to the partner; the photo source returns a picked picture and refuses other files. */
    @Test
    public void cameraAndPhotoSource() throws Exception {
        String chat = chatFrom(friend, me, "你好呀");
        chatsTab(me).tap("小红").tap("rl_photo").tap("tv_choose_camera");
        assertTrue(host.top() instanceof CameraActivity);
        host.pick(picture(".png"));
        host.until("the picture sent", 5000, () -> messages(chat).size() == 2);
        assertTrue(messages(chat).get(0).getAsJsonObject().getAsJsonObject("image").get("url").getAsString().contains("/files/"));

        // Starts SendPhotoActivity directly with action.send.image.msg and take_photo 0; the same
        // intent is started twice.
        Intent send = new Intent("action.send.image.msg").putExtra("take_photo", 0)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SendPhotoActivity.class));
        // The .gif file is refused with the app's invalid-image tip although its bytes are PNG, so
        // the file name decides the outcome.
        host.start(send).pick(picture(".gif"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_choose_valide_image), host.newToasts().get(0));
        Activity photo = host.start(send).top();
        host.pick(picture(".png"));
        // The result a caller gets back is RESULT_OK, with a uri extra that points to a file that
        // exists.
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertTrue(new File(((Uri) shadowOf(photo).getResultIntent().getParcelableExtra("uri")).getPath()).exists());
    }
}
