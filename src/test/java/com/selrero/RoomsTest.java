package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.room.RoomCloseActivity;
import com.selrero.main.room.RoomGuestActivity;
import com.selrero.main.room.RoomPresenterActivity;
import com.selrero.main.room.RoomStartActivity;
import com.selrero.main.room.widget.RoomEditSoftKeyLayout;
import com.selrero.main.room.widget.SheetFragmentMyInfo;
import com.selrero.main.room.widget.SheetFragmentUserInfo;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.selrero.utils.XYGsonUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice rooms: the rooms tab, starting a room, the host's and the guest's room screens, the room
 * events pushed through IM, gifts and the closed room's summary, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    private Backend.User me;

    /** The app's user logged in (stored as the login screens store it), on the main screen with IM logged in, rooms tab open. */
    private Host roomsTab(String phone, String nickname) {
        me = Backend.user(phone, nickname);
        UserBean user = XYGsonUtil.getGson().fromJson(me.data("GET", "v1/users/detail", "id", me.uuid).toString(), UserBean.class);
        user.setToken(me.token);
        user.toLocal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host host = new Host().start(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class)));
        host.waitFor(1200).until("the IM login", 5000, () -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
        return host.tap("rl_room");
    }

    private static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps the view with this id inside the list row (or layout) that shows the text. */
    private static Host tapIn(Host host, String text, int id) {
        View row = host.find(text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(id).performClick();
        return host.settle();
    }

    private static JsonObject room(Backend.User user, String liveId) {
        return user.data("GET", "v1/lives/join", "live_id", liveId).getAsJsonObject();
    }

    /** The host's room started from the rooms tab with this name and tag, the agreements accepted; its id. */
    private static String startRoom(Host host, String name, String tag) {
        host.tap("image_start_room").type("edit_name", name).tap(tag).tap("image_check_box").tap("ll_start_room").tap("tv_submit");
        host.until("the host's room", 5000, () -> host.top() instanceof RoomPresenterActivity && ((RoomPresenterActivity) host.top()).getRoomBean() != null);
        return ((RoomPresenterActivity) host.top()).getRoomBean().getId();
    }

    /** Coins for the user, as a paid recharge order would credit them (only a test may pay). */
    private static void paidCoins(Backend.User user) {
        Backend.markPaid(user.data("POST", "v1/orders/init", "product_id", "101", "appid", "YOUR_WECHAT_APP_ID", "trade_type", "APP",
                "pay_method", "wechat", "source", "gift_box").getAsJsonObject().get("out_trade_no").getAsString());
    }

    /** V1, V2, V3: start a room from the rooms tab; a guest applies, the host accepts, sees the guest's message, sends a gift, closes and sees the summary. */
    @Test
    public void hostStartsRoomAcceptsGuestOnMicAndClosesToSummary() {
        paidCoins(Backend.user("13971300001", "主持人"));
        Host host = roomsTab("13971300001", "主持人");
        String live = startRoom(host, "夜谈", "交友");
        assertEquals("夜谈", room(me, live).get("name").getAsString());
        assertEquals("交友", text(host, "tv_read"));

        Backend.User guest = Backend.user("13971300002", "客人");
        room(guest, live);
        guest.data("POST", "v1/lives/request_mic", "live_id", live, "request", "1");
        host.until("the mic request", 5000, () -> "1人申请".equals(text(host, "tv_apply_button")));
        host.tap("ll_apply_button").until("the request list", 5000, () -> host.find("客人") != null);
        host.pull("refresh_view", 1, false).waitFor(500);
        assertNull(host.find("tv_name", 2)); // load more asks for page 2, which is empty
        host.tap("tv_agree");
        host.until("the guest on the mic", 5000, () -> room(me, live).getAsJsonArray("live_mics").size() == 1);
        assertEquals(guest.uuid, room(me, live).getAsJsonArray("live_mics").get(0).getAsJsonObject().getAsJsonObject("user").get("uuid").getAsString());
        host.back();

        guest.data("POST", "v1/lives/msg", "live_id", live, "content", "大家好");
        host.until("the guest's message", 5000, () -> host.find("大家好") != null);
        host.tap("ll_gift").tap("玫瑰").tap("tv_send").until("the gift", 5000, () -> host.newToasts().contains("送礼成功"));
        assertTrue(me.data("GET", "v1/incomes/list").toString().contains("主持人 的玫瑰 x1")); // to the room's presenter
        host.back();

        host.tap("ll_more").tap("关闭房间").tap("tv_cancle");
        host.until("the summary", 5000, () -> host.top() instanceof RoomCloseActivity);
        assertEquals("0", room(me, live).get("status").getAsString());
        assertTrue(host.screen().contains("连麦次数"));
    }

    /** V1, V2: without the microphone permission the start screen stays shut; the start button refuses an empty name, then a missing tag, then agreements not accepted. */
    @Test
    public void startRefusesNoMicPermissionEmptyNameAndMissingTag() {
        Host host = roomsTab("13971300011", "房主");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        host.newToasts();
        host.tap("image_start_room");
        assertEquals("请开启麦克风权限", host.newToasts().get(0));
        assertTrue(host.top() instanceof MainActivity);
        host.permit(true).tap("image_start_room");
        assertTrue(host.top() instanceof RoomStartActivity);
        host.newToasts();
        host.tap("ll_start_room");
        assertEquals("请输入房间名称", host.newToasts().get(0));
        host.type("edit_name", "夜谈").tap("ll_start_room");
        assertEquals("请选择标签", host.newToasts().get(0));
        host.tap("交友").tap("ll_start_room").tap("tv_submit");
        assertEquals("请先阅读并同意《入驻协议》《合作协议》", host.newToasts().get(0));
        assertTrue(host.top() instanceof RoomStartActivity);
    }

    /** V1, V4, V5: a guest enters from the rooms tab, applies, is accepted, sees the notice, sends a gift and leaves. */
    @Test
    public void guestEntersAppliesForMicSendsGiftAndLeaves() {
        Backend.User presenter = Backend.user("13971300021", "房主");
        String live = presenter.data("POST", "v1/lives/start", "name", "星空夜话", "tag_id", "2").getAsJsonObject().get("id").getAsString();
        paidCoins(Backend.user("13971300022", "听众"));
        Host host = roomsTab("13971300022", "听众");

        host.until("the room card", 5000, () -> host.find("星空夜话") != null).tap("星空夜话");
        host.until("the guest's room", 5000, () -> host.top() instanceof RoomGuestActivity && ((RoomGuestActivity) host.top()).getRoomBean() != null);
        assertTrue(room(presenter, live).get("hit_count").getAsInt() == 1);

        host.tap("ll_apply_button");
        assertEquals("取消申请", text(host, "tv_apply_button"));
        presenter.data("POST", "v1/lives/request_accept", "live_id", live, "target_id", me.uuid, "accept", "1");
        host.until("the guest seat", 5000, () -> host.find("image_guest") != null);

        presenter.data("POST", "v1/lives/update_notice", "notice", "今晚八点开聊");
        host.until("the notice", 5000, () -> host.find("今晚八点开聊") != null);

        host.tap("ll_gift").tap("玫瑰").tap("tv_send");
        host.until("the gift", 5000, () -> host.newToasts().contains("送礼成功"));
        assertTrue(presenter.data("GET", "v1/incomes/list").toString().contains("听众 的玫瑰 x1"));

        host.back().back(); // the gift sheet, then the room
        host.until("the leave dialog", 5000, () -> host.find("退出房间") != null).tap("退出房间");
        host.until("leaving", 5000, () -> !(host.top() instanceof RoomGuestActivity));
    }

    /** V3, V5: the host invites from the online list, mutes the own mic, posts the notice, follows, mutes and kicks a guest from the card, minimises and comes back. */
    @Test
    public void hostInvitesFromOnlineListSwitchesMicPostsNoticeMutesKicksOutAndMinimises() {
        Host host = roomsTab("13971300031", "主持人");
        String live = startRoom(host, "深夜电台", "唱歌");
        Backend.User guest = Backend.user("13971300032", "客人");
        room(guest, live);
        guest.data("POST", "im/join", "group_id", "live_" + live, "user_id", guest.uuid);

        host.tap("ll_user_count").until("the online list", 5000, () -> host.find("客人") != null);
        tapIn(host, "客人", R.id.btn_operation).until("the invitation", 5000, () -> host.find("已邀请") != null);
        assertEquals(1, guest.data("POST", "v1/lives/invite_accept", "live_id", live).getAsJsonObject().getAsJsonArray("live_mics").size());
        host.back();

        host.find("bottom_edit_layout").findViewById(R.id.ll_close_mic).performClick();
        host.until("the mic off", 5000, () -> room(me, live).get("audio_status").getAsInt() == 0);

        host.tap("ll_more").tap("房间公告").type("edit_content", "今晚八点开聊").tap("公布");
        host.until("the notice", 5000, () -> "今晚八点开聊".equals(room(me, live).get("notice").getAsString()));

        guest.data("POST", "v1/lives/msg", "live_id", live, "content", "大家好");
        host.until("the guest's message", 5000, () -> host.find("大家好") != null);
        tapIn(host, "大家好", R.id.image_header).tap("btn_follow").until("the follow", 5000, () -> "已关注".equals(text(host, "btn_follow")));
        host.tap("image_right_more").tap("tv_forbit_speak");
        host.until("the mute", 5000, () -> guest.call("POST", "v1/lives/msg", "live_id", live, "content", "还在吗").toString().contains("你已被禁言"));
        host.tap("tv_to_kickout").until("the kick-out", 5000, () -> guest.call("GET", "v1/lives/join", "live_id", live).get("code").getAsInt() != 0);
        host.back();

        host.tap("ll_more").tap("收起房间");
        assertTrue(host.top() instanceof RoomPresenterActivity);
        host.permit(true).tap("ll_more").tap("收起房间").until("the main screen", 5000, () -> host.top() instanceof MainActivity);
        assertEquals("深夜电台", text(host, "tv_content"));
        host.tap("fl_root").until("the room again", 5000, () -> host.top() instanceof RoomPresenterActivity && ((RoomPresenterActivity) host.top()).getRoomBean() != null);
        assertEquals(live, ((RoomPresenterActivity) host.top()).getRoomBean().getId());
    }

    /** V5: the online list's 今日贡献榜 tab turns to its page, whose row shows the user who applied for the mic. */
    @Test
    public void contributionTabShowsItsPage() {
        Host host = roomsTab("13971300061", "主持人");
        String live = startRoom(host, "清晨", "交友");
        Backend.User guest = Backend.user("13971300062", "申请人");
        room(guest, live);
        guest.data("POST", "v1/lives/request_mic", "live_id", live, "request", "1");
        host.tap("ll_user_count").tap("今日贡献榜");
        ViewPager pager = (ViewPager) host.find("viewpager");
        assertEquals(1, pager.getCurrentItem());
        host.until("the contribution row", 5000, () -> host.find("tv_name") != null && "申请人".equals(text(host, "tv_name")));
        host.pull("refreshView", 1, false).waitFor(500);
        assertNull(host.find("tv_name", 2)); // load more asks for page 2, which is empty
    }

    /** V3, V4: the user cards and the message box, shown as the room screens show them, come back without a crash when the screen is recreated (a rotation). */
    @Test
    public void roomSheetsSurviveRecreation() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        new SheetFragmentUserInfo(activity, new UserBean(), 0, null).show(activity.getSupportFragmentManager(), "user");
        new SheetFragmentMyInfo(activity, new UserBean(), 2, null).show(activity.getSupportFragmentManager(), "mine");
        new RoomEditSoftKeyLayout(activity, "", text -> Unit.INSTANCE).show(activity.getSupportFragmentManager(), "edit");
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (String tag : new String[] {"user", "mine", "edit"}) {
            assertTrue(tag, screen.get().getSupportFragmentManager().findFragmentByTag(tag).isAdded());
        }
    }

    /** V5: a guest's online list turns to 今日贡献榜 too, whose row shows who applied for the mic. */
    @Test
    public void guestContributionTabListsApplicants() {
        Backend.User presenter = Backend.user("13971300071", "房主");
        String live = presenter.data("POST", "v1/lives/start", "name", "午后", "tag_id", "2").getAsJsonObject().get("id").getAsString();
        Backend.User applicant = Backend.user("13971300072", "申请人");
        room(applicant, live);
        applicant.data("POST", "v1/lives/request_mic", "live_id", live, "request", "1");
        Host host = roomsTab("13971300073", "听众");
        host.until("the room card", 5000, () -> host.find("午后") != null).tap("午后");
        host.until("the guest's room", 5000, () -> host.top() instanceof RoomGuestActivity && ((RoomGuestActivity) host.top()).getRoomBean() != null);
        host.tap("ll_user_count").tap("今日贡献榜");
        host.until("the contribution row", 5000, () -> host.find("tv_name") != null && "申请人".equals(text(host, "tv_name")));
    }

    /** V4, V5: a guest accepts the host's invitation, switches the own mic off, leaves the mic, is kicked out of the room and refused on coming back. */
    @Test
    public void guestAcceptsInvitationSwitchesAndLeavesMicAndIsKickedOut() {
        Backend.User presenter = Backend.user("13971300041", "房主");
        String live = presenter.data("POST", "v1/lives/start", "name", "午后茶话", "tag_id", "4").getAsJsonObject().get("id").getAsString();
        Host host = roomsTab("13971300042", "听众");
        host.until("the room card", 5000, () -> host.find("午后茶话") != null).tap("午后茶话");
        host.until("the guest's room", 5000, () -> host.top() instanceof RoomGuestActivity && ((RoomGuestActivity) host.top()).getRoomBean() != null);

        presenter.data("POST", "v1/lives/invite_mic", "live_id", live, "target_id", me.uuid);
        host.until("the invitation", 5000, () -> host.find("立刻上麦") != null).tap("立刻上麦");
        host.until("the guest on the mic", 5000, () -> room(presenter, live).getAsJsonArray("live_mics").size() == 1);

        host.find("bottom_edit_layout").findViewById(R.id.ll_close_mic).performClick();
        host.until("the mic off", 5000, () -> room(presenter, live).getAsJsonArray("live_mics").get(0).getAsJsonObject().get("audio_status").getAsInt() == 0);

        host.newToasts();
        host.tap("ll_offline_mic").until("leaving the mic", 5000, () -> host.newToasts().contains("下麦成功"));
        assertEquals(0, room(presenter, live).getAsJsonArray("live_mics").size());

        presenter.data("POST", "v1/lives/kick_out", "live_id", live, "target_id", me.uuid, "out_time", "1800");
        host.until("leaving the room", 5000, () -> host.top() instanceof MainActivity);
        host.tap("午后茶话").until("the refusal", 5000, () -> host.top() instanceof MainActivity && ShadowToast.showedToast("你已被踢出直播间，请稍后再来"));
    }

    /** V4: when the host closes the room, the guest's screen leaves it. */
    @Test
    public void guestLeavesWhenHostClosesRoom() {
        Backend.User presenter = Backend.user("13971300051", "房主");
        presenter.data("POST", "v1/lives/start", "name", "雨夜", "tag_id", "3");
        Host host = roomsTab("13971300052", "听众");
        host.until("the room card", 5000, () -> host.find("雨夜") != null).tap("雨夜");
        host.until("the guest's room", 5000, () -> host.top() instanceof RoomGuestActivity && ((RoomGuestActivity) host.top()).getRoomBean() != null);
        presenter.data("POST", "v1/lives/close");
        host.until("leaving the closed room", 5000, () -> host.top() instanceof MainActivity);
    }
}
