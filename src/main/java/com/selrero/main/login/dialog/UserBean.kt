/*
 * Holds a user profile that is filled from JSON and is also stored locally. toLocal copies uuid
 * and token into the request helper and then saves the whole object as JSON under one preference
 * key. The companion get reads that JSON back. It returns a new empty bean when nothing is stored
 * or when reading fails, so it never returns null. clear empties the stored value.
 */
package com.selrero.main.login.dialog

import android.text.TextUtils
import com.selrero.R
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.SharePreferenceUtil
import com.selrero.model.XYCommonMsg
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYStringUtils

class UserBean : XYCommonMsg() {
    var nickname: String? = null
    var age: Int = 0
    var height: Int = 0
    var workaddr: String? = null
    var province: String? = null
    var slogan: String? = null
    var avatar: String? = null
    var avatar_url: String? = null
    var uuid: String? = null
    var state: Int = 0
    var nation: String? = null

    var liked: Boolean = false
    var block: Boolean = false

    var sex: String? = "0"
    var avatar_status: Int? = 0
    var auth_id:String?=null

    var birthday: String? = null
    var location: String? = null
    var city: String? = null
    var wealth:Wealth?=null
    var relation:Relation?=null

    var token:String?=null
    var profession:String?=null
    var school:String?=null
    var action:String?=null
    var time_desc:String?=""

    var children:String?=null
    var education:String?=null
    var wine:String?=null
    var smoke:String?=null
    var race:String?=null
    var marriage_plan:String?=null
    var marriage:String?=null
    var income:String?=null
    var sibling:String?=null

    var chat_id:String?=""
    /**
     * Unlike most fields here, this one is non-null and defaults to "0".
     */
    var conversation_id:String="0"

    var id:String?=null
    var online = -1

    /**
     * Returns avatar_url if it is non-empty, otherwise avatar, otherwise an empty string. Callers
     * always get a non-null value.
     */
    val header: String
        get() {
            if (!TextUtils.isEmpty(avatar_url)) {
                return avatar_url!!
            }

            return if (!TextUtils.isEmpty(avatar)) {
                avatar!!
            } else ""

        }

    /**
     * parseInt throws NumberFormatException when sex is not numeric. A numeric value other than 0
     * or 1 makes both isFemale and isMale false, and sexDesc then returns 男.
     */
    val isFemale: Boolean
        get() = sex != null && 1 == Integer.parseInt(sex!!)

    val isMale: Boolean
        get() = sex != null && 0 == Integer.parseInt(sex!!)

    val sexDesc: String
        get() = if (isFemale) "女" else "男"

    // 是否是自己
    fun isMe(targetId: String?): Boolean {
        return uuid == targetId
    }

    // -----------------------------本地化管理---------------------


    fun toLocal() {
        // The request user and token change even if the save below fails.
        XYRequestUtil.user_id = uuid
        XYRequestUtil.token = token
        // 存储文件
        SharePreferenceUtil.putString(
            "key_local_user_bean",
            XYGsonUtil.getInstance().toJson(this)
        )
    }

    /**
     * Only sex "0" picks the male icon. A null sex or any other numeric value picks the female
     * icon.
     */
    val defaultHeaderRes: Int
        get() = if (isMale) R.drawable.icon_male_big else R.drawable.icon_female_big

    fun getRealUser():UserBean?{
        return null
    }
    class Relation {

        var follow_count: Int = 0
        var fance_count: Int = 0
        var friend_count: Int = 0

    }

    class Wealth {
        var hi_coin: Int? = 0
        var vip_at: String? = null
        var is_vip:Boolean = false

    }

    companion object {
        @JvmStatic
        fun get(): UserBean {
            try {
                var userStr = SharePreferenceUtil.getString("key_local_user_bean")
                // After clear the stored value is an empty string, so this branch returns a new
                // default bean.
                if(XYStringUtils.isEmpty(userStr)){
                    return UserBean()
                }
                // The preference key is the same one that toLocal writes, so this reads back what
                // was last saved.
                return XYGsonUtil.getGson().fromJson(userStr, UserBean::class.java)
            } catch (e: Exception) {
                return UserBean()
            }

        }

        @JvmStatic
        fun clear() {
            // This stores an empty string and does not remove the key. get then treats it as no
            // saved user.
            SharePreferenceUtil.putString("key_local_user_bean", "")
        }
    }
}
