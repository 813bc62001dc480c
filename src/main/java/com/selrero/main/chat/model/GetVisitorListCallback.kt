/*
 * Delivers a page of recent visitors, typed as UserBean, to the lambda given to
 * ChatModel.getVisitorList. A successful HTTP reply with body code 0 passes the data, which may be
 * null. Every other reply passes null and shows the server's error text.
 */
package com.selrero.main.chat.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetVisitorListCallback(   private val init:(List<UserBean>?) -> Unit) : Callback<XYResponse<*>> {
    override fun onFailure(call: Call<XYResponse<*>>, t: Throwable) {
        // Failures also report null, followed by the exception text.
        init(null)
        XYRequestUtil.makeExceptionText("请求失败",t)
    }

    override fun onResponse(
        call: Call<XYResponse<*>>,
        response: Response<XYResponse<*>>
    ) {
        if (response.isSuccessful && response.body()!!.code == 0) {
            val resposeData: List<UserBean>? = response.body()!!.data as List<UserBean>?
            if (resposeData != null) {
                init(resposeData)
            } else {
                init(null)
            }
        } else {
            init(null)
            XYRequestUtil.makeErrorText(response)
        }
    }
}
