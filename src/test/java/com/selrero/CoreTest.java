package com.selrero;

import static org.junit.Assert.assertEquals;

import com.selrero.base.network.XYRequestUtil;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.pay.bean.SendGiftBean;
import com.selrero.model.XYResponse;
import com.selrero.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit2.Response;

/** The rules the core classes rest on: the request's token, the error text. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() {
        Backend.start();
        XYRequestUtil.token = null;
        XYRequestUtil.user_id = null;
    }

    /** Without a token the backend refuses; UserBean.toLocal() hands the login's token on to the next request. */
    @Test
    public void theStoredLoginsTokenGoesOutWithTheNextRequest() throws IOException {
        Backend.User me = Backend.user("13900000401", "core");
        assertEquals(401, XYRequestUtil.getYXInstance().getMemeberById(me.uuid).execute().code());

        UserBean user = new UserBean();
        user.setUuid(me.uuid);
        user.setToken(me.token);
        user.toLocal();
        Response<XYResponse<UserBean>> answer = XYRequestUtil.getYXInstance().getMemeberById(me.uuid).execute();
        assertEquals(0, answer.body().code);
        assertEquals("core", answer.body().data.getNickname());
        assertEquals(me.uuid, UserBean.get().getUuid());
    }

    /** A refused answer shows its msg; an answer without a body shows "网络错误". */
    @Test
    public void errorTextShowsTheAnswersMessageElseNetworkError() throws IOException {
        Backend.User me = Backend.user("13900000402", "core");
        String target = Backend.user("13900000403", "收礼").uuid;
        XYRequestUtil.token = me.token;
        // a new user has no coins
        Response<XYResponse<SendGiftBean>> refused = XYRequestUtil.getYXInstance().sendGift(target, "1", "1", "Chat", "").execute();
        assertEquals("嗒币不足，请充值~", XYRequestUtil.getErrorText(null, refused));
        assertEquals("嗒币不足，请充值~", ShadowToast.getTextOfLatestToast());

        XYRequestUtil.token = "expired";
        assertEquals("网络错误", XYRequestUtil.getErrorText(null, XYRequestUtil.getYXInstance().getMemeberById(target).execute()));
    }
}
