/*
 * Wraps seven backend calls for wallet details, withdrawal details and submission, income and
 * withdrawal history pages, account binding and real-name submission. Each call is built from
 * XYRequestUtil.getYXInstance() and enqueued asynchronously with a Retrofit Callback. Each method
 * owns one private boolean flag in the companion object. The flag is cleared before enqueueing and
 * set again first thing in onFailure and onResponse, so a second call to the same method while one
 * is in flight returns without sending anything or invoking its lambda. Success means an HTTP
 * success whose body code is 0; its data field, possibly null, is handed to the caller's lambda,
 * while non-zero codes and HTTP errors hand it null.
 */
package com.selrero.main.obtain.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.obtain.bean.ObtainIncomeListBean
import com.selrero.main.obtain.bean.ObtainTiXianDetailBean
import com.selrero.main.obtain.bean.ObtainTiXianItemBean
import com.selrero.main.obtain.bean.ObtainWalletDetailBean
import com.selrero.model.XYResponse
import com.selrero.utils.L
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no instance state; all members sit in the companion object, so the busy flags are shared
 * by every caller in the process, not kept per screen.
 */
class ObtainModel {

    companion object {

        /**
         * True means no wallet-detail request is pending; it starts true so the first call goes
         * through.
         */
        private var getWalletDetailEnd = true
        fun getWalletDetail(init: (ObtainWalletDetailBean?) -> Unit) {
            // A call made while a request is pending is dropped and its lambda is never called, so
            // a caller must not wait on it to clear a loading state.
            if (!getWalletDetailEnd) {
                return
            }

            getWalletDetailEnd = false


            XYRequestUtil.getYXInstance()
                .getWalletDetail()
                .enqueue(object : Callback<XYResponse<ObtainWalletDetailBean>> {
                    override fun onFailure(call: Call<XYResponse<ObtainWalletDetailBean>>, t: Throwable) {
                        // Reset on failure too; without this, one network error would leave the
                        // flag false and block every later wallet-detail request.
                        getWalletDetailEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<XYResponse<ObtainWalletDetailBean>>,
                        response: Response<XYResponse<ObtainWalletDetailBean>>
                    ) {
                        // Reset before init runs, so the lambda may itself start another
                        // wallet-detail request without being dropped by the guard.
                        getWalletDetailEnd = true
                        // For non-2xx responses Retrofit's body() is null, so the code is read
                        // through a safe call; for example, HTTP 200 with code 1 goes to the else
                        // branch and yields null.
                        if (response.isSuccessful && response.body()?.code == 0) {
                            // let is used without ?., so the block runs even when body or data is
                            // null; both branches amount to passing data as it is, so code 0 with
                            // no data reaches the caller as null, the same as an error.
                            response.body()?.data.let { it ->
                                if (it != null) {
                                    init(it)
                                } else {
                                    init(null)
                                }
                            }
                        } else {
                            init(null)
                        }
                    }
                })
        }


        /**
         * Guards getTiXianDetail the same way; because each method has its own flag, different
         * kinds of request can be pending at the same time.
         */
        private var getTiXianDetailEnd = true

        /**
         * Follows getWalletDetail step for step and differs only in the endpoint called and the
         * result type.
         */
        fun getTiXianDetail(init: (ObtainTiXianDetailBean?) -> Unit) {
            if (!getTiXianDetailEnd) {
                return
            }

            getTiXianDetailEnd = false


            XYRequestUtil.getYXInstance()
                .getTiXianDetail()
                .enqueue(object : Callback<XYResponse<ObtainTiXianDetailBean>> {
                    override fun onFailure(call: Call<XYResponse<ObtainTiXianDetailBean>>, t: Throwable) {
                        getTiXianDetailEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<XYResponse<ObtainTiXianDetailBean>>,
                        response: Response<XYResponse<ObtainTiXianDetailBean>>
                    ) {
                        getTiXianDetailEnd = true
                        if (response.isSuccessful && response.body()?.code == 0) {
                            response.body()?.data.let { it ->
                                if (it != null) {
                                    init(it)
                                } else {
                                    init(null)
                                }
                            }
                        } else {
                            init(null)
                        }
                    }
                })
        }


        /**
         * Busy flag for postTiXian; while it is false, repeated submits are ignored, so a fast
         * double tap sends only one withdrawal request.
         */
        private var postTiXianEnd = true

        fun postTiXian(init: (CommonResponse?) -> Unit) {
            if (!postTiXianEnd) {
                return
            }

            postTiXianEnd = false


            XYRequestUtil.getYXInstance()
                .postTiXian()
                .enqueue(object : Callback<XYResponse<CommonResponse>> {
                    override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                        postTiXianEnd = true
                        // Here the lambda receives null for a network failure as well, before the
                        // error text call, so the caller sees the same result as for a rejected
                        // code.
                        init(null)
                        XYRequestUtil.getExceptionText("请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<XYResponse<CommonResponse>>,
                        response: Response<XYResponse<CommonResponse>>
                    ) {
                        postTiXianEnd = true
                        if (response.isSuccessful && response.body()?.code == 0) {
                            response.body()?.data.let { it ->
                                if (it != null) {
                                    init(it)
                                } else {
                                    init(null)
                                }
                            }
                        } else {
                            init(null)
                        }
                    }
                })
        }


        private var getInComeListEnd = true
        /**
         * 获取收益明细
         * @param page
         * @param init
         */
        fun getInComeList(page: Int, init: (List<ObtainIncomeListBean>?) -> Unit) {
            if (!getInComeListEnd) {
                return
            }

            getInComeListEnd = false

            XYRequestUtil.getYXInstance()
                .getInComeList(page)
                .enqueue(object : Callback<XYResponse<List<ObtainIncomeListBean>>> {
                    override fun onFailure(call: Call<XYResponse<List<ObtainIncomeListBean>>>, t: Throwable) {

                        getInComeListEnd = true

                        init(null)
                        // This method and getTiXianList report through makeExceptionText and
                        // makeErrorText, whereas the methods above call getExceptionText.
                        XYRequestUtil.makeExceptionText("请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<XYResponse<List<ObtainIncomeListBean>>>,
                        response: Response<XYResponse<List<ObtainIncomeListBean>>>
                    ) {

                        getInComeListEnd = true

                        if (response.isSuccessful && response.body()?.code == 0) {

                            response.body()?.data.let {
                                // Logs the raw data list at verbose level before it is passed on,
                                // including when it is null.
                                L.v("RoomModel", "getRoomList :: -> ${response.body()?.data}")
                                if (it != null) {
                                    init(it)
                                } else {
                                    init(null)
                                }
                            }
                        } else {
                            init(null)
                            // Runs after init(null), so the error report follows the caller's
                            // handling of the null result.
                            XYRequestUtil.makeErrorText(response)
                        }
                    }
                })
        }


        private var getTiXianListEnd = true

        /**
         * Same paging and single-flag rule as getInComeList: a call for any page is dropped while
         * an earlier page is still pending.
         */
        fun getTiXianList(page: Int, init: (List<ObtainTiXianItemBean>?) -> Unit) {
            if (!getTiXianListEnd) {
                return
            }

            getTiXianListEnd = false

            XYRequestUtil.getYXInstance()
                .getTiXianList(page)
                .enqueue(object : Callback<XYResponse<List<ObtainTiXianItemBean>>> {
                    override fun onFailure(call: Call<XYResponse<List<ObtainTiXianItemBean>>>, t: Throwable) {

                        getTiXianListEnd = true

                        init(null)
                        XYRequestUtil.makeExceptionText("请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<XYResponse<List<ObtainTiXianItemBean>>>,
                        response: Response<XYResponse<List<ObtainTiXianItemBean>>>
                    ) {

                        // Reset before the list is delivered, so a lambda that loads the next page
                        // on arrival is not blocked by this request.
                        getTiXianListEnd = true

                        if (response.isSuccessful && response.body()?.code == 0) {

                            response.body()?.data.let {
                                L.v("RoomModel", "getRoomList :: -> ${response.body()?.data}")
                                if (it != null) {
                                    init(it)
                                } else {
                                    init(null)
                                }
                            }
                        } else {
                            init(null)
                            XYRequestUtil.makeErrorText(response)
                        }
                    }
                })
        }


        private var bindTiXianAccountEnd = true


        /**
         * account may be null and is forwarded as it is together with source; neither value is
         * checked here.
         */
        fun bindTiXianAccount(account: String?, source: String, init: (CommonResponse?) -> Unit) {
            if (!bindTiXianAccountEnd) {
                return
            }

            bindTiXianAccountEnd = false


            XYRequestUtil.getYXInstance()
                .bindTiXianAccount(account, source)
                .enqueue(object : Callback<XYResponse<CommonResponse>> {
                    override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                        bindTiXianAccountEnd = true
                        XYRequestUtil.getExceptionText("请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<XYResponse<CommonResponse>>,
                        response: Response<XYResponse<CommonResponse>>
                    ) {
                        bindTiXianAccountEnd = true
                        if (response.isSuccessful && response.body()?.code == 0) {
                            // A successful bind with code 0 but no data still reaches the caller
                            // as null, so null alone does not show whether the server rejected the
                            // request.
                            response.body()?.data.let { it ->
                                if (it != null) {
                                    init(it)
                                } else {
                                    init(null)
                                }
                            }
                        } else {
                            init(null)
                        }
                    }
                })
        }


        private var postRealNameEnd = true

        /**
         * The three strings go to the endpoint unchecked, so an empty user_name, id_card or url is
         * still sent.
         */
        fun postRealName(user_name: String, id_card: String, url: String, init: (CommonResponse?) -> Unit) {
            if (!postRealNameEnd) {
                return
            }

            postRealNameEnd = false


            XYRequestUtil.getYXInstance()
                .postRealName(user_name, id_card, url)
                .enqueue(object : Callback<XYResponse<CommonResponse>> {
                    override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                        postRealNameEnd = true
                        // As in postTiXian, a network failure reports null to the lambda, which
                        // otherwise happens only on a non-zero code, an HTTP error or missing
                        // data.
                        init(null)
                        XYRequestUtil.getExceptionText("请求失败", t)
                    }

                    override fun onResponse(
                        call: Call<XYResponse<CommonResponse>>,
                        response: Response<XYResponse<CommonResponse>>
                    ) {
                        postRealNameEnd = true
                        if (response.isSuccessful && response.body()?.code == 0) {
                            response.body()?.data.let { it ->
                                if (it != null) {
                                    init(it)
                                } else {
                                    init(null)
                                }
                            }
                        } else {
                            init(null)
                        }
                    }
                })
        }
    }
}
