/*
 * Wraps three network calls, the cancellation check, account cancellation and the version lookup,
 * each enqueued asynchronously through XYRequestUtil and reported through one lambda. Each method
 * first tests its own idle flag and returns silently if a request of that kind is still in flight.
 * It then clears the flag, enqueues the call and sets the flag again in both onResponse and
 * onFailure. Callers get the response's data on success and null otherwise, so a null does not
 * tell an empty body apart from an HTTP error or, for the first two calls, a network failure. A
 * call dropped by the flag check never invokes its lambda.
 */
package com.selrero.main.setting.modle

import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.setting.update.XYVersionBean
import com.selrero.model.XYResponse
import com.selrero.utils.XYStringUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetupModel {

    companion object {
        /**
         * Each flag is true while its request is idle. They live in the companion object, so they
         * are shared by every caller. getVersionInfoEnd guards getVersionInfo.
         */
        private var getVersionInfoEnd = true
        private var getCheckAccountEnd = true
        private var getDestroyEnd = true

        /**
         * 注销 判断
         */
        fun checkAccount(init: (data: DestroyBean?) -> Unit) {
            if (!getCheckAccountEnd) {
                return
            }
            getCheckAccountEnd = false
            XYRequestUtil.getYXInstance().checkAccount()
                .enqueue(object : Callback<XYResponse<DestroyBean>> {
                    override fun onResponse(
                        call: Call<XYResponse<DestroyBean>>,
                        response: Response<XYResponse<DestroyBean>>
                    ) {
                        // The flag is reset before init runs, so init may start a new check from
                        // inside its own callback.
                        getCheckAccountEnd = true
                        // Only the HTTP status decides success here; the body's code field is not
                        // checked, unlike in getVersionInfo.
                        when (response.isSuccessful) {
                            true -> {
                                val body = response.body()?.data//返回数据
                                // For example, a 200 response whose data is null still yields
                                // init(null), the same as a 500.
                                if (body != null) {
                                    init.invoke(body)
                                } else {
                                    init.invoke(null)
                                }
                            }
                            false -> {
                                init.invoke(null)
                            }
                        }
                    }

                    // On transport failure the flag is reset and init receives null.
                    override fun onFailure(call: Call<XYResponse<DestroyBean>>, t: Throwable) {
                        getCheckAccountEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init.invoke(null)
                    }
                })
        }

        /**
         *  注销账号
         */
        fun destroyAccount(init: (data: CommonResponse?) -> Unit) {
            if (!getDestroyEnd) {
                return
            }
            // This uses its own flag, so a pending checkAccount does not block a cancellation
            // request.
            getDestroyEnd = false
            XYRequestUtil.getYXInstance().destroyAccount()
                .enqueue(object : Callback<XYResponse<CommonResponse>> {
                    override fun onResponse(
                        call: Call<XYResponse<CommonResponse>>,
                        response: Response<XYResponse<CommonResponse>>
                    ) {
                        // As in checkAccount, the flag is reset before init runs, so init may
                        // start another cancellation.
                        getDestroyEnd = true
                        when (response.isSuccessful) {
                            true -> {
                                val body = response.body()?.data//返回数据
                                if (body != null) {
                                    init.invoke(body)
                                } else {
                                    init.invoke(null)
                                }
                            }
                            false -> {
                                init.invoke(null)
                            }
                        }
                    }

                    override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                        getDestroyEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                        init.invoke(null)
                    }
                })
        }

        /**
         * 获取版本信息
         */
        fun getVersionInfo(version_num:String?,
            api_key:String?,
            channel_key:String?,
            init: (data: XYVersionBean?) -> Unit
        ) {
            // All three strings must be non-empty and no version request may be pending; otherwise
            // the method returns without calling init.
            if (XYStringUtils.isEmpty(version_num) || XYStringUtils.isEmpty(api_key)
                || XYStringUtils.isEmpty(channel_key) || !getVersionInfoEnd
            ) {
                return
            }
            getVersionInfoEnd = false
            // Only version_num is sent; api_key and channel_key act only as preconditions above.
            XYRequestUtil.getYXInstance().getAppVersions(version_num)
                .enqueue(object : Callback<XYResponse<XYVersionBean>> {
                    override fun onResponse(
                        call: Call<XYResponse<XYVersionBean>>,
                        response: Response<XYResponse<XYVersionBean>>
                    ) {
                        getVersionInfoEnd = true
                        // Success needs both an HTTP success and a body code of 0. For example, a
                        // 200 whose code is 1 yields init(null), and a missing body gives a null
                        // code, which does not equal 0.
                        when (response.isSuccessful && response.body()?.code==0) {
                            true -> {
                                val body = response.body()?.data//返回数据
                                if (body != null) {
                                    init.invoke(body)
                                } else {
                                    init.invoke(null)
                                }
                            }
                            false -> {
                                init.invoke(null)
                            }
                        }
                    }

                    // Failure resets the flag without calling init.
                    override fun onFailure(call: Call<XYResponse<XYVersionBean>>, t: Throwable) {
                        getVersionInfoEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                    }
                })
        }

    }

}
