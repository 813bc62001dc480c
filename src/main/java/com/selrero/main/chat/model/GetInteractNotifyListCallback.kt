/*
 * Turns the reply to the interaction-notice list request into a call of the caller lambda. The
 * lambda gets the InteractNotifyBean list when the body code is 0 and data is present, and null
 * otherwise. An error or exception text is shown on the failing paths.
 */
package com.selrero.main.chat.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.chat.bean.InteractNotifyBean
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetInteractNotifyListCallback(private val init:(List<InteractNotifyBean>?) -> Unit) : Callback<XYResponse<*>> {

    override fun onFailure(call: Call<XYResponse<*>>, t: Throwable) {
        init(null)
        XYRequestUtil.makeExceptionText("请求失败",t)
    }

    override fun onResponse(
        call: Call<XYResponse<*>>,
        response: Response<XYResponse<*>>
    ) {
        if (response.isSuccessful && response.body()!!.code == 0) {
            // The cast to the element type is unchecked.
            val list: List<InteractNotifyBean>? = response.body()!!.data as List<InteractNotifyBean>?
            if (list != null) {
                init(list)
            } else {
                init(null)
            }
        } else {
            init(null)
            XYRequestUtil.makeErrorText(response)
        }
    }
}
