/*
 * Retrofit interface declaring one GET call whose JSON reply Gson turns into a KtorBean.
 */
package com.selrero.base.network.ktor;

import retrofit2.Call;
import retrofit2.http.GET;

public interface XYRequestKtor {

    @GET("")
    Call<KtorBean> getKtor();

}
