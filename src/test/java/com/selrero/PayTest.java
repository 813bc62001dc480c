/*
 * Drives the app's own pay, gift, VIP and withdrawal screens through Host and checks the outcome
 * against the backend the tests run. Each test first stores a logged-in user with login(), so that
 * the screens it then opens find a profile and token, and it uses Backend.user alone for the other
 * party. The test taps and types into those screens, reads text and toasts back, and confirms the
 * effect through the user's own data calls or BackendServer.state. paidOrder supplies the paid
 * orders that the WeChat flow cannot produce here.
 */
package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;
import backend.State;

import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.message.MessageActivity;
import com.selrero.main.obtain.ObtainActivity;
import com.selrero.main.obtain.ObtainTipsActivity;
import com.selrero.main.pay.PayActivity;
import com.selrero.main.pay.PayDetailActivity;
import com.selrero.main.pay.PayResultActivity;
import com.selrero.main.vip.VipActivity;
import com.selrero.main.vip.VipBottomDialog;
import com.selrero.support.Backend;
import com.selrero.support.Host;
import com.selrero.utils.XYGsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recharge, gifts, VIP and withdrawal, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * JUnit builds a new test instance for each test, so every test drives its own Host.
     */
    private final Host host = new Host();

    @Before
    public void setUp() {
        Backend.start();
    }

    /** A logged-in app user: the profile and token stored the way the login screens store them. */
    private static Backend.User login(String phone, String nickname) {
        // The profile is read back from the backend and parsed with the app's own Gson, so the
        // stored UserBean carries the same fields the login screens would store.
        Backend.User user = Backend.user(phone, nickname);
        UserBean bean = XYGsonUtil.getGson().fromJson(user.data("GET", "v1/users/detail", "id", user.uuid), UserBean.class);
        // The token has to be set before toLocal(), because the stored user is what hands the
        // token on to later requests.
        bean.setToken(user.token);
        bean.toLocal();
        return user;
    }

    /** An order the WeChat flow would have made, paid: only a test may pay one. */
    private static String paidOrder(Backend.User user, String productId) {
        // The order is made straight through the API with WeChat's fields, then Backend.markPaid
        // settles it without any payment app.
        String no = user.data("POST", "v1/orders/init", "product_id", productId, "appid", "YOUR_WECHAT_APP_ID",
                "trade_type", "APP", "pay_method", "wechat", "source", "gift_box").getAsJsonObject().get("out_trade_no").getAsString();
        Backend.markPaid(no);
        return no;
    }

    private static void assertNoOrder(Backend.User user) {
        // The order map is scanned while holding the state's lock; the assertion fails on the
        // first order whose owner is this user, and an empty map passes.
        synchronized (BackendServer.state) {
            for (State.Order order : BackendServer.state.orders.values()) assertNotEquals(user.uuid, order.user);
        }
    }

    private static int coins(Backend.User user) {
        // The coin balance is read from the profile's wealth object, which is where the backend
        // reports it.
        return user.data("GET", "v1/users/detail", "id", user.uuid).getAsJsonObject().getAsJsonObject("wealth").get("hi_coin").getAsInt();
    }

    private Host open(Class<?> screen) {
        return host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private Host showing(String text) {
        // The label quotes the text, so a timeout names what never appeared; the wait gives up
        // after 5000 ms.
        return host.until("\"" + text + "\"", 5000, () -> host.find(text) != null);
    }

    private String toast() {
        // Only the first toast shown since the last newToasts() call counts, and null means none
        // was shown.
        java.util.List<String> toasts = host.newToasts();
        return toasts.isEmpty() ? null : toasts.get(0);
    }

    /** P1: the products are listed and chosen; without WeChat the purchase stops before any order, and no coins come. */
    @Test
    public void rechargeListsProductsAndEndsUnpaidWithoutWeChat() {
        Backend.User me = login("13914000001", "充值者");
        open(PayActivity.class);
        showing("30元").tap("30元");
        assertEquals("立即支付 30 元", text("tv_submit"));

        host.tap("tv_submit");
        // The agreement check comes before the WeChat check, so the first submit is refused for
        // the unticked box alone.
        assertEquals("请优先同意支付协议~", toast());
        host.tap("rl_check").tap("tv_submit");
        assertEquals("您尚未安装微信客户端", toast());

        // Both refusals stop before the order request, so the backend holds no order for this user
        // and credits no coins.
        assertNoOrder(me);
        assertEquals(0, coins(me));
    }

    /** P1 bill list and pay result: an order left unpaid shows the failure, a paid one the success and its coins in the bill. */
    @Test
    public void payResultAndBillFollowTheOrder() {
        Backend.User me = login("13914000002", "看账单");
        // This order is made but never marked paid, so the result screen must report failure for
        // it.
        String unpaid = me.data("POST", "v1/orders/init", "product_id", "101", "appid", "YOUR_WECHAT_APP_ID", "trade_type", "APP",
                "pay_method", "wechat", "source", "gift_box").getAsJsonObject().get("out_trade_no").getAsString();
        host.start(new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra("pay_order_result_detail", unpaid));
        showing("订单编号：" + unpaid);
        assertEquals("支付失败", text("tv_pay_result_desc"));
        host.tap("tv_submit");
        assertEquals("联系客服", toast());
        host.tap("tv_back");

        String paid = paidOrder(me, "101");
        open(PayActivity.class);
        host.start(new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra("pay_order_result_detail", paid));
        showing("支付成功").tap("返回首页");
        // 返回首页 must close both the result screen and the PayActivity opened beneath it.
        assertFalse(host.top() instanceof PayActivity || host.top() instanceof PayResultActivity);

        open(PayActivity.class);
        // Product 101, once paid, credits 60 coins: the balance reads 60, and the bill shows +60
        // and 60嗒币.
        host.until("the balance", 5000, () -> "60".equals(text("tv_coin"))).tap("rl_pay_detail");
        assertTrue(host.top() instanceof PayDetailActivity);
        showing("+60");
        assertTrue(host.find("60嗒币") != null);
    }

    private Host chatWith(Backend.User me, Backend.User other) {
        String chatId = me.data("POST", "v1/chats", "target_id", other.uuid, "source", "call").getAsJsonObject().get("id").getAsString();
        host.start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("chat_id", chatId));
        // The test waits for the gift button, so that the chat screen has loaded before anyone
        // taps it.
        return host.until("the chat", 5000, () -> host.find("rl_gift") != null);
    }

    /** P2: without coins the gift sheet sends to the recharge, and nothing is paid. */
    @Test
    public void giftWithoutCoinsSendsToRecharge() {
        Backend.User her = Backend.user("13914000004", "收礼人");
        Backend.User poor = login("13914000005", "没钱的");
        chatWith(poor, her).tap("rl_gift");
        showing("玫瑰").tap("玫瑰").tap("tv_send");
        assertTrue(host.top() instanceof PayActivity);
        // The recipient's wallet still reads 0, which shows that the gift never went through.
        assertEquals("0", her.data("GET", "v1/incomes/wallet").getAsJsonObject().get("money").getAsString());
    }

    /** P3: the VIP packages and privileges are listed, buying stops without WeChat, and a paid VIP order shows on the screen. */
    @Test
    public void vipListsPackagesAndShowsPaidMembership() {
        Backend.User me = login("13914000006", "会员");
        open(VipActivity.class);
        showing("VIP会员3个月").tap("VIP会员3个月");
        // Choosing the three-month package sets the submit label to its price, 78元.
        assertEquals("立即支付78元", text("tv_submit"));
        showing("尊贵标识").tap("尊贵标识");
        assertTrue(Host.dialogs().get(0) instanceof VipBottomDialog);
        host.tap("tv_submit");
        assertEquals("您尚未安装微信客户端", toast());
        // Back closes the privilege sheet, and the main submit meets the same WeChat refusal.
        host.back().tap("tv_submit");
        assertEquals("您尚未安装微信客户端", toast());
        assertNoOrder(me);
        assertFalse(me.data("GET", "v1/users/detail", "id", me.uuid).getAsJsonObject().getAsJsonObject("wealth").get("is_vip").getAsBoolean());

        // Product 201 is the VIP purchase; the screen must show the vip_at date that the backend
        // reports after payment.
        paidOrder(me, "201");
        open(VipActivity.class);
        String until = me.data("GET", "v1/users/detail", "id", me.uuid).getAsJsonObject().getAsJsonObject("wealth").get("vip_at").getAsString();
        showing(until);
    }

    /** P4: income from a gift is withdrawn to the bound Alipay account; the wallet, the tips and the history show it. */
    @Test
    public void withdrawalGoesToTheBoundAccount() {
        Backend.User fan = Backend.user("13914000008", "粉丝");
        // The fan needs coins before giving, so a paid product 101 funds the gift.
        paidOrder(fan, "101");
        Backend.User me = login("13914000007", "主播");
        fan.data("POST", "/v1/gifts/give", "target_id", me.uuid, "gift_id", "2", "gift_count", "1", "scene_type", "Chat", "scene_id", "2");

        open(ObtainActivity.class);
        // After the gift, the wallet screen shows 100, the figure the withdrawal screen later
        // shows as 1.00元.
        host.until("the wallet", 5000, () -> "100".equals(text("tv_real_money")));
        host.tap("line_obtain_bind");
        host.tap("tv_submit");
        // The empty name is refused first; typing one into edit_name then binds the account.
        assertEquals("姓名不能为空~", toast());
        host.type("edit_name", "ali@example.com").tap("tv_submit");
        assertEquals("绑定成功", toast());
        host.back().tap("tv_tixian");
        showing("ali@example.com");
        assertEquals("1.00元", text("tv_obtain_money"));
        // Of the 1.00元 in income, 0.80 is what the withdrawal records, and the history later shows
        // 提现 0.80元.
        assertEquals("0.80", text("tv_real_my_money"));
        host.tap("tv_submit");
        assertEquals("提现成功~", toast());
        assertTrue(host.top() instanceof ObtainActivity);
        // After the withdrawal the backend wallet reads 0, and the app returns to ObtainActivity.
        assertEquals("0", me.data("GET", "v1/incomes/wallet").getAsJsonObject().get("money").getAsString());

        host.tap("line_obtain_detail");
        showing("么么哒");
        host.tap("ll_history");
        showing("提现 0.80元");
    }

    /** What the screens show when there is nothing yet: an empty bill, and a withdrawal with no bound account refused. */
    @Test
    public void emptyBillAndUnboundWithdrawalAreRefused() {
        Backend.User me = login("13914000009", "新人");
        open(PayDetailActivity.class);
        showing("暂无交易记录");

        open(ObtainTipsActivity.class).tap("tv_submit");
        // The refusal arrives only after a backend reply, so the test polls for the toast, and the
        // transfer list stays empty.
        host.until("the refusal", 5000, () -> "提现失败".equals(toast()));
        assertTrue(host.top() instanceof ObtainTipsActivity);
        assertEquals(0, me.data("GET", "v1/incomes/transfer_list", "page", "1").getAsJsonArray().size());
    }
}
