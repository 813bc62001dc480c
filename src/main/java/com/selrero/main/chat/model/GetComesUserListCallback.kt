/*
 * Delivers a page of greeting-user sessions, typed as CommonChatBean, to the caller lambda. Unlike
 * the chat list callback, it touches no shared flag. The lambda gets the list when the request
 * succeeds with body code 0 and the data is present, and null otherwise.
 */
package com.selrero.main.chat.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetComesUserListCallback(  private val init:(List<CommonChatBean>?) -> Unit
                                ) : Callback<XYResponse<*>> {
    override fun onFailure(call: Call<XYResponse<*>>, t: Throwable) {
        // On a network or conversion failure, init still runs with null before the exception text
        // is shown.
        init(null)
        XYRequestUtil.makeExceptionText("请求失败",t)
    }

    override fun onResponse(
        call: Call<XYResponse<*>>,
        response: Response<XYResponse<*>>
    ) {
        if (response.isSuccessful && response.body()!!.code == 0) {
            val body = response.body()!!.data as List<CommonChatBean>?
            if (body != null) {
                init(body)
            } else {
                init(null)
            }
        } else {
            init(null)
            XYRequestUtil.makeErrorText(response)
        }
    }
}
