/*
 * Wraps the payment and gift endpoints of `XYRequestUtil.getYXInstance()` and hands each result to
 * an `init` callback, passing null for any HTTP failure, nonzero `code`, missing `data` or network
 * error. Most request methods share one pattern: a companion-level Boolean flag blocks a second
 * call while one is pending, and both `onResponse` and `onFailure` set it back to true. The gift
 * list, the "vip" and "default" product lists and the privilege list are also cached in `S` as
 * Gson JSON. The `...FromLocal` methods read that cache first and only go to the network when the
 * stored string is empty.
 */
package com.selrero.main.pay.model

import com.google.gson.reflect.TypeToken
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.pay.bean.OrderBean
import com.selrero.base.pay.bean.OrderResultDetailBean
import com.selrero.common.sharePreference.S
import com.selrero.main.pay.bean.GiftBean
import com.selrero.main.pay.bean.PayTaBiBean
import com.selrero.main.pay.bean.ProductBean
import com.selrero.main.pay.bean.ProductConfigWrapperBean
import com.selrero.main.pay.bean.ProductPrivilegeBean
import com.selrero.main.pay.bean.SendGiftBean
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no instance state; every member is in the companion object, so all callers share the same
 * in-flight flags.
 */
class PayModel {
    /**
     * The flags declared here are plain vars with no locking; each one is cleared before its
     * request is enqueued and set back to true in that request's callbacks.
     */
    companion object {
        /**
         * 获取礼物列表
         */
        private var getGiftListEnd = true
        /**
         * A call is dropped silently, with no callback, when `box_name` is empty or an earlier
         * gift-list request has not finished, so callers must not wait on `init` in those cases.
         */
        fun getGiftList(box_name: String?, init: (list: List<GiftBean>?) -> Unit) {
            if (XYStringUtils.isEmpty(box_name) || !getGiftListEnd) return
            // Set before `enqueue`, so a second call made before this one's callback runs returns
            // at the guard above.
            getGiftListEnd = false
            XYRequestUtil.getYXInstance().getGiftList(box_name)
                .enqueue(object : Callback<XYResponse<List<GiftBean>>> {
                    override fun onResponse(
                        call: Call<XYResponse<List<GiftBean>>>,
                        response: Response<XYResponse<List<GiftBean>>>
                    ) {
                        // Reset first, before any branching, so every response outcome reopens the
                        // method for the next call.
                        getGiftListEnd = true
                        // A reply that arrives with HTTP success but a nonzero `code` is treated
                        // like a failed request and yields null.
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val list = response.body()?.data
                            if (list != null) {
                                // Only the "msg" box is written to the cache key that
                                // `getGiftListFromLocal` reads; lists for other box names are
                                // returned but not stored.
                                if (box_name == "msg") {
                                    S.putString(
                                        "xy_message_gift_data",
                                        XYGsonUtil.getGson().toJson(list)
                                    )
                                }
                                // Called after the cache write, so a reader of `S` inside `init`
                                // already sees the new list.
                                init(list)
                            } else init(null)
                        }
                    }

                    // On failure init is called with null after the error text from
                    // getExceptionText.
                    override fun onFailure(call: Call<XYResponse<List<GiftBean>>>, t: Throwable) {
                        // Reset on failure as well, otherwise one network error would block every
                        // later gift-list request.
                        getGiftListEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }

        /**
         * 获取礼物列表的本地数据
         */
        @JvmStatic
        fun getGiftListFromLocal(box_name: String?, init: (list: List<GiftBean>?) -> Unit) {
            // Always reads the key that `getGiftList` fills for the "msg" box, whatever `box_name`
            // the caller passes.
            val giftDatacc = S.getString("xy_message_gift_data", "")
            if (!XYStringUtils.isEmpty(giftDatacc)) {
                try {
                    // The `TypeToken` keeps the generic list type so Gson builds `GiftBean`
                    // objects rather than untyped maps.
                    val listType: Type = object : TypeToken<List<GiftBean?>?>() {}.getType()
                    // If parsing throws, the exception is only printed and `init` is never called,
                    // so a caller gets no callback for a stored string that cannot be read.
                    init(XYGsonUtil.getGson().fromJson(giftDatacc, listType))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // An empty cache falls through to the network call for "msg", which also fills the
                // cache, so later calls are answered locally; this path is still subject to that
                // method's in-flight guard.
                getGiftList("msg", init)
            }
        }


        /**
         * 送礼物
         */
        private var sendGiftEnd = true
        /**
         * Only `target_id` and `gift_id` are checked for emptiness; `gift_count`, `scene_type` and
         * `scene_id` are passed on as they are, nulls included.
         */
        fun sendGift(
            target_id: String?,
            gift_id: String?,
            gift_count: String?,
            scene_type: String?,
            scene_id: String?,
            init: (giftSendResultBean: SendGiftBean?) -> Unit
        ) {
            // A blocked or invalid call returns without calling `init`, just as in `getGiftList`.
            if (XYStringUtils.isEmpty(target_id) || XYStringUtils.isEmpty(gift_id) || !sendGiftEnd) return
            sendGiftEnd = false
            XYRequestUtil.getYXInstance()
                .sendGift(target_id, gift_id, gift_count, scene_type, scene_id)
                .enqueue(object : Callback<XYResponse<SendGiftBean>> {
                    override fun onResponse(
                        call: Call<XYResponse<SendGiftBean>>,
                        response: Response<XYResponse<SendGiftBean>>
                    ) {
                        // Reset before the body is read, so every response outcome reopens the
                        // method.
                        sendGiftEnd = true
                        val body = response.body()
                        // On an unsuccessful HTTP status, `init(null)` runs first; after that, a
                        // body with code 10001 shows its `msg` as a toast, and the code is logged.
                        if (!response.isSuccessful()) {
                            init(null)
                            if (body?.code == 10001) {
                                XYToastUtil.show(body.msg.toString())
                            }
                            L.v("selrero_tag", "送礼物失败 :: ${body?.code}")
                        } else {
                            val data = body?.data
                            // Success needs both a non-null `data` and `code` 0; for example, a
                            // body with code 0 but no data goes to the failure branch.
                            if (data != null && body?.code == 0) {
                                L.v(
                                    "selrero_tag",
                                    "送礼物成功 :: ${data.toJson()}"
                                )
                                init(data)
                            } else {
                                init(null)
                                // Same handling as the HTTP-failure branch: code 10001 shows the
                                // server's message as a toast, and every other code is only
                                // logged.
                                if (body?.code == 10001) {
                                    XYToastUtil.show(body.msg.toString())
                                }
                                L.v(
                                    "selrero_tag",
                                    "送礼物失败 :: ${body?.code}"
                                )
                            }
                        }
                    }

                    override fun onFailure(call: Call<XYResponse<SendGiftBean>>, t: Throwable) {
                        sendGiftEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }
                })
        }

        /**
         * 充值明细
         */
        private var getPayDetailsEnd = true
        /**
         * `page` is sent as given; there is no empty check here, and only the in-flight flag can
         * block the call.
         */
        fun getPayDetailList(page: String, init: (list: List<ProductBean>?) -> Unit) {
            if (!getPayDetailsEnd) return
            getPayDetailsEnd = false
            XYRequestUtil.getYXInstance().getPayDetailList(page)
                .enqueue(object : Callback<XYResponse<List<ProductBean>>> {
                    override fun onResponse(
                        call: Call<XYResponse<List<ProductBean>>>,
                        response: Response<XYResponse<List<ProductBean>>>
                    ) {
                        getPayDetailsEnd = true
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val list = response.body()?.data
                            if (list != null) {
                                init(list)
                            } else init(null)
                        }
                    }

                    override fun onFailure(call: Call<XYResponse<List<ProductBean>>>, t: Throwable) {
                        getPayDetailsEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }

        /**
         * 获取支付产品列表
         */
        fun getProductsList(box_name: String?, init: (list: List<ProductBean>?) -> Unit) {
            // Has no in-flight flag, so every call with a non-empty `box_name` sends a request,
            // even while an earlier one is still pending.
            if (XYStringUtils.isEmpty(box_name)) return
            XYRequestUtil.getYXInstance().getPayProducts(box_name)
                .enqueue(object : Callback<XYResponse<List<ProductBean>>> {
                    override fun onResponse(
                        call: Call<XYResponse<List<ProductBean>>>,
                        response: Response<XYResponse<List<ProductBean>>>
                    ) {
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val list = response.body()?.data
                            if (list != null) {
                                // Only "vip" and "default" are cached, each under its own key that
                                // one of the `...FromLocal` readers below uses; any other box name
                                // is returned without being stored.
                                if (box_name == "vip") {
                                    S.putString(
                                        "pay_product_vip",
                                        XYGsonUtil.getGson().toJson(list)
                                    )
                                } else if (box_name == "default") {
                                    S.putString(
                                        "pay_product_default",
                                        XYGsonUtil.getGson().toJson(list)
                                    )
                                }
                                init(list)
                            } else init(null)
                        }
                    }

                    override fun onFailure(call: Call<XYResponse<List<ProductBean>>>, t: Throwable) {
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }

        /**
         * 获取VIP产品列表的本地数据
         */
        @JvmStatic
        fun getProductVipFromLocal(init: (list: List<ProductBean>?) -> Unit) {
            // Reads the list that `getProductsList("vip", ...)` stores.
            val giftDatacc = S.getString("pay_product_vip", "")
            if (!XYStringUtils.isEmpty(giftDatacc)) {
                try {
                    val listType: Type = object : TypeToken<List<ProductBean?>?>() {}.getType()
                    // A parse failure is printed and swallowed, so `init` is not called in that
                    // case.
                    init(XYGsonUtil.getGson().fromJson(giftDatacc, listType))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Empty cache: fetch over the network, which also stores the list under
                // "pay_product_vip" for the next local read.
                getProductsList("vip", init)
            }
        }

        /**
         * 获取默认产品列表的本地数据
         */
        @JvmStatic
        fun getProductDefaultFromLocal(init: (list: List<ProductBean>?) -> Unit) {
            // Same flow as `getProductVipFromLocal`, using the key that
            // `getProductsList("default", ...)` writes.
            val giftDatacc = S.getString("pay_product_default", "")
            if (!XYStringUtils.isEmpty(giftDatacc)) {
                try {
                    val listType: Type = object : TypeToken<List<ProductBean?>?>() {}.getType()
                    init(XYGsonUtil.getGson().fromJson(giftDatacc, listType))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // This network fallback also fills "pay_product_default", so the next call is
                // answered from the cache.
                getProductsList("default", init)
            }
        }

        /**
         * 调起支付
         */
        private var toPayEnd = true
        fun toPay(
            product_id: String?,
            appid: String?,
            trade_type: String?,
            pay_method: String?,
            source: String?,
            init: (orderBean: OrderBean?) -> Unit
        ) {
            // All five parameters must be non-empty and no payment request may be pending;
            // otherwise the call ends silently without `init`.
            if (XYStringUtils.isEmpty(product_id)
                || XYStringUtils.isEmpty(appid)
                || XYStringUtils.isEmpty(trade_type)
                || XYStringUtils.isEmpty(pay_method)
                || XYStringUtils.isEmpty(source)
                || !toPayEnd
            ) return
            // Blocks repeated calls until the server has answered this order request or the
            // request has failed.
            toPayEnd = false
            XYRequestUtil.getYXInstance()
                .toPay(product_id, appid, trade_type, pay_method, source)
                .enqueue(object : Callback<XYResponse<OrderBean>> {
                    override fun onResponse(
                        call: Call<XYResponse<OrderBean>>,
                        response: Response<XYResponse<OrderBean>>
                    ) {
                        // Reset on every response, so a failed order can be retried right away.
                        toPayEnd = true
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val mOrderBean = response.body()?.data
                            if (mOrderBean != null) {
                                init(mOrderBean)
                            } else init(null)
                        }
                    }

                    override fun onFailure(call: Call<XYResponse<OrderBean>>, t: Throwable) {
                        toPayEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }

        /**
         * 获取订单支付结果
         */
        private var getOrderDetailEnd = true
        fun getOrderResultDetail(
            out_trade_no: String?,
            init: (orderResultDetailBean: OrderResultDetailBean?) -> Unit
        ) {
            // Needs a non-empty `out_trade_no`; while a result query is pending, further queries
            // are dropped without a callback.
            if (XYStringUtils.isEmpty(out_trade_no) || !getOrderDetailEnd) return
            getOrderDetailEnd = false
            XYRequestUtil.getYXInstance().getOrderResultDetail(out_trade_no)
                .enqueue(object : Callback<XYResponse<OrderResultDetailBean>> {
                    override fun onResponse(
                        call: Call<XYResponse<OrderResultDetailBean>>,
                        response: Response<XYResponse<OrderResultDetailBean>>
                    ) {
                        // Reset before the result is checked, so a caller polling the order result
                        // can send its next query from inside `init`.
                        getOrderDetailEnd = true
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val orderResultDetailBean = response.body()?.data
                            if (orderResultDetailBean != null) {
                                init(orderResultDetailBean)
                            } else init(null)
                        }
                    }

                    override fun onFailure(
                        call: Call<XYResponse<OrderResultDetailBean>>,
                        t: Throwable
                    ) {
                        getOrderDetailEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }

        /**
         * 充值详情
         */
        private var getPayDetailEnd = true
        fun getPayDetail(
            order_id: String?,
            init: (list: List<GiftBean>?) -> Unit
        ) {
            // Uses its own flag, `getPayDetailEnd`, so it does not block, and is not blocked by,
            // `getGiftList`.
            if (XYStringUtils.isEmpty(order_id) || !getPayDetailEnd) return
            getPayDetailEnd = false
            XYRequestUtil.getYXInstance().getGiftList(order_id)
                .enqueue(object : Callback<XYResponse<List<GiftBean>>> {
                    override fun onResponse(
                        call: Call<XYResponse<List<GiftBean>>>,
                        response: Response<XYResponse<List<GiftBean>>>
                    ) {
                        getPayDetailEnd = true
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val list = response.body()?.data
                            if (list != null) {
                                init(list)
                            } else init(null)
                        }
                    }

                    override fun onFailure(call: Call<XYResponse<List<GiftBean>>>, t: Throwable) {
                        getPayDetailEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }


        /**
         * 获取 TaBi 列表
         */
        private var getTaBiListEnd = true
        /**
         * The page number is sent as given; only a pending TaBi request can block the call.
         */
        fun getTaBiList(page: Int, init: (list: List<PayTaBiBean>?) -> Unit) {
            if (!getTaBiListEnd) return
            getTaBiListEnd = false
            XYRequestUtil.getYXInstance().getTaBiList(page)
                .enqueue(object : Callback<XYResponse<List<PayTaBiBean>>> {
                    override fun onResponse(
                        call: Call<XYResponse<List<PayTaBiBean>>>,
                        response: Response<XYResponse<List<PayTaBiBean>>>
                    ) {
                        getTaBiListEnd = true
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val list = response.body()?.data
                            if (list != null) {
                                init(list)
                            } else init(null)
                        }
                    }

                    override fun onFailure(
                        call: Call<XYResponse<List<PayTaBiBean>>>,
                        t: Throwable
                    ) {
                        getTaBiListEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }


        /**
         * 产品的权益说明列表
         */
        private var getProductPrivilegeEnd = true
        /**
         * Takes no parameters; the in-flight flag is the only guard.
         */
        fun getProductPrivilegeList(init: (list: List<ProductPrivilegeBean>?) -> Unit) {
            if (!getProductPrivilegeEnd) return
            getProductPrivilegeEnd = false
            XYRequestUtil.getYXInstance().getProductPrivilegeList()
                .enqueue(object : Callback<XYResponse<List<ProductConfigWrapperBean>>> {
                    override fun onResponse(
                        call: Call<XYResponse<List<ProductConfigWrapperBean>>>,
                        response: Response<XYResponse<List<ProductConfigWrapperBean>>>
                    ) {
                        // Reset before parsing, so the local reader's fallback can trigger a fresh
                        // request after this one completes.
                        getProductPrivilegeEnd = true
                        if (!response.isSuccessful() || response.body().code != 0) {
                            init(null)
                        } else {
                            val list = response.body()?.data
                            // Only the first wrapper is used, and its `privilege` list must be
                            // non-null and non-empty; for example, if `data` holds three wrappers
                            // and the first has an empty privilege list, `init(null)` is called
                            // even when the other two have entries.
                            if (list != null && list.size > 0 && list[0].product_config?.privilege != null && list[0].product_config?.privilege?.size ?: 0 > 0) {
                                S.putString(
                                    "vip_privilege_desc",
                                    XYGsonUtil.getGson().toJson(list[0].product_config?.privilege)
                                )
                                // The same list that was just serialized under
                                // "vip_privilege_desc" is passed to `init`, so the cache and the
                                // callback hold the same entries.
                                init(list[0].product_config?.privilege)
                            } else init(null)
                        }
                    }

                    override fun onFailure(
                        call: Call<XYResponse<List<ProductConfigWrapperBean>>>,
                        t: Throwable
                    ) {
                        getProductPrivilegeEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init(null)
                    }

                })
        }


        /**
         * 获取产品权益说明列表的本地数据
         */
        @JvmStatic
        fun getProductPrivilegeFromLocal(init: (list: List<ProductPrivilegeBean>?) -> Unit) {
            // Reads the privilege list that `getProductPrivilegeList` stores; only a non-empty
            // list is ever written there.
            val vipPrivilegeData = S.getString("vip_privilege_desc", "")
            if (!XYStringUtils.isEmpty(vipPrivilegeData)) {
                try {
                    val listType: Type = object : TypeToken<List<ProductPrivilegeBean?>?>() {}.getType()
                    // A parse failure is printed and swallowed, so `init` is not called in that
                    // case.
                    init(XYGsonUtil.getGson().fromJson(vipPrivilegeData, listType))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // When nothing is stored, the network call runs and caches a non-empty result; a
                // null or empty result is not stored, so the next local read goes to the network
                // again.
                getProductPrivilegeList(init)
            }
        }


    }
}
