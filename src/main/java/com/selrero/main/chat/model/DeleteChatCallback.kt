/*
 * Handles the reply to a close-chat request started by ChatModel.deleteChat. In both outcomes it
 * first reopens that method's guard flag. If the activity behind the context is no longer valid,
 * it stops there without calling init or showing any message.
 */
package com.selrero.main.chat.model

import android.content.Context
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.model.XYResponse
import com.selrero.utils.XYContextUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteChatCallback(  private val context: Context?,private val init:(CommonResponse?) -> Unit) : Callback<XYResponse<CommonResponse>> {
    override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
        // The flag is reset before the validity check, so a closed screen cannot leave deletes
        // blocked.
        ChatModel.deleteChatEnd=true
        if (!XYContextUtils.isActivityValid(context)) return
        XYRequestUtil.makeExceptionText(context,"请求失败",t)
    }

    override fun onResponse(
        call: Call<XYResponse<CommonResponse>>,
        response: Response<XYResponse<CommonResponse>>
    ) {
        ChatModel.deleteChatEnd=true
        if (!XYContextUtils.isActivityValid(context)) return
        // A body code of 0 means success. Any other code, or an HTTP error, gives init null and
        // then shows the server's error text.
        if (response.isSuccessful && response.body()!!.code == 0) {
            val data = response.body()!!.data
            if (data != null) {
                init(data)
            } else {
                init(null)
            }
        } else {
            init(null)
            XYRequestUtil.makeText(context, response)
        }
    }
}
