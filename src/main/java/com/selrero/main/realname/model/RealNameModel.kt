/*
 * Fetches one page of obtain-detail records over Retrofit and passes the list, or null on any
 * failure, to a callback from the caller. A flag in the companion object is shared by every caller
 * and blocks new requests while one is in flight. Both response paths set it back before calling
 * back.
 */
package com.selrero.main.realname.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.obtain.bean.ObtainDetailBean
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RealNameModel {

    companion object {

        private var getObtainDetailEnd = true

        fun getObtainDetailList(page: Int, init: (list: List<ObtainDetailBean>?) -> Unit) {
            // A call made while another is pending returns here without ever invoking init, so
            // that caller gets no callback at all.
            if (!getObtainDetailEnd) return
            getObtainDetailEnd = false
            XYRequestUtil.getYXInstance().getObtainDetailList(page).enqueue(object : Callback<XYResponse<List<ObtainDetailBean>>> {
                // Failure resets the flag, builds the error text and reports null to the caller.
                override fun onFailure(call: Call<XYResponse<List<ObtainDetailBean>>>, t: Throwable) {
                    getObtainDetailEnd = true
                    XYRequestUtil.getExceptionText("请求失败", t)
                    init(null)
                }

                override fun onResponse(call: Call<XYResponse<List<ObtainDetailBean>>>, response: Response<XYResponse<List<ObtainDetailBean>>>) {
                    getObtainDetailEnd = true
                    // An HTTP error status or a nonzero body code both yield null, as does a
                    // successful body with no data below.
                    if (!response.isSuccessful || response.body()!!.code != 0) { //判断是否成功
                        init(null)
                        return
                    }
                    response.body()?.data?.let {
                        init(it)
                    } ?: kotlin.run {
                        init(null)
                    }
                }
            })
        }
    }
}
