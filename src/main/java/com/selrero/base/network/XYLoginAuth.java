/*
 * OkHttp authenticator that, when a request gets an auth challenge, starts a login call with the
 * stored user's credentials and at once hands back a copy of the challenged request for OkHttp to
 * retry. The login runs asynchronously on its own client, so its outcome is only logged and the
 * retry does not wait for it.
 */
package com.selrero.base.network;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selrero.base.network.bean.AuthBean;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.model.XYResponse;
import com.selrero.utils.L;
import com.selrero.utils.XYGsonUtil;
import com.selrero.utils.XYStringUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

public class XYLoginAuth implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        UserBean login = UserBean.get();
        // Without both a uuid and a token there is nothing to log in with; returning null tells
        // OkHttp to stop and deliver the challenge response to the caller.
        if (XYStringUtils.isEmpty(login.getUuid()) || XYStringUtils.isEmpty(login.getToken())) {
            return null;
        }

        // A freshly built client carries no authenticator, so a challenge on the login call is not
        // routed back here; each of the three timeouts is 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uuid",login.getUuid());
        jsonObject.addProperty("token",login.getToken());

        // The login request is sent with an empty JSON body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),"");
        Request authRequest = new Request.Builder()
                .url(XYRequestUtil.baseUrl() + "v1/auths/login")
                .post(body)
                .build();

        Call call = client.newCall(authRequest);


        L.v("selrero_tag","开始成功:: ");
        // enqueue returns at once, and the callbacks run later on OkHttp's dispatcher threads,
        // after authenticate has returned.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.v("selrero_tag","请求失败:: " + e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Type jsonType = new TypeToken<XYResponse<AuthBean>>() {
                        }.getType();
                        // string() consumes the body, so it can be read only once.
                        String responseBody = response.body().string();
                        L.i("selrero_tag","refreshToken :: body = $responseBody");

                        AuthBean authBean = XYGsonUtil.getGson().fromJson(responseBody, jsonType);
                        if (authBean != null) {
                            L.v("selrero_tag","请求成功:: ");
                        }else{
                            L.v("selrero_tag","请求失败:: ");
                        }
                    }
                }
            }
        });

        // The copy has the same URL, method and headers as the challenged request, and OkHttp
        // sends it as the retry.
        return response.request().newBuilder().build();
    }
}
