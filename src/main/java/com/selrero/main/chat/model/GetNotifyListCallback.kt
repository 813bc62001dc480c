/*
 * Hands a page of notifications, typed as UserBean, to the caller lambda. A failed call or a
 * nonzero body code gives null and shows a message.
 */
package com.selrero.main.chat.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetNotifyListCallback(private val init:(List<UserBean>?) -> Unit) : Callback<XYResponse<*>> {

    override fun onFailure(call: Call<XYResponse<*>>, t: Throwable) {
        // Network and conversion failures also end with init(null), so the lambda runs on failures
        // as well as on responses.
        init(null)
        XYRequestUtil.makeExceptionText("请求失败",t)
    }

    override fun onResponse(
        call: Call<XYResponse<*>>,
        response: Response<XYResponse<*>>
    ) {
        if (response.isSuccessful && response.body()!!.code == 0) {
            val list: List<UserBean>? = response.body()!!.data as List<UserBean>?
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
