package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import backend.BackendServer;
import backend.State;

import com.selrero.base.network.XYRequestUtil;
import com.selrero.common.sharePreference.S;
import com.selrero.main.login.GoheadActivity;
import com.selrero.main.login.LoginActivity;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.login_new.LoginNewActivity;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.selrero.utils.XYGsonUtil;

import org.junit.After;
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
import java.io.OutputStream;

/** Start, consent, log in and register (jobs L1-L6), through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Host host = new Host();

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        host.finishAll();
    }

    private Host topIs(String simpleName) {
        return host.until(simpleName, 5000, () -> host.top() != null && host.top().getClass().getSimpleName().equals(simpleName));
    }

    private Host start(Class<? extends Activity> type) {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** From the launcher through consent, phone and SMS code to home with the backend's token; the next start goes home at once. */
    @Test
    public void knownUserLogsInFromLauncherAndNextStartGoesHome() {
        String phone = "13909000101";
        String uuid = Backend.user(phone, "老用户").uuid;
        host.launch().waitFor(400);
        topIs("GuideNewActivity").tap("tv_grant").tap("tv_login").tap("tv_agree");
        topIs("LoginNewActivity").type("edit_input", phone).tap("tv_submit");
        topIs("LoginCapchaActivity").type("edit_input", Backend.smsCode(phone));
        topIs("MainActivity");
        assertEquals(uuid, UserBean.get().getUuid());
        assertEquals(uuid, BackendServer.state.tokens.get(XYRequestUtil.token));

        XYRequestUtil.token = null;
        host.finishAll();
        host.launch();
        topIs("MainActivity");
        assertEquals(uuid, BackendServer.state.tokens.get(XYRequestUtil.token));
    }

    /** Back doesn't pass the consent, refusing it closes the app; after agreeing, refusing the privacy sheet stays, and the agreement opens its web page. */
    @Test
    public void consentRefusedClosesAndPrivacySheetRefusedStays() {
        host.launch().waitFor(400);
        topIs("GuideNewActivity").back().tap("tv_exit"); // back leaves the consent up
        assertNull(host.top());
        assertFalse(S.getBoolean("legal_agree", false));

        host.launch().waitFor(400);
        topIs("GuideNewActivity").tap("tv_grant").tap("tv_register").tap("tv_disagree");
        assertTrue(S.getBoolean("legal_agree", false));
        assertTrue(Host.dialogs().isEmpty());
        topIs("GuideNewActivity").tap("tv_legal");
        topIs("CommonWebActivity");
    }

    /** A new phone chooses sex, nickname and birthday (which must be picked) and the backend holds the new user. */
    @Test
    public void newUserRegisters() {
        String phone = "13909000201";
        host.launch().waitFor(400);
        topIs("GuideNewActivity").tap("tv_grant").tap("tv_register").tap("tv_agree");
        topIs("LoginNewActivity").type("edit_input", phone).tap("tv_submit");
        topIs("LoginCapchaActivity").type("edit_input", Backend.smsCode(phone));
        topIs("LoginSelectSexActivity").tap("tv_submit");
        assertEquals("请选择性别~", host.newToasts().get(0));
        host.tap("rl_sex_female").tap("tv_submit");
        topIs("LoginNickNameActivity").type("edit_nick_name", "新朋友").tap("tv_submit");
        assertEquals("生日不能为空！", host.newToasts().get(0));
        host.tap("rl_input_birthday").tap("确定").tap("tv_submit");
        topIs("MainActivity");
        State.User user = BackendServer.state.users.get(BackendServer.state.phones.get(phone));
        assertEquals("新朋友", user.profile.get("nickname"));
        assertEquals("1", user.profile.get("sex"));
        assertEquals("1990-01-01", user.profile.get("birthday"));
        assertEquals(user.uuid, BackendServer.state.tokens.get(XYRequestUtil.token));
    }

    /** The code's own checks: submit only at 11 digits, a number not starting with 1 refused, a wrong SMS code refused. */
    @Test
    public void wrongPhoneAndWrongCodeAreRefused() {
        start(LoginNewActivity.class).type("edit_input", "1390900030");
        assertFalse(host.find("tv_submit").isEnabled());
        host.type("edit_input", "23909000301").tap("tv_submit");
        assertEquals("手机号格式错误，请重新输入", host.newToasts().get(0));
        topIs("LoginNewActivity");

        String phone = "13909000301";
        host.type("edit_input", phone).tap("tv_submit");
        topIs("LoginCapchaActivity");
        String wrong = Backend.smsCode(phone).equals("0000") ? "1111" : "0000";
        host.newToasts();
        host.type("edit_input", wrong).until("refusal", 5000, () -> !host.newToasts().isEmpty());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        topIs("LoginCapchaActivity");
        assertFalse(BackendServer.state.phones.containsKey(phone));
    }

    /** The old login screen sends the code itself and logs a known user in. */
    @Test
    public void oldLoginScreenLogsKnownUserIn() {
        String phone = "13909000401";
        String uuid = Backend.user(phone, "旧入口").uuid;
        start(LoginActivity.class).type("edit_phone_number", phone).tap("tv_captcha");
        host.until("code sent", 5000, () -> Backend.smsCode(phone) != null);
        host.type("edit_captcha", Backend.smsCode(phone)).tap("tv_submit");
        topIs("MainActivity");
        assertEquals(uuid, BackendServer.state.tokens.get(XYRequestUtil.token));
    }

    /**
     * The old registration as the app reaches it: a logged-in user (home has fetched the province/city config) opens the hub
     * from 客服, the old login with a new phone leads to the profile form; it wants an avatar, taken with 拍摄 by the device's
     * camera; the backend holds the new user with the avatar, and back from the hub is home.
     */
    @Test
    public void oldRegistrationCreatesTheUser() throws IOException {
        Backend.User old = Backend.user("13909000501", "老用户");
        UserBean bean = XYGsonUtil.getGson().fromJson(old.data("GET", "v1/users/detail", "id", old.uuid), UserBean.class);
        bean.setToken(old.token);
        bean.toLocal();
        S.putBoolean("legal_agree", true);
        S.putBoolean("legal_login_bottom_agree", true);
        host.launch();
        topIs("MainActivity").waitFor(300).tap("rl_me").tap("rl_kefu");
        String phone = "13909000502";
        topIs("GoheadActivity").tap("tv_login").type("edit_phone_number", phone).tap("tv_captcha");
        host.until("code sent", 5000, () -> Backend.smsCode(phone) != null);
        host.type("edit_captcha", Backend.smsCode(phone)).tap("tv_submit");
        topIs("RegisterEditProfileActivity").tap("image_female").type("edit_nickname", "旧入口新人")
                .tap("tv_birthday").tap("确定").tap("tv_location").tap("确定").tap("tv_submit");
        assertEquals("请上传头像！", host.newToasts().get(0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.tap("rl_header").tap("拍摄");
        // the phone's camera app takes the photo into the file the request names
        host.pick(photo()).tap("tv_submit");
        topIs("GoheadActivity").back();
        topIs("MainActivity");
        State.User user = BackendServer.state.users.get(BackendServer.state.phones.get(phone));
        assertEquals("旧入口新人", user.profile.get("nickname"));
        assertEquals("1", user.profile.get("sex"));
        assertEquals("1990-01-01", user.profile.get("birthday"));
        assertEquals("北京", user.profile.get("province"));
        assertEquals(1, user.avatarStatus);
        assertEquals(user.uuid, BackendServer.state.tokens.get(XYRequestUtil.token));
    }

    /** A photo the device's camera takes. */
    private static File photo() throws IOException {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The developer hub opens the start and login screens; the old welcome screen leads to the old login. */
    @Test
    public void hubOpensItsScreens() {
        String[][] buttons = {{"tv_first_enter", "FirstEnterActivity"},
                {"tv_guide", "GuideActivity"}, {"tv_login", "LoginActivity"}, {"tv_edit_base_info", "RegisterEditProfileActivity"},
                {"tv_upload_avator_dlg", "UploadAvatorDlg"}, {"tv_auth", "AuthActivity"}, {"tv_scale", "MotionLayoutActivity"},
                {"tv_member_detail_edit_tags", "MemberDetailTagActivity"}, {"tv_webview", "CommonWebActivity"}};
        start(GoheadActivity.class);
        for (String[] button : buttons) {
            host.tap(button[0]);
            topIs(button[1]).back();
            topIs("GoheadActivity");
        }
        host.tap("tv_welcome").tap("tv_grant").tap("tv_submit");
        topIs("LoginActivity");
    }
}
