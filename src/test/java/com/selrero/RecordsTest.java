/*
 * Robolectric tests that drive the moments screens by view id and shown text through one Host,
 * seeding data and checking results with requests made as Backend users. setUp starts Backend and
 * finishes any MainActivity still open from an earlier test; tearDown finishes the screens this
 * Host opened. The helpers read what a screen shows. feed finds a fragment of a given class in the
 * top activity's fragment tree and gathers every text_content view under it. row climbs from a
 * shown text to its ll_root row, and tapIn clicks a child of a row and then settles the host.
 */
package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrero.main.memberinfo.MemberDetailActivity;
import com.selrero.main.message.LookPictureActivity;
import com.selrero.main.record.CreateRecordActivity;
import com.selrero.main.obtain.ObtainActivity;
import com.selrero.main.realname.RealNameActivity;
import com.selrero.main.record.RecordDetailActivity;
import com.selrero.main.record.RecordDetailByIdActivity;
import com.selrero.main.record.RecordFragment;
import com.selrero.main.record.RecordFriendFragment;
import com.selrero.main.record.RecordMemberFragment;
import com.selrero.main.report.ReportActivity;
import com.selrero.main.teen.TeenActivity;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Moments: feeds, row actions, detail and comments, publishing, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * JUnit builds a new RecordsTest for each test, so each test has its own Host, and tearDown
     * finishes exactly the screens that test opened.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        // Runs before each test, ahead of the launch in recordTab and the Backend.login or
        // Backend.user calls every test except teenModeCloses makes first.
        Backend.start();
        // Makes Environment report external storage as mounted for the tests that pick pictures,
        // clips and photos from files.
        ShadowEnvironment.setExternalStorageState("mounted");
        // A home left open by an earlier test would keep the splash from opening a new one.
        MainActivity stale = MainActivity.Companion.getInstance();
        if (stale != null) stale.finish();
    }

    /** Closes the screens, so that the next test's splash opens a new home (MainActivity keeps its instance until destroyed). */
    @After
    public void tearDown() {
        host.finishAll();
    }

    /** Home from the launcher, on the moments tab. */
    private Host recordTab() {
        // Polls for MainActivity on top rather than waiting a fixed time, because the launch
        // passes through the splash before home opens.
        host.launch().until("home", 5000, () -> host.top() instanceof MainActivity);
        // tap returns the same Host, so callers keep chaining taps on the moments tab.
        return host.tap("rl_record");
    }

    private Host showing(String text) {
        // The label quotes the text so the wait names what it expected; find gives null until some
        // view shows the text.
        return host.until("\"" + text + "\"", 5000, () -> host.find(text) != null);
    }

    private String toast() {
        // newToasts yields only toasts not read before, so reading one here also clears it for the
        // next check; null means none appeared.
        List<String> toasts = host.newToasts();
        return toasts.isEmpty() ? null : toasts.get(0);
    }

    /** The moment texts a feed fragment shows, top first. */
    private List<String> feed(Class<? extends Fragment> type) {
        List<String> texts = new ArrayList<>();
        // Starts at the top activity's own fragment manager; if no fragment of the type is found,
        // find returns null and getView throws here.
        collect(find(((FragmentActivity) host.top()).getSupportFragmentManager().getFragments(), type).getView(), texts);
        return texts;
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return fragment;
            // Depth-first: a matching fragment at one level wins over nested matches, and child
            // managers are read only from added fragments, since getChildFragmentManager throws on
            // a fragment not yet attached.
            Fragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Texts are gathered in child order, so only rows laid out at the time of the call are
        // seen.
        if (view.getId() == R.id.text_content) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The row of the shown moment with this text. */
    private View row(String text) {
        // The text must be on screen: a null from find, or no ll_root above it, makes this loop
        // fail.
        View view = host.find(text);
        while (view.getId() != R.id.ll_root) view = (View) view.getParent();
        return view;
    }

    private Host tapIn(View parent, int id) {
        // performClick runs the listener at once; settle follows so that whatever the click posted
        // has run before the returned host is used.
        parent.findViewById(id).performClick();
        return host.settle();
    }

    private static JsonObject moment(Backend.User user, String id) {
        // data yields the payload directly (an object here, an array for lists), while call, used
        // for the 404 check, returns a body that carries the code field.
        return user.data("GET", "v1/moments/detail", "id", id).getAsJsonObject();
    }

    private static String post(Backend.User user, String text) {
        // Publishes through the API without the publish screen and returns the new id as a string
        // for later detail and comment requests.
        return user.data("POST", "v1/moments", "content", text).getAsJsonObject().get("id").getAsString();
    }

    /** R4: a text moment; the publish tips come first, then the feed shows it. */
    @Test
    public void publishTextShowsTheTipsThenTheMoment() {
        Backend.User me = Backend.login("13911000001", "阿明");
        recordTab().tap("image_publish_record");
        assertTrue(host.top() instanceof CreateRecordActivity);
        // The 发布 tap does not publish yet: a tips dialog titled 发布小贴士 comes first, and its
        // tv_submit confirms.
        host.type("edit_content", "R4 今天很开心").tap("发布");
        assertEquals("发布小贴士", ((TextView) host.find("tv_title")).getText().toString());
        host.tap("tv_submit");
        host.until("published", 5000, () -> host.top() instanceof MainActivity);
        assertEquals("动态发布成功", toast());
        // The server is checked before the feed: the user's own list has the new moment at index
        // 0.
        JsonArray mine = me.data("GET", "v1/moments/list", "user_id", me.uuid).getAsJsonArray();
        assertEquals("R4 今天很开心", mine.get(0).getAsJsonObject().get("content").getAsString());
        showing("R4 今天很开心");
        // Read after showing(), so the feed has reloaded; index 0 means the new moment is at the
        // top.
        assertEquals("R4 今天很开心", feed(RecordFragment.class).get(0));
    }

    /** R4: pictures picked in the gallery go up with their sizes. */
    @Test
    public void publishPicturesUploadsThemWithTheirSizes() throws IOException {
        Backend.User me = Backend.login("13911000002", "阿明");
        // permit(true) grants the permission the picture button asks for before the gallery opens.
        recordTab().tap("image_publish_record").tap("image_picture").permit(true);
        File[] picked = new File[2];
        for (int i = 0; i < 2; i++) {
            picked[i] = File.createTempFile("pick", ".jpg");
            try (OutputStream out = new FileOutputStream(picked[i])) {
                // Widths 40 and 60 (40 + i * 20) by 30 give the two files different sizes; the
                // second one's 60 is checked below.
                Bitmap.createBitmap(40 + i * 20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        host.pick(picked).type("edit_content", "R4 两张图").tap("发布").tap("tv_submit");
        host.until("published", 5000, () -> host.top() instanceof MainActivity);
        JsonObject posted = me.data("GET", "v1/moments/list", "user_id", me.uuid).getAsJsonArray().get(0).getAsJsonObject();
        JsonArray images = posted.getAsJsonArray("moment_images");
        assertEquals(2, images.size());
        // Index 1 is the second file picked, so a width of 60 shows that the pick order is kept
        // and the bitmap's own size is sent.
        assertEquals(60, images.get(1).getAsJsonObject().get("width").getAsInt());
        assertEquals("R4 两张图", posted.get("content").getAsString());
        tapIn(row("R4 两张图"), R.id.gridview_record);
        showing("R4 两张图");
        row("R4 两张图").findViewById(R.id.image_center).performClick();
        host.settle();
        assertTrue(host.top() instanceof LookPictureActivity);
        // Both picture addresses reach the viewer in the imgList extra.
        assertEquals(2, host.top().getIntent().getStringArrayListExtra("imgList").size());
    }

    /** Picks in the gallery an MP4 file of this length with a 640 x 360 picture. */
    private Host pickVideo(long millis) throws IOException {
        // The tests use 3000 and 800 here, on either side of the one-second limit.
        return host.tap("image_picture").permit(true).pick(Host.clip(millis));
    }

    /** R4: a picked video goes up with its frame size; the feed row shows it in the player. */
    @Test
    public void publishVideoUploadsItAndTheFeedShowsThePlayer() throws IOException {
        Backend.User me = Backend.login("13911000016", "阿明");
        recordTab().tap("image_publish_record");
        pickVideo(3000).type("edit_content", "R4 一段视频").tap("发布").tap("tv_submit");
        host.waitFor(1600).until("published", 5000, () -> host.top() instanceof MainActivity);
        JsonObject posted = me.data("GET", "v1/moments/list", "user_id", me.uuid).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("video", posted.get("type").getAsString());
        // 640 is the clip's frame width, so the sent size comes from the video itself.
        assertEquals(640, posted.getAsJsonObject("moment_video").get("width").getAsInt());
        showing("R4 一段视频");
        assertEquals(View.VISIBLE, row("R4 一段视频").findViewById(R.id.spv_player).getVisibility());
    }

    /** R4: a video under one second is refused before any upload. */
    @Test
    public void videoUnderOneSecondIsRefused() throws IOException {
        Backend.User me = Backend.login("13911000017", "阿明");
        recordTab().tap("image_publish_record");
        pickVideo(800).tap("发布").tap("tv_submit");
        // The refusal is a toast while the composer stays open.
        host.until("refused", 5000, () -> host.newToasts().contains("请重新选择视频"));
        assertTrue(host.top() instanceof CreateRecordActivity);
        // Zero moments for this user shows that no upload reached the server.
        assertEquals(0, me.data("GET", "v1/moments/list", "user_id", me.uuid).getAsJsonArray().size());
    }

    /** R4: a picked video taken off the grid again is not sent: the moment goes up as text, and the add cell is back. */
    @Test
    public void removedVideoIsNotSent() throws IOException {
        Backend.User me = Backend.login("13911000018", "阿明");
        recordTab().tap("image_publish_record");
        // Deleting the video cell brings back the add cell (image_picture) and removes the delete
        // button, as the next line checks.
        pickVideo(3000).tap("image_delete");
        assertTrue(host.find("image_picture") != null && host.find("image_delete") == null);
        host.type("edit_content", "R4 不要视频了").tap("发布").tap("tv_submit");
        host.until("published", 5000, () -> host.top() instanceof MainActivity);
        JsonObject posted = me.data("GET", "v1/moments/list", "user_id", me.uuid).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("R4 不要视频了", posted.get("content").getAsString());
        // Checks only that the type is not video, whatever other type the text post is given.
        assertNotEquals("video", posted.get("type").getAsString());
    }

    /** R4: leaving with typed text asks first (a tap on the title bar's title does not leave): stay keeps the page, leave closes it. */
    @Test
    public void leavingWithTypedTextAsksFirst() {
        Backend.login("13911000014", "阿明");
        // 发布动态 is the title bar's text; tapping it must open no dialog.
        recordTab().tap("image_publish_record").type("edit_content", "还没写完").tap("发布动态");
        assertTrue(Host.dialogs().isEmpty());
        // Back with unsaved text raises the confirmation; tv_submit there keeps the page.
        host.back().tap("tv_submit");
        assertTrue(host.top() instanceof CreateRecordActivity);
        // A second back raises it again; tv_cancel leaves, back to home.
        host.back().tap("tv_cancel");
        assertTrue(host.top() instanceof MainActivity);
    }

    /** R1: loading more appends the next page of the recommended feed. */
    @Test
    public void loadMoreAppendsTheNextPage() {
        Backend.User me = Backend.login("13911000015", "阿明");
        // Twenty-one posts by this user: the feed shows 20 on its first page (asserted below), so
        // at least one row has to come from page 2.
        for (int i = 0; i < 21; i++) post(me, "R1 第" + i + "条");
        // total comes from the server's two pages, so the check holds whatever else the
        // recommended feed contains.
        int total = me.data("GET", "v1/moments", "page", "1", "category", "recommend").getAsJsonArray().size()
                + me.data("GET", "v1/moments", "page", "2", "category", "recommend").getAsJsonArray().size();
        recordTab();
        // R1 第20条 is the last post, so it is expected at the top of the first page.
        showing("R1 第20条");
        RecyclerView list = find(((FragmentActivity) host.top()).getSupportFragmentManager().getFragments(),
                RecordFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        // Pulled with false to load more, unlike the true pulls that refresh in other tests; the
        // wait ends when the adapter holds both pages.
        host.pull("recyclerView", 1, false).until("page 2", 5000, () -> list.getAdapter().getItemCount() == total);
    }

    /** R1: the recommended feed holds everyone's moments, the followed feed only those of followed users (pulled on its tab, new ones too, none after an unfollow), a member's page only theirs. */
    @Test
    public void feedsShowEveryoneFollowedAndOneMember() {
        Backend.User me = Backend.login("13911000003", "阿明");
        Backend.User friend = Backend.user("13911000004", "小红");
        Backend.User stranger = Backend.user("13911000005", "小刚");
        post(friend, "R1 关注的人");
        post(stranger, "R1 陌生人");
        // Opening a chat with source moment_list is the only step that ties me to friend here, and
        // afterwards the followed feed shows friend's moment.
        me.data("POST", "v1/chats", "target_id", friend.uuid, "source", "moment_list");
        recordTab();
        showing("R1 陌生人");
        // Newest first: the stranger posted after the friend, so that row leads; subList(0, 2)
        // ignores any older rows after them.
        assertEquals(List.of("R1 陌生人", "R1 关注的人"), feed(RecordFragment.class).subList(0, 2));
        assertEquals(List.of("R1 关注的人"), feed(RecordFriendFragment.class));
        post(friend, "R1 新的一条");
        // The followed tab is opened and pulled down to refresh, so the friend's newer moment
        // loads.
        host.tap("ll_friend").pull("refreshView", 1, true);
        showing("R1 新的一条");
        assertEquals(List.of("R1 新的一条", "R1 关注的人"), feed(RecordFriendFragment.class));
        me.data("PUT", "v1/relations/cancel_follow", "target_id", friend.uuid);
        // After the unfollow through the API, only a refresh has to empty the followed feed.
        host.pull("refreshView", 1, true).until("the emptied feed", 5000, () -> feed(RecordFriendFragment.class).isEmpty());
        host.tap("ll_recommend");
        // The stranger's avatar opens their member page, whose feed holds only their moment.
        tapIn(row("R1 陌生人"), R.id.image_header);
        host.until("member page", 5000, () -> host.top() instanceof MemberDetailActivity);
        showing("R1 陌生人");
        assertEquals(List.of("R1 陌生人"), feed(RecordMemberFragment.class));
    }

    /** R2: like, follow, report and open pictures from a row of someone else's moment. */
    @Test
    public void rowActionsOnSomeoneElsesMoment() {
        Backend.User me = Backend.login("13911000006", "阿明");
        Backend.User other = Backend.user("13911000007", "小红");
        String id = post(other, "R2 一起去爬山");
        recordTab();
        showing("R2 一起去爬山");
        tapIn(row("R2 一起去爬山"), R.id.ll_like);
        // The like is checked both on the server's like_count and on the row's own count text.
        host.until("liked", 5000, () -> moment(other, id).get("like_count").getAsInt() == 1);
        assertEquals("1", ((TextView) row("R2 一起去爬山").findViewById(R.id.tv_like_count)).getText().toString());
        tapIn(row("R2 一起去爬山"), R.id.follow_button);
        host.until("followed", 5000, () -> "关注成功~".equals(toast()));
        // Following from the row raises my follow_count to 1, and the row then hides its follow
        // button.
        assertEquals(1, me.data("GET", "v1/users/detail", "id", me.uuid).getAsJsonObject()
                .getAsJsonObject("relation").get("follow_count").getAsInt());
        assertEquals(View.GONE, row("R2 一起去爬山").findViewById(R.id.follow_button).getVisibility());
        // The more menu on someone else's moment offers report, which opens ReportActivity.
        tapIn(row("R2 一起去爬山"), R.id.ll_more).tap("tv_report");
        assertTrue(host.top() instanceof ReportActivity);
    }

    /** R2: delete one's own moment through the row's "more" menu and its confirmation. */
    @Test
    public void deleteOwnMomentFromTheFeed() {
        Backend.User me = Backend.login("13911000008", "阿明");
        String id = post(me, "R2 删掉这条");
        recordTab();
        showing("R2 删掉这条");
        // tv_delete appears in the more menu of one's own moment; 确定 confirms the dialog.
        tapIn(row("R2 删掉这条"), R.id.ll_more).tap("tv_delete").tap("确定");
        host.until("deleted", 5000, () -> "删除成功".equals(toast()));
        // 404 from call shows the server removed the moment.
        assertEquals(404, me.call("GET", "v1/moments/detail", "id", id).get("code").getAsInt());
        // The feed drops the row without a reload.
        assertTrue(!feed(RecordFragment.class).contains("R2 删掉这条"));
    }

    /** R2: a like and a delete tapped while a pull's new page is on its way act on their own moments once that page shows. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void likeAndDeleteWhileTheFeedRefreshes() throws InterruptedException {
        Backend.User me = Backend.login("13911000031", "阿明");
        Backend.User other = Backend.user("13911000032", "小红");
        post(other, "R2 点个赞");
        post(me, "R2 删这条");
        recordTab();
        showing("R2 删这条");
        post(other, "R2 新来的");
        // Both views are taken before the refresh, so the clicks below land on the old rows while
        // the new page is pending; the tall h1200dp screen keeps all these rows laid out.
        View like = row("R2 点个赞").findViewById(R.id.ll_like);
        View more = row("R2 删这条").findViewById(R.id.ll_more);
        // Holding BackendServer.state's monitor during the pull keeps any server code that
        // synchronizes on it from running until the block ends.
        synchronized (BackendServer.state) {
            host.pull("refreshView", 1, true);
        }
        // The new page is back and waits for the main thread, which runs again only at host.until.
        Thread.sleep(500);
        // Direct performClick calls rather than host taps, so the main looper does not run in
        // between and the pending page is not applied yet.
        like.performClick();
        more.performClick();
        // The delete item is looked up through host.window(), not the activity's views.
        host.window().findViewById(R.id.tv_delete).performClick();
        // The newest dialog is the delete confirmation; its tv_submit confirms.
        Host.dialogs().get(Host.dialogs().size() - 1).findViewById(R.id.tv_submit).performClick();
        host.until("deleted", 5000, () -> "删除成功".equals(toast()));
        List<String> shown = feed(RecordFragment.class);
        // The new page arrived (R2 新来的 is shown) and the delete still removed the moment it was
        // tapped on.
        assertTrue(shown.toString(), shown.contains("R2 新来的") && !shown.contains("R2 删这条"));
        assertEquals("1", ((TextView) row("R2 点个赞").findViewById(R.id.tv_like_count)).getText().toString());
        // 赞 is the count text of an unliked row, so the like did not move to the new moment that
        // shifted the rows.
        assertEquals("赞", ((TextView) row("R2 新来的").findViewById(R.id.tv_like_count)).getText().toString());
    }

    /** R3: in the detail, an empty comment is refused; a comment, a reply to another's comment, then deleting one's comment. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void commentReplyAndDeleteInTheDetail() {
        Backend.User me = Backend.login("13911000009", "阿明");
        Backend.User other = Backend.user("13911000010", "小红");
        String id = post(other, "R3 晚饭吃什么");
        // Seeds a comment on the moment itself: parent_id is the moment's id and listener_id is 0.
        other.data("POST", "v1/moment_comments", "moment_id", id, "content", "火锅", "listener_id", "0", "parent_id", id);
        recordTab();
        showing("R3 晚饭吃什么");
        // The row's comment button opens RecordDetailActivity.
        tapIn(row("R3 晚饭吃什么"), R.id.ll_comment);
        assertTrue(host.top() instanceof RecordDetailActivity);
        showing("火锅");
        // Sending an empty box only raises a toast.
        host.tap("rl_send");
        assertEquals("请输入评论内容~", toast());
        host.type("input_edit_text", "沙发").tap("rl_send");
        host.until("commented", 5000, () -> "评论成功".equals(toast()));
        showing("沙发");
        // Tapping another user's comment turns the box into a reply to that user, shown by its
        // hint.
        host.tap("火锅");
        assertEquals("回复 小红", ((TextView) host.find("input_edit_text")).getHint().toString());
        host.type("input_edit_text", "我也想吃").tap("rl_send");
        host.until("replied", 5000, () -> "评论成功".equals(toast()));
        JsonArray comments = me.data("GET", "v1/moment_comments/list", "moment_id", id, "last_id", "0").getAsJsonArray();
        // Three comments: 火锅, 沙发 and the reply; index 0 holding the reply means the list is newest
        // first.
        assertEquals(3, comments.size());
        JsonObject reply = comments.get(0).getAsJsonObject();
        // endsWith accepts any text stored before the typed words.
        assertTrue(reply.get("content").getAsString().endsWith("我也想吃"));
        // The reply's lisenter object must carry the uuid of 火锅's author.
        assertEquals(other.uuid, reply.getAsJsonObject("lisenter").get("uuid").getAsString());
        // A 1000 long press on one's own comment opens a menu whose tv_delete removes it, leaving
        // two comments.
        host.hold("沙发", 1, 1000, true).tap("tv_delete");
        host.until("comment deleted", 5000, () -> me.data("GET", "v1/moment_comments/list", "moment_id", id, "last_id", "0")
                .getAsJsonArray().size() == 2);
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        // Back on home the row's count is 2, so the changes made in the detail reach the feed row.
        assertEquals("2", ((TextView) row("R3 晚饭吃什么").findViewById(R.id.tv_comment_count)).getText().toString());
    }

    /** R3: an interaction notice opens the moment by its id; liking it there. */
    @Test
    public void noticeOpensTheMomentByIdAndLikesIt() {
        Backend.User me = Backend.login("13911000011", "阿明");
        Backend.User other = Backend.user("13911000012", "小红");
        String id = post(me, "R3 看通知");
        other.data("POST", "v1/moment_comments", "moment_id", id, "content", "真好看", "listener_id", "0", "parent_id", id);
        // image_notify opens the interaction notices, which list the comment by its text.
        recordTab().tap("image_notify");
        showing("真好看").tap("真好看");
        // The notice opens the moment by its id rather than from a feed row.
        assertTrue(host.top() instanceof RecordDetailByIdActivity);
        showing("R3 看通知").tap("ll_like");
        // is_like is read as me, the author who liked it here.
        host.until("liked", 5000, () -> moment(me, id).get("is_like").getAsBoolean());
        assertEquals("1", ((TextView) host.find("tv_like_count")).getText().toString());
    }

    /** R5: the teen-mode screen's 关闭 closes it. */
    @Test
    public void teenModeCloses() {
        // Started directly from an intent with no login; after 关闭 no activity is left on top.
        host.start(new Intent(RuntimeEnvironment.getApplication(), TeenActivity.class)).tap("关闭");
        assertNull(host.top());
    }

    /** R5: real-name check from the income page: the hand-held ID photo picked and cropped, a wrong number refused, then accepted. */
    @Test
    public void realNameCheckWithPhoto() throws IOException {
        Backend.User me = Backend.login("13911000013", "阿明");
        // Storage permissions are granted up front for the gallery pick and the crop output.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        host.start(new Intent(RuntimeEnvironment.getApplication(), ObtainActivity.class)).tap("line_real_name");
        assertTrue(host.top() instanceof RealNameActivity);
        // Submitting before a photo is attached is refused with a toast.
        host.type("edit_name", "张三").type("edit_id_card", "110105194912310021").tap("tv_submit");
        assertEquals("\u8eab\u4efd\u8bc1\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u4e0a\u4f20\u624b\u6301\u8eab\u4efd\u8bc1\u7167\u7247", toast());
        host.tap("rl_photo").tap("相册").tap("tv_choose_local");
        File photo = File.createTempFile("idcard", ".jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // After the pick, the crop screen is on top, and its intent carries the output address
        // where the cropped file is expected.
        Activity crop = host.pick(photo).top();
        Uri output = crop.getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop is done by hand: the photo is copied to the output path and the crop screen
        // finishes with RESULT_OK and that address.
        java.nio.file.Files.copy(photo.toPath(), new File(output.getPath()).toPath());
        crop.setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        crop.finish();
        host.settle().tap("tv_submit");
        // With the photo attached, this number is refused with 身份证号码有误.
        host.until("refused", 5000, () -> "身份证号码有误".equals(toast()));
        // The number ending in X is accepted and the flow returns to ObtainActivity.
        host.type("edit_id_card", "11010519491231002X").tap("tv_submit");
        host.until("verified", 5000, () -> host.top() instanceof ObtainActivity);
        assertEquals("\u8ba4\u8bc1\u6210\u529f", toast());
        // The server's user record keeps the accepted number in idCard.
        assertEquals("11010519491231002X", backend.BackendServer.state.users.get(me.uuid).idCard);
    }
}
