package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrero.main.login.GoheadActivity;
import com.selrero.main.me.UploadHeaderActivity;
import com.selrero.main.memberinfo.BigPictureActivity;
import com.selrero.main.memberinfo.MemberDetailActivity;
import com.selrero.main.memberinfo.MemberDetailEditActivity;
import com.selrero.main.memberinfo.MemberFollowFansAndFriendActivity;
import com.selrero.main.message.LookPictureActivity;
import com.selrero.main.message.MessageActivity;
import com.selrero.main.pay.PayActivity;
import com.selrero.main.setting.SetUpActivity;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Main tabs and profiles, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Closes what the test opened: a MainActivity left alive would keep the next start from going home. */
    @After
    public void tearDown() {
        host.finishAll();
    }

    /** The app from its launcher: the splash goes home for a stored user (unless a MainActivity an earlier test left is alive). */
    private Host home() {
        if (MainActivity.Companion.getInstance() != null) {
            MainActivity.Companion.getInstance().finish();
        }
        return host.launch().until("home", 5000, () -> host.top() instanceof MainActivity);
    }

    private Host showing(String text) {
        return host.until("\"" + text + "\"", 5000, () -> host.find(text) != null);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void toasted(String text) {
        host.until("toast " + text, 5000, () -> ShadowToast.showedToast(text));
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

    /** M1: the five tabs open their screens (the Me tab's recharge and settings too); unread messages are counted, and a message pushed through IM shows the banner. */
    @Test
    public void tabsOpenTheirScreensAndMessagesShowCountAndBanner() {
        Backend.User me = Backend.login("13710000001", "主页甲");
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
        showing("小鹿ID：" + me.uuid).tap("rl_coin");
        assertTrue(host.top() instanceof PayActivity);
        host.back().tap("rl_settings");
        assertTrue(host.top() instanceof SetUpActivity);
        host.back();

        host.waitFor(1500); // the IM login runs a second after IM connects
        other.data("POST", "v1/msgs", "chat_id", chat, "meta_type", "text", "meta[content]", "在吗");
        host.until("banner", 5000, () -> host.find("notify_inside_layout") != null);
        assertNotNull(host.find("来信乙"));
    }

    /** M2: a double tap on the home tab lists the new member; saying hi follows and makes the chat, which the next tap opens; the row opens the profile; the same-city tab opens. */
    @Test
    public void recommendedMemberIsGreetedChattedAndOpened() {
        Backend.User me = Backend.login("13710000011", "推荐甲");
        home();
        Backend.User other = Backend.user("13710000012", "推荐乙");
        View homeTab = host.find("rl_homepage");
        homeTab.performClick();
        homeTab.performClick(); // a double tap refreshes the recommendations
        showing("推荐乙").tap("image_praise");
        host.until("greeting", 5000, () -> relations(other, "2").size() == 1);
        assertEquals(me.uuid, relations(other, "2").get(0).getAsJsonObject().get("id").getAsString());
        host.tap("image_praise");
        assertTrue(host.top() instanceof MessageActivity);
        host.back().tap("推荐乙");
        assertTrue(host.top() instanceof MemberDetailActivity);
        showing("小鹿ID：" + other.uuid);

        host.back().tap("同城");
        assertEquals(1, ((ViewPager) host.find("view_pager")).getCurrentItem());
    }

    /** M3: another member's profile: their moments, follow, message, and the more-menu's block. */
    @Test
    public void profileFollowsMessagesAndBlocksAMember() {
        Backend.User me = Backend.login("13710000021", "看主页甲");
        Backend.User other = Backend.user("13710000022", "被看乙");
        other.data("POST", "v1/moments", "content", "被看乙的动态");
        home().start(new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("user_id", other.uuid).putExtra("user_from", "homepage"));
        showing("被看乙的动态");
        host.tap("tv_follow");
        toasted("关注成功，请开始你们的对话吧~~");
        assertEquals(1, relations(other, "2").size());
        host.tap("tv_send_message");
        assertTrue(host.top() instanceof MessageActivity);
        host.back().tap("rl_settings");
        showing("取消关注").tap("拉黑");
        toasted("拉黑成功~");
        assertEquals(other.uuid, relations(me, "4").get(0).getAsJsonObject().get("id").getAsString());
    }

    /** M4: my profile's edit screen saves the nickname typed in the sheet and the height picked. */
    @Test
    public void editProfileSavesNicknameAndHeight() {
        Backend.User me = Backend.login("13710000031", "旧名字");
        home();
        host.tap("rl_me");
        showing("编辑资料").tap("tv_edit_info");
        assertTrue(host.top() instanceof MemberDetailEditActivity);
        showing("旧名字").tap("fl_nackname");
        host.type("edit_content", "新名字").tap("tv_submit");
        host.until("nickname saved", 5000, () -> "新名字".equals(profile(me).get("nickname").getAsString()));
        host.tap("fl_height").tap("tv_picker_submit");
        host.until("height saved", 5000, () -> profile(me).get("height").getAsInt() > 0);
        showing(profile(me).get("height").getAsInt() + "cm");
    }

    /** M4: the avatar picked in the gallery and cropped goes up; the edit screen then offers it in the viewer. */
    @Test
    public void editProfileUploadsPickedAvatar() throws IOException {
        Backend.User me = Backend.login("13710000091", "换头像");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home().tap("rl_me");
        showing("编辑资料").tap("tv_edit_info").tap("iv_head").tap("相册").tap("tv_choose_local");
        File photo = new File(host.top().getCacheDir(), "avatar.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity crop = host.pick(photo).top();
        Uri output = crop.getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        crop.setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        crop.finish();
        host.until("avatar uploaded", 5000, () -> profile(me).get("avatar_status").getAsInt() == 1);
        String avatar = profile(me).get("avatar_url").getAsString();
        host.tap("iv_head").tap("查看");
        assertTrue(host.top() instanceof LookPictureActivity);
        assertEquals(java.util.List.of(avatar), host.top().getIntent().getStringArrayListExtra("imgList"));
    }

    /** M4: UploadHeaderActivity crops the picture picked in the gallery and uploads it, then closes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadHeaderCropsAndUploadsPickedPicture() throws IOException {
        Backend.User me = Backend.login("13710000092", "传头像");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.start(new Intent(RuntimeEnvironment.getApplication(), UploadHeaderActivity.class)).tap("tv_media").tap("tv_choose_local");
        File photo = new File(host.top().getCacheDir(), "header.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
        }
        host.pick(photo).tap("menu_crop");
        toasted("头像上传成功");
        assertTrue(profile(me).get("avatar_url").getAsString().contains("/files/"));
        assertNull(host.top());
    }

    /** M5: my follow and friend lists: a friend's row opens the chat, and unfollowing empties the follow list. */
    @Test
    public void followListsChatAndUnfollow() {
        Backend.User me = Backend.login("13710000041", "列表甲");
        Backend.User friend = Backend.user("13710000042", "好友乙");
        chatWith(me, friend);
        chatWith(friend, me);
        home();
        host.tap("rl_me");
        showing("好友").tap("ll_friend");
        assertTrue(host.top() instanceof MemberFollowFansAndFriendActivity);
        showing("好友乙").tap("tv_chat");
        assertTrue(host.top() instanceof MessageActivity);
        host.back().tap("rl_title_follow");
        showing("已关注").tap("已关注");
        toasted("取消成功");
        assertEquals(0, relations(me, "1").size());
    }

    /** M6: from the developer hub, the preview carousel's page opens the member's profile and the tag screen shows its blocks; the picture pager counts pages. */
    @Test
    public void previewCarouselOpensMember() {
        Backend.login("13710000051", "预览甲");
        Backend.User other = Backend.user("13710000052", "预览乙");
        host.start(new Intent(RuntimeEnvironment.getApplication(), GoheadActivity.class));
        host.tap("tv_home_preview");
        host.until("preview", 5000, () -> host.find("iv_head") != null).tap("iv_head");
        assertTrue(host.top() instanceof MemberDetailActivity);
        showing("预览乙");

        host.back().back().tap("tv_member_detail_edit_tags");
        showing("性格8");
        host.start(new Intent(RuntimeEnvironment.getApplication(), BigPictureActivity.class).putExtra("currentPosition", 1)
                .putStringArrayListExtra("photoUrls", new java.util.ArrayList<>(java.util.Arrays.asList("a.png", "b.png"))));
        showing("2/2");
    }

    /** M4 rules: an emptied nickname is refused before any request, and the sex row is read-only. */
    @Test
    public void editRefusesEmptyNicknameAndSexChange() {
        Backend.User me = Backend.login("13710000061", "不改名");
        home().start(new Intent(RuntimeEnvironment.getApplication(), MemberDetailEditActivity.class));
        showing("不改名").tap("fl_nackname");
        host.type("edit_content", "").tap("tv_submit");
        toasted("请输入内容~~");
        host.tap("fl_sex");
        toasted("抱歉，性别不可修改");
        assertEquals("不改名", profile(me).get("nickname").getAsString());
    }

    /** M3 and M5 error paths: a member who blocked me can't be messaged from the profile; an empty follow list says so. */
    @Test
    public void blockedMemberRefusesMessageAndEmptyListsSaySo() {
        Backend.User me = Backend.login("13710000071", "被拉黑甲");
        Backend.User other = Backend.user("13710000072", "拉黑乙");
        other.data("POST", "v1/relations/black", "target_id", me.uuid, "black", "1");
        home().start(new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("user_id", other.uuid).putExtra("user_from", "homepage"));
        showing("拉黑乙").tap("tv_send_message");
        toasted("打招呼失败，请重新尝试");
        assertTrue(host.top() instanceof MemberDetailActivity);

        host.back().tap("rl_me");
        showing("小鹿ID：" + me.uuid).tap("ll_follow");
        showing("快去关注吧");
    }

    /** M5 rule: pulling the follow list down reloads it, and a member no longer followed leaves the list. */
    @Test
    public void followListRefreshDropsUnfollowedMember() {
        Backend.User me = Backend.login("13710000081", "刷新甲");
        Backend.User other = Backend.user("13710000082", "刷新乙");
        chatWith(me, other);
        home().tap("rl_me");
        showing("小鹿ID：" + me.uuid).tap("ll_follow");
        showing("刷新乙");
        me.data("PUT", "v1/relations/cancel_follow", "target_id", other.uuid);
        host.pull("refreshView", 1, true);
        showing("快去关注吧");
        assertNull(host.find("刷新乙"));
    }

    private static JsonObject profile(Backend.User user) {
        return user.data("GET", "v1/users/detail", "id", user.uuid).getAsJsonObject();
    }
}
