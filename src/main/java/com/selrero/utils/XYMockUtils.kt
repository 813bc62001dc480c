/*
 * Fills caller-supplied lists with placeholder chat-contact and record entries so list screens can
 * be shown without real data, each method appending freshly built beans to the list it is given
 * and returning nothing.
 */
package com.selrero.utils

import com.selrero.main.chat.bean.AttentionUser
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.bean.RecordBean

class XYMockUtils {
    companion object {

        @JvmStatic
        fun getAttentionData(datas: ArrayList<AttentionUser>){
            var index = 0
            // The index is incremented before the add, and the loop continues while it is at most
            // 19, so indices 0 through 19 run and exactly twenty items are appended. The list is
            // not cleared first, so repeated calls accumulate entries.
            do {
                val attentionUser = AttentionUser()
                val userBean = UserBean()
                userBean.nickname = "名字$index"
                attentionUser.member = userBean
                attentionUser.conversation_id = "666"
                attentionUser.unread_count = 222
                attentionUser.last_msg = "哈哈哈  $index"
                attentionUser.is_super_like = true
                attentionUser.is_checked = true
                index++
                datas.add(attentionUser)
            } while (index <= 19)
        }

        @JvmStatic
        fun getRecordData(datas: ArrayList<RecordBean>){
            var index = 0
            do {
                val recordBean = RecordBean()
                val userBean = UserBean()
                userBean.nickname = "名字$index"
                recordBean.user = userBean
                recordBean.content = "666"
                index++
                datas.add(recordBean)
            } while (index <= 19)
        }
    }
}
