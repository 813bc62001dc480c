/*
 * Keeps one WeChat Open SDK client for the whole process, created and registered on first request,
 * alongside payment result code constants.
 */
package com.selrero.wxapi

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.jvm.JvmStatic

object WXPayManager {

    const val WX_SUCCESS = 0

    const val WX_ERROR = -1

    const val WX_CANCEL = -2

    private var payApi: IWXAPI? = null

    private var wxReq = PayReq()

    const val TAG = "WXPayManager"

    private var wxPrepayId: String? = null

    @JvmStatic
    fun getWXPayApi(context: Context): IWXAPI? {
        // Built only on the first call; later calls return the cached client and ignore their
        // context argument.
        if (null == payApi) {
            payApi = WXAPIFactory.createWXAPI(context.applicationContext, "YOUR_WX_APP_ID", true)
            payApi?.registerApp("YOUR_WX_APP_ID")
        }
        return payApi
    }

    @JvmStatic
    fun pay(source: String) {

    }

}
