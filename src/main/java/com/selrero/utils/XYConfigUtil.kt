package com.selrero.utils

import com.google.gson.reflect.TypeToken
import com.selrero.base.bean.XYConfigBean
import com.selrero.base.bean.XYTencentUserSign
import com.selrero.base.bean.XYUnreadCount
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.model.XYResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The backend's configuration (GET v1/configs), kept in the store under "configuration", and the
 * option lists the pickers read from it; also the IM user sign and the unread counts.
 */
object XYConfigUtil {

    private const val KEY_CONFIGURATION = "configuration"

    /**
     * One picker option: the backend's key as value, and its label.
     */
    class Option(val value: Int, val text: String)

    @JvmStatic
    fun getRemoteConfig() {
        XYRequestUtil.getYXInstance().getCommonConfigWrapper().enqueue(answer { config: XYConfigBean? ->
            if (config != null) {
                S.putString(KEY_CONFIGURATION, XYGsonUtil.getGson().toJson(config))
            }
        })
    }

    @JvmStatic
    fun getTecentUserSign(callback: (XYTencentUserSign?) -> Unit) {
        XYRequestUtil.getYXInstance().getTencentUserSign().enqueue(answer(callback))
    }

    @JvmStatic
    fun getUnreadCount(callback: (XYUnreadCount?) -> Unit) {
        XYRequestUtil.getYXInstance().getUnreadCountConfig().enqueue(answer(callback))
    }

    @JvmStatic
    fun getBaseConfig(): XYConfigBean? = try {
        XYGsonUtil.getGson().fromJson(S.getString(KEY_CONFIGURATION), XYConfigBean::class.java)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getEducations(): List<Option> = options(getBaseConfig()?.education)

    @JvmStatic
    fun getIncome(): List<Option> = options(getBaseConfig()?.income)

    @JvmStatic
    fun getMarriage(): List<Option> = options(getBaseConfig()?.marriage)

    /**
     * A name picked at random from the configuration's names (the app's own list until one has
     * been fetched), or null when there are none.
     */
    @JvmStatic
    fun getRandomName(): String? {
        val json = (getBaseConfig() ?: XYConfigBean()).username ?: return null
        val names: List<String>? = try {
            XYGsonUtil.getGson().fromJson(json, object : TypeToken<List<String>>() {}.type)
        } catch (e: Exception) {
            null
        }
        return names?.randomOrNull()?.trim()
    }

    private fun options(map: Map<String, String>?): List<Option> =
        map?.mapNotNull { (key, text) -> key.toIntOrNull()?.let { Option(it, text) } }?.sortedBy { it.value } ?: emptyList()

    /**
     * The data of a successful answer (HTTP 2xx and code 0), else null.
     */
    private fun <T> answer(callback: (T?) -> Unit) = object : Callback<XYResponse<T>> {
        override fun onResponse(call: Call<XYResponse<T>>, response: Response<XYResponse<T>>) {
            val body = response.body()
            callback(if (response.isSuccessful && body?.code == 0) body.data else null)
        }

        override fun onFailure(call: Call<XYResponse<T>>, t: Throwable) {
            L.e("XYConfigUtil", t.toString())
            callback(null)
        }
    }
}
