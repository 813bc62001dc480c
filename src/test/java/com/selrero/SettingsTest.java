/*
 * Robolectric tests that drive the app's settings, account deletion, report, suggestion and demo
 * screens through one Host, which starts activities, taps views by id name or text and reads
 * toasts and the top activity. Before each test a new backend user is created and its uuid and
 * token are saved through UserBean, so every screen opens as that signed-in user. Assertions check
 * both the UI and the records in BackendServer.state. Every read of that shared state is done
 * inside a block synchronized on it.
 */
package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.PictureSelector;
import com.selrero.common.sharePreference.SharePreferenceUtil;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.memberinfo.MemberDetailActivity;
import com.selrero.main.report.bean.ReportParamBean;
import com.selrero.main.setting.SetUpActivity;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.selrero.utils.JumpUtil;

import backend.BackendServer;
import backend.State;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Settings, account deletion, reports, suggestions and the demo screens (jobs S1-S4). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Host host = new Host();
    /**
     * Set anew by logIn before each test; its data calls query the backend as this user, as
     * blacklist and deleteAccountRefusedWhileLive do.
     */
    private Backend.User me;

    @Before
    public void logIn() {
        me = Backend.user(phone(), "设置用户");
        UserBean bean = new UserBean();
        bean.setUuid(me.uuid);
        bean.setToken(me.token);
        // Saving the bean locally must come before any screen starts, so the app reads the token
        // instead of showing a login screen.
        bean.toLocal();
    }

    /**
     * Static so numbers stay distinct across all tests run in one JVM: the first call yields
     * "13715000001", the second "13715000002"; past 9999 the %04d padding simply grows to five
     * digits.
     */
    private static int phones;

    private static String phone() {
        return "1371500" + String.format("%04d", ++phones);
    }

    /**
     * Each call starts a fresh SetUpActivity and returns the Host, so the test can chain taps onto
     * it.
     */
    private Host settings() {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), SetUpActivity.class));
    }

    /**
     * Compares simple class names, so assertions need no import of the activity classes.
     */
    private String topName() {
        return host.top().getClass().getSimpleName();
    }

    private static State.User stored(String uuid) {
        // Synchronized on the same state object as every other read here, so the lookup does not
        // overlap other access to the map; it yields null once the user is removed.
        synchronized (BackendServer.state) {
            return BackendServer.state.users.get(uuid);
        }
    }

    private JsonArray blacklist() {
        // Reads the signed-in user's relation list through the backend's HTTP API with the
        // parameters shown and expects a JSON array; its size is the blacklist length.
        return me.data("GET", "v1/relations", "relation", "4", "page", "1").getAsJsonArray();
    }

    /** One picture picked in the gallery (PictureSelector's screen). */
    private void pickPicture() throws IOException {
        // The picker is used only after storage is reported mounted; the 8x8 bitmap is written as
        // a real PNG so the chosen file decodes as an image.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = File.createTempFile("report", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker asks for permission first, so it is granted before the file is picked.
        host.tap("image_picture").permit(true).pick(file);
    }

    // S1: block a user from their profile, unblock them in the settings blacklist, which is then empty
    @Test
    public void blockFromProfileThenUnblockInBlacklist() {
        Backend.User other = Backend.user(phone(), "被拉黑的人");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("user_id", other.uuid));
        host.tap("rl_settings").tap("拉黑");
        // Comparing the list's string form checks that exactly this one toast appeared.
        assertEquals("[拉黑成功~]", host.newToasts().toString());
        assertEquals(1, blacklist().size());

        settings().tap("line_black");
        // The blacklist screen fills from the backend, so the test polls for up to 5000 ms instead
        // of asserting at once.
        host.until("the blocked user listed", 5000, () -> host.find("被拉黑的人") != null);
        host.tap("tv_right");
        assertEquals("[已解除拉黑]", host.newToasts().toString());
        assertNull(host.find("被拉黑的人"));
        assertEquals(0, blacklist().size());
        // Going back and reopening the row rebuilds the list from the backend, which is what shows
        // the empty-list text.
        host.back().tap("line_black");
        assertNotNull(host.find("没有拉黑用户~"));
    }

    // S1: the three switch screens keep their setting; about leads to the privacy switch; the licence picture shows
    @Test
    public void switchScreensKeepTheirSettings() {
        settings();
        // Each row holds the settings row to tap, the activity it must open and the preference key
        // its switch writes.
        String[][] rows = {{"line_notify", "SetUpNotifyActivity", "set_up_notify"},
                {"line_recommend", "SetUpRecommendActivity", "set_up_recommend"},
                {"line_setup_privicy", "SetUpPrivicyActivity", "set_up_privace"}};
        for (String[] row : rows) {
            host.tap(row[0]);
            assertEquals(row[1], topName());
            // Read with default true for the first two keys and false for the privacy key.
            boolean before = SharePreferenceUtil.getBoolean(row[2], !row[2].equals("set_up_privace"));
            host.tap("sb_set_dialog");
            // Passing the old value as default means a switch that never writes the key reads as
            // unchanged and fails the test.
            assertEquals(!before, SharePreferenceUtil.getBoolean(row[2], before));
            host.back();
        }
        // The about screen's privacy row must reach the same privacy activity; two backs then
        // return to the settings screen.
        host.tap("line_about").tap("line_privicy");
        assertEquals("SetUpPrivicyActivity", topName());
        host.back().back();
        host.tap("line_legal");
        assertEquals("SetUpZiZhiActivity", topName());
        // A non-null drawable shows the licence picture was actually loaded into the view.
        assertNotNull(((ImageView) host.find("photo_view")).getDrawable());
    }

    // S1: the update check, on the current version and on an older one
    @Test
    public void updateCheck() {
        settings().tap("line_update");
        assertEquals("[已是最新版本]", host.newToasts().toString());
        // On the current version the row's unread tag stays hidden.
        assertEquals(View.GONE, host.top().findViewById(R.id.line_update).findViewById(R.id.tv_unread_tag).getVisibility());

        // Lowering the package's reported version name makes the check find a newer version; a new
        // settings screen is started after the change.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        settings().tap("line_update");
        assertEquals(1, Host.dialogs().size());
        assertNotNull(host.find("发现新版本"));
        host.tap("tv_exit");
        assertEquals(0, Host.dialogs().size());
    }

    // S1: log out
    @Test
    public void logOut() {
        settings().tap("tv_exit").tap("确定");
        assertEquals("LoginNewActivity", topName());
        assertNull(UserBean.get().getUuid());
    }

    // S2: delete the account after the 15 s wait
    @Test
    public void deleteAccount() {
        settings().tap("line_destroy");
        // Advancing the main looper's clock by 15 s lets the deletion screen's wait run out
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        host.tap("申请注销");
        assertEquals("[注销成功]", host.newToasts().toString());
        assertEquals("GuideNewActivity", topName());
        // Both the backend record and the local login must be gone after deletion.
        assertNull(stored(me.uuid));
        assertNull(UserBean.get().getUuid());
    }

    // S2: a live room still open fails the server's check: the items are shown and the account stays
    @Test
    public void deleteAccountRefusedWhileLive() {
        // The live room is started through the API before the screen opens, so the server's check
        // sees it.
        me.data("POST", "v1/lives/start", "name", "我的直播间");
        host.start(new Intent(RuntimeEnvironment.getApplication(), com.selrero.main.setting.DestroyActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        host.tap("申请注销");
        assertEquals("[注销失败，请检查上述检查项]", host.newToasts().toString());
        assertNotNull(host.find("请先关闭正在进行的直播"));
        assertNotNull(stored(me.uuid));
    }

    // S3: report a user from their profile, with a tag, text and a picture
    @Test
    public void reportUserWithTagTextAndPicture() throws IOException {
        Backend.User other = Backend.user(phone(), "被举报的人");
        host.start(new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class).putExtra("user_id", other.uuid));
        host.tap("rl_settings").tap("举报");
        assertEquals("ReportActivity", topName());
        host.tap("诈骗广告");
        pickPicture();
        host.type("edit_content", "发广告骗钱");
        host.tap("tv_submit");
        assertEquals("[举报成功]", host.newToasts().toString());
        assertEquals("MemberDetailActivity", topName());
        State.Entry report;
        synchronized (BackendServer.state) {
            // The last report stored is the one just submitted.
            report = BackendServer.state.reports.get(BackendServer.state.reports.size() - 1);
        }
        assertEquals(other.uuid, report.other);
        // The block tag appears although only the scam tag was tapped, because it starts selected.
        assertEquals("user:" + other.uuid + " [诈骗广告, 拉黑该用户]", report.title);
        assertEquals("发广告骗钱", report.desc);
        assertEquals(1, report.body.getAsJsonArray("images").size());
    }

    // S3: the report is refused without a tag (the block tag starts selected: untick it), then without a picture
    @Test
    public void reportRefusedWithoutTagOrPicture() {
        // Opening the report screen directly with a hand-built parameter skips the profile; settle
        // lets the started activity come up.
        ReportParamBean param = new ReportParamBean();
        param.user_id = me.uuid;
        param.content_type = "user";
        param.content_id = me.uuid;
        JumpUtil.gotoReportActivity(param);
        host.settle();
        host.type("edit_content", "内容");
        // Tapping the preselected block tag unticks it, leaving no tag at all.
        host.tap("拉黑该用户").tap("tv_submit");
        assertEquals("[举报类型不能为空]", host.newToasts().toString());
        // With a tag chosen, the next refusal is the missing picture, and the screen stays open.
        host.tap("其他").tap("tv_submit");
        assertEquals("[请上传举报图片]", host.newToasts().toString());
        assertEquals("ReportActivity", topName());
    }

    // S3: a suggestion with a picture from the settings' feedback row; empty text is refused first
    @Test
    public void suggestionWithPicture() throws IOException {
        settings().tap("line_feedback");
        host.tap("tv_submit");
        assertEquals("[编辑内容不能为空]", host.newToasts().toString());
        host.type("edit_content", "希望增加夜间模式");
        pickPicture();
        host.tap("tv_submit");
        assertEquals("[提交成功]", host.newToasts().toString());
        assertEquals("SetUpActivity", topName());
        synchronized (BackendServer.state) {
            State.Entry last = BackendServer.state.suggestions.get(BackendServer.state.suggestions.size() - 1);
            assertEquals(me.uuid, last.user);
            assertEquals("希望增加夜间模式", last.desc);
            assertEquals(1, last.body.getAsJsonArray("images").size());
        }
    }

    // S3: a suggestion with a video from the settings' feedback row sends the video
    @Test
    public void suggestionWithVideo() throws IOException {
        settings().tap("line_feedback").type("edit_content", "视频里是卡住的地方");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A clip from Host.clip is picked instead of a picture; the stored suggestion then carries
        // one video entry.
        host.tap("image_picture").permit(true).pick(Host.clip(3000)).tap("tv_submit");
        assertEquals("[提交成功]", host.newToasts().toString());
        synchronized (BackendServer.state) {
            State.Entry last = BackendServer.state.suggestions.get(BackendServer.state.suggestions.size() - 1);
            assertEquals(1, last.body.getAsJsonArray("video").size());
        }
    }

    // S3: a suggestion from the second feedback screen is sent as text and stored
    @Test
    public void suggestionFromSecondScreen() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), com.selrero.main.report.RroposalActivity1.class));
        host.type("edit_content", "希望增加深色主题");
        // The toast count is taken before submitting so the poll can wait until one more toast
        // appears, since the answer comes later.
        int toasts = ShadowToast.shownToastCount();
        host.tap("tv_submit").until("the answer", 5000, () -> ShadowToast.shownToastCount() >= toasts + 1);
        assertEquals("提交成功，非常感谢您的反馈~", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.state) {
            State.Entry last = BackendServer.state.suggestions.get(BackendServer.state.suggestions.size() - 1);
            assertEquals(me.uuid, last.user);
            assertEquals("希望增加深色主题", last.desc);
        }
    }

    // S4: the demo launcher opens each demo screen
    @Test
    public void demoScreensOpen() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), com.selrero.main.login.GoheadActivity.class));
        // Each pair is the launcher view to tap and the activity it must open; the id is passed as
        // the assertion message to name the failing row.
        String[][] screens = {{"tv_view", "MVVMActivity"}, {"tv_speaker", "SpeakerActivity"}, {"tv_video", "VideoActivity"},
                {"tv_member_detail_picker_time", "TimePickerActivity"},
                {"tv_go_demo", "GoDemoActivity"}};
        for (String[] screen : screens) {
            host.tap(screen[0]);
            assertEquals(screen[0], screen[1], topName());
            host.back();
        }
        // The call to newToasts discards toasts from opening the screen, so the next check sees
        // only the button's own toast.
        host.tap("tv_view").newToasts();
        host.tap("btn_setting");
        assertEquals("[0]", host.newToasts().toString());
        host.tap("btn_setting");
        // A second tap on the same button gives a different toast from the first.
        assertEquals("[你好:: ]", host.newToasts().toString());
        host.back();
        host.tap("tv_auth").tap("tv_vip_action");
        assertEquals("AuthRealActivity", topName());
        host.back().back();
        host.tap("tv_pay_relative").tap("tv_first_pay");
        assertEquals("FeedBackActivity", topName());
        host.back().tap("rl_close");
        assertEquals("GoheadActivity", topName());

        host.start(new Intent(RuntimeEnvironment.getApplication(), com.selrero.main.widget.timerpicker.PickerTimeActivity.class));
        assertEquals("PickerTimeActivity", topName());
        host.tap("image_sure"); // the picker opens on today
        // The year is computed at run time, so the check holds in any year.
        assertTrue(host.screen().contains("[field] " + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "年"));
        host.start(new Intent(RuntimeEnvironment.getApplication(), com.auth.Auth2Activity.class));
        assertNotNull(host.find("哈哈哈哈哈哈哈哈哈"));
    }
}
