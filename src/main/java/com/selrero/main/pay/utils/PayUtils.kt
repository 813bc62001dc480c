/*
 * Turns an order's WeChat prepay data into a Tencent OpenSDK PayReq and sends it through the API
 * that WXPayManager returns for the app context, logging what the send call reports.
 */
package com.selrero.main.pay.utils

import android.content.Context

import com.tencent.mm.opensdk.modelpay.PayReq
import com.selrero.App
import com.selrero.base.pay.bean.OrderBean
import com.selrero.utils.L
import com.selrero.wxapi.WXPayManager

import kotlin.jvm.JvmStatic

object PayUtils {
    const val TAG = "PayUtils"

    @JvmStatic
    fun pay(orderBean: OrderBean?): String {
        // A null order sends nothing. Every path returns an empty string, so callers cannot learn
        // the payment outcome from the return value.
        if (orderBean == null) {
            return ""
        }
        val mContext: Context = App.getInstance()
        val msgApi = WXPayManager.getWXPayApi(mContext)
        val appPayRequest = PayReq()
        try {
            // Fields are copied only when prepay data exists. Otherwise the still-empty PayReq is
            // sent below anyway.
            if (orderBean.wechat?.prepay != null) {
                appPayRequest.appId = orderBean.wechat!!.prepay?.appid
                appPayRequest.partnerId = orderBean.wechat!!.prepay?.partnerid
                appPayRequest.prepayId = orderBean.wechat!!.prepay?.prepay_id
                appPayRequest.packageValue = orderBean.wechat!!.prepay?.realPackages
                appPayRequest.nonceStr = orderBean.wechat!!.prepay?.noncestr
                appPayRequest.timeStamp = orderBean.wechat!!.prepay?.timestamp
                appPayRequest.sign = orderBean.wechat!!.prepay?.sign
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If msgApi is null, the safe call skips sendReq and the log shows null instead of a send
        // result.
        L.i(
            TAG,
            "pay result -> " + msgApi?.sendReq(appPayRequest)
        )
        return ""
    }
}
