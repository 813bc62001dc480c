/*
 * Builds and caches one Retrofit client for the XYRequest API, and turns failed replies and
 * exceptions into messages that are mostly shown as toasts. getYXInstance creates the OkHttp
 * client on the first call. Its interceptor adds device and session headers to every outgoing
 * request, read from the public static fields, so code elsewhere must set token, deviceToken, imei
 * and the others before the requests that should carry them. The error helpers share one path:
 * getErrorResMsg parses the error body into a CommonResponse, makeText shows a toast for only one
 * code, and the exception helpers replace timeout messages with a fixed text.
 */
package com.selrero.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.common.CommonModule;
import com.selrero.App;
import com.selrero.base.network.model.CommonResponse;
import com.selrero.common.CommonUtils;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.model.XYResponse;
import com.selrero.utils.XYContextUtils;
import com.selrero.utils.XYDeviceUtil;
import com.selrero.utils.XYGsonUtil;
import com.selrero.utils.XYToastUtil;
import com.selrero.utils.XYStringUtils;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class XYRequestUtil {

    /**
     * Built once by getYXInstance and reused after that, so the base URL and the client settings
     * are fixed at that first build.
     */
    private static XYRequest mRequest;
    /**
     * Device and session values copied into request headers on every call; a null value is sent as
     * an empty header.
     */
    public static String macAddress;
    public static String imei;
    public static String imei1;
    public static String meid;
    public static String androidId;
    public static String deviceToken;
    public static String token;
    public static String user_id;
    public static final String AGORA_SDK_V = "2.3.1";
    /**
     * Filled by the interceptor the first time it finds the field empty, then kept.
     */
    public static String userAgent;
    public static String channel;
    private static final String TAG = "XYRequestUtil";

    /**
     * The backend's address: the JVM system property selrero.api.url, else the address the app names.
     */
    public static String baseUrl() {
        // Read only when the client is first built, so setting the property after the first
        // getYXInstance call has no effect.
        return System.getProperty("selrero.api.url", "http://203.0.113.10:3000/");
    }

    public static XYRequest getYXInstance() {
        if (mRequest == null) {
            // The first call builds the client below with 10-second connect, write and read
            // timeouts. XYLoginAuth is attached as the authenticator, which OkHttp consults when a
            // reply comes back 401, and later calls return the cached proxy.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //设置超时时间
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();
                    // userAgent, androidId and user_id are fetched only while empty, so once set
                    // they are not refreshed; for example, a user_id taken from UserBean stays
                    // until something clears the field.
                    if (TextUtils.isEmpty(userAgent)) {
                        userAgent = "AGENT:" + XYDeviceUtil.getUserAgent();
                    }
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = XYDeviceUtil.getAndroidId(CommonModule.getApp());
                    }
                    request.url().toString();
                    if (XYStringUtils.isEmpty(user_id)) {
                        user_id = UserBean.get().getUuid();
                    }
                    // Seconds since the epoch: 12345678 ms becomes 12345.
                    long timestamp = System.currentTimeMillis() / 1000L;
                    String uuid = UUID.randomUUID().toString();
                    // A random UUID with its hyphens removed, giving 32 hex characters per
                    // request.
                    String nonce = uuid != null && uuid.length() > 0 ? uuid.replace("-", "") : "";
                    // Nulls become empty strings because OkHttp rejects a null header value.
                    String deviceTokenHeader = deviceToken == null ? "" : deviceToken;
                    String tokenHeader = token == null ? "" : token;

                    // Each header() call replaces any header of the same name that the caller set;
                    // the method and body are carried over unchanged.
                    Request newRequest = request.newBuilder()
                            .header("IMEI", imei == null ? "" : imei)
                            .header("IMEI1", imei1 == null ? "" : imei1)
                            .header("MEID", meid == null ? "" : meid)
                            .header("Android-Id", androidId == null ? "" : androidId)
                            .header("DeviceToken", deviceTokenHeader)
                            .header("Wifimac", macAddress == null ? "" : macAddress)
                            .header("user_id", user_id == null ? "" : user_id)
                            .header("Authorization", tokenHeader)
                            .header("OsVersion", "" + XYDeviceUtil.getBuildVersion())
                            .header("brand", "" + XYDeviceUtil.getDeviceBrand())
                            .header("User-Agent", userAgent == null ? "" : userAgent)
                            .header("Timestamp", "" + timestamp)
                            .header("Noncestr", nonce)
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
                    .baseUrl(baseUrl())
                    //设置Gson转换工厂
                    .addConverterFactory(GsonConverterFactory.create(CommonUtils.gson()))
                    //设置使用okhttp网络请求
                    .client(client)
                    // answers on the main thread, as Retrofit does on Android whatever the VM
                    .callbackExecutor(App.getHandler()::post)
                    .build();
            //创建访问的请求对象
            mRequest = retrofit.create(XYRequest.class);
        }
        return mRequest;
    }

    /**
     * Never returns null. The error body is read once (string() closes it) and parsed as JSON; if
     * there is no body or parsing throws, a fresh CommonResponse carries the HTTP status message.
     * An empty error field also falls back to that message, and a non-empty toast field then
     * overrides error, so {"error":"x","toast":"y"} yields error "y".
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
        // Passes a null context, which getErrorText does not use, so the toast is still shown.
        getErrorText(null, response);
    }

    public static void makeErrorText(final Context context, retrofit2.Response response) {
        getErrorText(context, response);
    }


    public static void makeExceptionText(String from, Throwable throwable) {
        String exceptionText = getExceptionText(from, throwable);
        XYToastUtil.show(exceptionText);
    }

    /**
     * A timeout message replaces both parts with a fixed text. Otherwise the parts are joined with
     * ": " only when both are non-empty, so ("login", "refused") gives "login: refused" and ("",
     * "refused") gives "refused".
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
     * read; otherwise it behaves like the two-argument form.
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
     * Returns null only when the context is not a valid activity; otherwise it returns
     * getErrorResMsg's result, which is never null. The toast appears only for code 50051, which
     * passes the code > 10000 test; any other code, such as 401, is returned without a toast.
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
     * Gives the same result as the five-argument makeText.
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
     * The parsed result is discarded, so the call only reads the error body.
     */
    public static void makeErrorWithVideoAuth(final Context context, retrofit2.Response response) {
        if (!XYContextUtils.isActivityValid(context)) {
            return;
        }
        getErrorResMsg(response);
    }


    /**
     * Shows the answer's msg, else "网络错误", and returns it.
     */
    public static String getErrorText(Context context, retrofit2.Response response) {
        // Retrofit leaves body() null for non-2xx replies, so error replies always end in the
        // generic text. A body that is not an XYResponse, or one whose msg is null, ends there
        // too.
        if (response != null && response.body() != null) {
            if (response.body() instanceof XYResponse) {
                XYResponse xYResponse = (XYResponse) response.body();
                String message = xYResponse.getMsg();
                if (message != null) {
                    XYToastUtil.show(message);
                    return message;
                }
            }
        }
        XYToastUtil.show("网络错误");
        return "网络错误";
    }

}
