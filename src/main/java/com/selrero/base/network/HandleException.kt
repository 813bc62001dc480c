/*
 * Stateless helpers that turn network results into text for the user. handle reacts to a single
 * business code by toasting and opening a payment dialog. The two throwable helpers build a
 * message in which timeouts become a fixed phrase. getErrorResMsg parses an error body into
 * CommonResponse and falls back to the HTTP reason phrase.
 */
package com.selrero.base.network

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.selrero.MainActivity
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.pay.PayBottomDialog
import com.selrero.model.XYResponse
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import retrofit2.Response

object HandleException {

    /**
     * Only code 100010 has an effect; context is not read, and any exception, including a failed
     * cast, is caught and printed.
     */
    fun <T> handle(context: Context?, response: Response<XYResponse<T>>) {
        try {
            val response1 = response.body()
            if (response1?.code == 100010) {
                if (!XYStringUtils.isEmpty(response1?.msg)) {
                    XYToastUtil.show(response1?.msg.toString())
                } else {
                    XYToastUtil.show("余额不足")
                }
                // The dialog is attached to the instance from MainActivity.getInstance(), not to
                // the passed context.
                val activity = MainActivity.getInstance() as FragmentActivity
                val payBottomDialog = PayBottomDialog(activity)
                payBottomDialog.setCancelable(true)
                payBottomDialog.show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    // ------------------------------- 抛异常信息 --------------------------
    fun handleThrowable(title: String?, e: Throwable) {
        val content = getThrowableContent(title, e)
        XYToastUtil.show(content)
    }

    fun getThrowableContent(title: String?, throwable: Throwable): String {
        var msg = throwable.message
        // The match is case-sensitive; any message containing "timeout" or "time out" is replaced
        // by the fixed phrase.
        if (msg != null && (msg.contains("timeout") || msg.contains("time out"))) {
            msg = "网络不顺畅~"
        }
        // Title "Pay" with message "x" gives "Pay: x"; otherwise the title (nothing if null) and
        // the message (nothing if null) are joined without a separator.
        return if (!XYStringUtils.isEmpty(title)) "$title: ${msg ?: ""}" else "${title ?: ""}${msg ?: ""}"
    }

    fun getExceptionText(context: Context?, title: String, e: Throwable): String {
        var title = title
        // Returns "" when XYContextUtils.isActivityValid rejects the context.
        if (!XYContextUtils.isActivityValid(context)) {
            return ""
        }
        var msg = e.message
        if (msg != null && (msg.contains("timeout") || msg.contains("time out"))) {
            msg = "网络不顺畅~"
            // Clearing the title leaves only the fixed phrase in the result.
            title = ""
        }
        // "Load" with "x" gives "Load: x"; "Load" with a null message gives "Load".
        return if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)) "$title: $msg" else "$title${msg ?: ""}"
    }

    //用于错误处理时，解析错误信息
    fun getErrorResMsg(response: Response<*>): CommonResponse {
        var msg: CommonResponse? = null
        msg = try {
            val body = response.errorBody()
            if (body != null) {
                // string() reads the body stream, so the error body can be consumed only once.
                val output = body.string()
                XYGsonUtil.getGson().fromJson(output, CommonResponse::class.java)
            } else null
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

        // A missing or unparseable body, or one without error, falls back to response.message().
        if (msg == null) {
            msg = CommonResponse()
            msg.error = response.message()
        } else if (TextUtils.isEmpty(msg.error)) {
            msg.error = response.message()
        }

        // A non-empty toast overrides error, so error ends up holding the display text.
        if (!TextUtils.isEmpty(msg.toast)) {
            msg.error = msg.toast
        }

        return msg
    }

}
