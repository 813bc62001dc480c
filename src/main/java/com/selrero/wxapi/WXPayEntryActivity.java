/*
 * Handles WeChat payment results. onCreate builds an IWXAPI for WP_APP_ID and passes it the launch
 * intent, and onNewIntent passes each later intent to the same instance, which calls back onResp.
 * A pay response is logged as JSON, then success, cancel or failure shows a toast and posts an
 * EventPayBean on the event bus before the activity finishes. Requests are ignored.
 */
package com.selrero.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selrero.main.pay.bean.EventPayBean;
import com.selrero.utils.L;
import com.selrero.utils.XYEventBusUtil;
import com.selrero.utils.XYGsonUtil;
import com.selrero.utils.XYToastUtil;

/**
 * 微信支付类
 * 类描述：微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WP_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    private static final String TAG = "WXPayEntryActivity";

    /**
     * 微信支付相关码
     */
    private static final int WX_PAY_SUCCESS = 0;
    private static final int WX_PAY_ERROR = -1;
    private static final int WX_PAY_CANCEL = -2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WP_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Relies on api from onCreate; onNewIntent only reaches an instance that has already been
        // created.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        L.i("WXPayEntryActivitytemp", "resp = " + XYGsonUtil.getInstance().toJson(baseResp));

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A pay-type response that is not a PayResp returns here, so the activity is not
            // finished.
            if (!(baseResp instanceof PayResp)) {
                return;
            }

            // All three outcomes post an EventPayBean built with no arguments; only the toast text
            // tells them apart, and the failure toast adds errCode and errStr.
            switch (baseResp.errCode) {
                case WX_PAY_SUCCESS:
                    XYToastUtil.show("支付成功");
                    //支付成功
                    XYEventBusUtil.Companion.post(new EventPayBean());
                    break;
                case WX_PAY_CANCEL:
                    XYToastUtil.show("支付取消");
                    //支付取消
                    XYEventBusUtil.Companion.post(new EventPayBean());
                    break;
                case WX_PAY_ERROR:
                    XYToastUtil.show("支付失败 " + baseResp.errCode + "  " + baseResp.errStr);
                    //支付失败
                    XYEventBusUtil.Companion.post(new EventPayBean());
                    break;
                // Any other code shows no toast and posts no event, but still reaches finish
                // below.
                default:
                    //不处理
                    break;

            }

            // Only pay responses finish the activity; other response types leave it open.
            finish();
        }
    }

}
