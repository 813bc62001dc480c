/*
 * Starts the paged chat requests on the shared request instance and hands each result to a caller
 * lambda through a matching callback class. Each list callback passes the data on success and null
 * on any error, so the argument alone cannot tell an empty reply from a failure. Two companion
 * flags are shared with the callbacks: each is cleared when its request starts and set back to
 * true when its callback runs.
 */
package com.selrero.main.chat.model

import android.content.Context
import android.text.TextUtils
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.chat.bean.CompanyBean
import com.selrero.main.chat.bean.InteractNotifyBean
import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYResponse
import com.selrero.utils.XYContextUtils
import retrofit2.Callback

/**
 * @description: 聊天请求类
 */
class ChatModel {


    companion object {
        //聊天对象（聊一聊)列表请求
        internal var getChatListEnd = true
        /**
         * Guards deleteChat: while it is false, further delete calls are dropped until
         * DeleteChatCallback resets it.
         */
        internal var deleteChatEnd = true
        //公司发出的提示的信息列表请求
        fun getCompanyData(page: Int, init: (List<CompanyBean>?) -> Unit) {
            // The callback is declared for XYResponse<*>. Because generic arguments are erased at
            // runtime, the cast to the specific list type is unchecked.
            XYRequestUtil.getYXInstance().getCompanyData(page).enqueue(GetCompanyDataCallback(init) as Callback<XYResponse<List<CompanyBean>>>)
        }

        //最近访客
        fun getVisitorList(page: Int, init: (List<UserBean>?) -> Unit) {
            XYRequestUtil.getYXInstance().getVisistList(page).enqueue(GetVisitorListCallback(init) as Callback<XYResponse<List<UserBean>>>)
        }

        //招呼用户
        fun getComesUserList(page: Int, init: (List<CommonChatBean>?) -> Unit) {
            XYRequestUtil.getYXInstance().getComesList(page)
                .enqueue(GetComesUserListCallback(init) as Callback<XYResponse<List<CommonChatBean>>>)
        }

        //聊天对象（聊一聊)列表请求
        fun getChatList(page: Int, init: (List<CommonChatBean>?) -> Unit) {
            getChatListEnd = false
            XYRequestUtil.getYXInstance().getChatList(page)
                .enqueue(GetChatListCallback(init) as Callback<XYResponse<List<CommonChatBean>>>)
        }

        //撤出聊天
        fun deleteChat(context: Context?, chatId: String?, init: (CommonResponse?) -> Unit) {
            // Returns without calling init when the activity is no longer valid or when chatId is
            // null or empty.
            if (!XYContextUtils.isActivityValid(context) || TextUtils.isEmpty(chatId)) return
            if (deleteChatEnd) {
                deleteChatEnd = false
                XYRequestUtil.getYXInstance().closeChat(chatId, "1").enqueue(DeleteChatCallback(context,init))
            }
        }
        //互动消息列表
        fun getInteractNotifyList(page: Int, init: (List<InteractNotifyBean>?) -> Unit) {
            XYRequestUtil.getYXInstance().getInteractNotifyList(page).enqueue(GetInteractNotifyListCallback(init) as Callback<XYResponse<List<InteractNotifyBean>>>)
        }
        //通知列表
        fun getNotifyList(page: Int, init: (List<UserBean>?) -> Unit) {
            XYRequestUtil.getYXInstance().getNotifyList(page).enqueue(GetNotifyListCallback(init) as Callback<XYResponse<List<UserBean>>>)
        }
    }

}
