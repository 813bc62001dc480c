/*
 * Delivers a page of chat sessions from getChatList to the caller lambda, and in both outcomes
 * first sets ChatModel.getChatListEnd back to true. Success needs an HTTP success and a body code
 * of 0; on any other outcome init gets null and an error text is shown.
 */
package com.selrero.main.chat.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetChatListCallback( private val init:(List<CommonChatBean>?) -> Unit
) : Callback<XYResponse<*>> {
    override fun onResponse(
        call: Call<XYResponse<*>>,
        response: Response<XYResponse<*>>
    ) {
        ChatModel.getChatListEnd = true
        if (response.isSuccessful && response.body()!!.code == 0) {
            // The cast is unchecked, so the element types of the list are not verified here.
            val data: List<CommonChatBean>? = response.body()!!.data as List<CommonChatBean>?
            if (data != null) {
                init(data)
            } else {
                init(null)
            }
        } else {
            init(null)
            XYRequestUtil.makeErrorText( response)
        }
    }

    override fun onFailure(call: Call<XYResponse<*>>, t: Throwable) {
        ChatModel.getChatListEnd = true
        init(null)
        XYRequestUtil.makeExceptionText("请求失败",t)
    }
}
