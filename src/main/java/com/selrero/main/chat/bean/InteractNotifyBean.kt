package com.selrero.main.chat.bean

import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYCommonMsg

class InteractNotifyBean : XYCommonMsg() {
    /**
     * source_type takes one of the TYPE_ values. extra_type uses TYPE_SOURCE_MOMENT, which is
     * capitalised, unlike the others.
     */
    companion object{
        const val TYPE_TEXT="text"
        const val TYPE_IMAGE="image"
        const val TYPE_VIDEO="video"
        const val TYPE_AUDIO="audio"
        const val TYPE_SOURCE_MOMENT="Moment"
    }
    //谁触发的消息
    var target: UserBean? = null//UserBean
        //收件人
    var receipter: UserBean? = null//UserBean
        //消息类型
    var source_type: String? = null//string//text  image  video  audio
        //消息
    var content: String? = null//string
        //关联内容：如果 只参与了某一个Moment，这里要传递一个Moments详情
    var extra_type: String? = null//string//Moment
        var source_id: String? = null//string
        var extra_desc: String? = null
}
