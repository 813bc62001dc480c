/*
 * Passes a page of CompanyBean items from getCompanyData to the caller lambda. It passes null
 * instead when the HTTP call fails, when the body code is not 0, or when the data is null.
 */
package com.selrero.main.chat.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.chat.bean.CompanyBean
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCompanyDataCallback( private val init:(List<CompanyBean>?) -> Unit) :Callback<XYResponse<*>> {
    override fun onFailure(call: Call<XYResponse<*>>, t: Throwable) {
        init(null)
        XYRequestUtil.makeExceptionText("请求失败",t)
    }

    override fun onResponse(
        call: Call<XYResponse<*>>,
        response: Response<XYResponse<*>>
    ) {
        if (response.isSuccessful && response.body()!!.code == 0) {
            val list: List<CompanyBean>? = response.body()!!.data as List<CompanyBean>?
            if (list != null) {
                init(list)
            } else {
                init(null)
            }
        } else {
            // On the error path, init gets null first and then the response's error text is shown.
            init(null)
            XYRequestUtil.makeErrorText(response)
        }
    }
}
