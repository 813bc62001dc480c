/*
 * Builds and caches a second Retrofit client for the XYRequestKtor API against a fixed local base
 * URL, and carries copies of the error helpers from XYRequestUtil. Its interceptor adds only the
 * brand header, and XYLoginAuth handles 401 replies as in the main client. No callback executor is
 * set, so Retrofit's platform default delivers results. getErrorResMsg, makeText and the exception
 * helpers behave like their counterparts there, while makeErrorText does nothing and getErrorText
 * returns an empty string.
 */
package com.selrero.base.network.ktor;

import android.content.Context;
import android.text.TextUtils;

import com.selrero.base.network.XYLoginAuth;
import com.selrero.base.network.model.CommonResponse;
import com.selrero.common.CommonUtils;
import com.selrero.utils.XYContextUtils;
import com.selrero.utils.XYDeviceUtil;
import com.selrero.utils.XYGsonUtil;
import com.selrero.utils.XYToastUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class XYRequestKtorUtil {

    /**
     * Created on the first getYXInstance call and shared after that; the base URL and client
     * settings are fixed at that build.
     */
    private static XYRequestKtor mRequest;

    public static XYRequestKtor getYXInstance() {
        if (mRequest == null) {
            // Each request gets 10-second connect, write and read timeouts, the same as the main
            // client.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //设置超时时间
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    request.url().toString();
                    // Only brand is set, replacing any value the caller set; the method and body
                    // are kept.
                    Request newRequest = request.newBuilder()
                            .header("brand", "" + XYDeviceUtil.getDeviceBrand())
                            .method(request.method(), request.body())
                            .build();
                    return chain.proceed(newRequest);
                }

            };
            //添加拦截器到构建者中，设置自动登录的拦截器
            builder.addInterceptor(interceptor).authenticator(new XYLoginAuth());
            //创建一个OkhttpClient对象
            OkHttpClient client = builder.build();
            //创建一个Retrofit对象
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost:8289/")
                    //设置Gson转换工厂
                    .addConverterFactory(GsonConverterFactory.create(CommonUtils.gson()))
                    //设置使用okhttp网络请求
                    .client(client)
                    .build();
            //创建访问的请求对象
            mRequest = retrofit.create(XYRequestKtor.class);
        }
        return mRequest;
    }

    /**
     * Never returns null. It parses the error body and falls back to the HTTP status message when
     * the body is missing, cannot be parsed, or has an empty error field. A non-empty toast field
     * then overrides error.
     */
    public static CommonResponse getErrorResMsg(retrofit2.Response response) {
        CommonResponse errorResponse = null;
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                String string = errorBody.string();
                errorResponse = XYGsonUtil.getGson().fromJson(string, CommonResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorResponse == null) {
            errorResponse = new CommonResponse();
            errorResponse.error = response.message();
        } else if (TextUtils.isEmpty(errorResponse.error)) {
            errorResponse.error = response.message();
        }
        if (!TextUtils.isEmpty(errorResponse.toast)) {
            errorResponse.error = errorResponse.toast;
        }
        return errorResponse;
    }


    public static void makeErrorText(retrofit2.Response response) {
    }

    public static void makeErrorText(final Context context, retrofit2.Response response) {
    }

    public static void makeExceptionText(String from, Throwable throwable) {
        String exceptionText = getExceptionText(from, throwable);
        XYToastUtil.show(exceptionText);
    }

    /**
     * A timeout message becomes the fixed text with no prefix. Otherwise from and the message are
     * joined with ": " only when both are non-empty, so ("pay", "reset") gives "pay: reset" and
     * ("", "reset") gives "reset".
     */
    public static String getExceptionText(String from, Throwable throwable) {
        String exceptionStr = throwable.getMessage();
        if (exceptionStr != null && (exceptionStr.contains("timeout") || exceptionStr.contains("time out"))) {
            from = "";
            exceptionStr = "网络不顺畅~";
        }
        return (TextUtils.isEmpty(from) || TextUtils.isEmpty(exceptionStr)) ? from + exceptionStr : from + ": " + exceptionStr;
    }


    public static void makeExceptionText(final Context context, String from, Throwable throwable) {

        String exceptionText = getExceptionText(context, from, throwable);
        XYToastUtil.show(exceptionText);
    }

    /**
     * Returns an empty string when the context is not a valid activity, before the throwable is
     * read.
     */
    public static String getExceptionText(final Context context, String from, Throwable throwable) {
        if (!XYContextUtils.isActivityValid(context)) {
            return "";
        }
        String exceptionStr = throwable.getMessage();
        if (exceptionStr != null && (exceptionStr.contains("timeout") || exceptionStr.contains("time out"))) {
            from = "";
            exceptionStr = "网络不顺畅~";
        }
        return (TextUtils.isEmpty(from) || TextUtils.isEmpty(exceptionStr)) ? from + exceptionStr : from + ": " + exceptionStr;
    }


    /**
     * Returns null only for an invalid activity context. The toast is shown only for code 50051;
     * any other code is returned without one.
     */
    public static CommonResponse makeText(final Context context, String actionFrom, String toastText, retrofit2.Response response, String sceneId) {
        if (!XYContextUtils.isActivityValid(context)) {
            return null;
        }
        CommonResponse errorResMsg = getErrorResMsg(response);
        if (errorResMsg != null) {
            if (errorResMsg.code == 0 || errorResMsg.code > 10000) {
                switch (errorResMsg.code) {
                    case 50051:
                        XYToastUtil.show(errorResMsg.error);
                        return errorResMsg;
                }
            }
        }
        return errorResMsg;
    }

    /**
     * Gives the same result as the five-argument makeText above.
     */
    public static CommonResponse makeText(final Context context, retrofit2.Response response) {
        if (!XYContextUtils.isActivityValid(context)) {
            return null;
        }
        CommonResponse errorResMsg = getErrorResMsg(response);
        if (errorResMsg != null) {
            if (errorResMsg.code == 0 || errorResMsg.code > 10000) {
                switch (errorResMsg.code) {
                    case 50051:
                        XYToastUtil.show(errorResMsg.error);
                        return errorResMsg;
                }
            }
        }
        return errorResMsg;
    }


    /**
     * Reads the error body and discards the parsed result.
     */
    public static void makeErrorWithVideoAuth(final Context context, retrofit2.Response response) {
        if (!XYContextUtils.isActivityValid(context)) {
            return;
        }
        getErrorResMsg(response);
    }

    public static String getErrorText(Context context, retrofit2.Response response) {
        return "";
    }

}
