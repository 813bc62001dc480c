/*
 * Receives callbacks from the WeChat SDK for this app. onCreate and onNewIntent hand the launching
 * intent to the API shared through WXPayManager, whose handleIntent calls back onReq or onResp on
 * this activity. A request to show a message from WeChat is logged and closes the screen.
 * Responses of type 2 or 5 close it whatever their error code. Auth responses close it on every
 * error code except ERR_OK, which leaves the activity open.
 */
package com.selrero.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.selrero.App;
import com.selrero.utils.L;

/**
 * 微信第三方登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * 微信支付相关码
     */
    private static final int WX_PAY_SUCCESS = 0;
    private static final int WX_PAY_ERROR = -1;
    private static final int WX_PAY_CANCEL = -2;

    private boolean registering = false;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // The shared API is fetched with the application instance rather than this activity, and
        // handleIntent parses the intent and calls onReq or onResp on this handler.
        WXPayManager.getWXPayApi(App.getInstance()).handleIntent(this.getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent() calls would still return the intent the activity
        // was first started with.
        setIntent(intent);
        WXPayManager.getWXPayApi(App.getInstance()).handleIntent(intent, this);
    }

    @Override
    protected void onResume() {
        L.v(TAG, "onResume ::");
        super.onResume();
    }

    @Override
    protected void onPause() {
        L.v(TAG, "onPause ::");
        super.onPause();

        // Finishes on the first pause after launchPause is true, and clears the flag first so a
        // later pause does not finish again.
        if (launchPause) {
            launchPause = false;
            this.finish();
        }
    }

    private boolean launchPause = false;

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "onReq :: req = " + req);
        // Only COMMAND_SHOWMESSAGE_FROM_WX requests are acted on; every other request type is
        // ignored and leaves the activity open.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        // The cast expects the message's media object to be a WXAppExtendObject; any other media
        // type throws ClassCastException.
        WXAppExtendObject obj = (WXAppExtendObject) showReq.message.mediaObject;
        Log.i(TAG, "onReq :: goToShowMsg LaunchMiniToApp obj.extInfo = " + obj.extInfo);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp :: resp = " + resp);
        Log.i(TAG, "onResp :: errCode = " + resp.errCode);
        // For types 2 and 5 the error code is read but not checked, so every such response closes
        // the activity.
        if (resp.getType() == 2) {

            int errCode = resp.errCode;
            finish();

        } else if (resp.getType() == 5) {
            int errCode = resp.errCode;

            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {//auth
            L.v(TAG, "resp.errCode :: " + resp.errCode);
            // ERR_AUTH_DENIED, ERR_USER_CANCEL and unknown codes all finish; ERR_OK breaks without
            // finishing.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    L.v(TAG, "auth deny");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    L.v(TAG, "user cancel");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    break;
                default:
                    L.v(TAG, "----------- finish ----------");
                    finish();
                    break;
            }
        }
    }

}
