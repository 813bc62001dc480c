/*
 * Defines the String keys for stored values such as agreement flags, user data, payment choices,
 * web, chat, room and report parameters. Every entry is a compile-time constant except
 * forbidSpeakKey, which is rebuilt from the current user each time it is read.
 */
package com.selrero.common.sharePreference

import com.selrero.main.login.dialog.UserBean

/**
 * SKey is never instantiated; its keys live in the companion object.
 */
class SKey {


    companion object {

        const val LEGAL_AGREE ="legal_agree"


        //同意法律协议
        const val LEGAL_AGREE_START_ROOM ="legal_agree_start_room"


        const val RECORD_BEAN = "record_bean"
        //同意法律协议
        const val LEGAL_LOGIN_BOTTOM_AGREE ="legal_login_bottom_agree"

        //点赞礼物type
        const val GIFT_TYPE_MESSAGE = "msg"

        const val RECORD_PARAM_BEAN = "record_param_bean"

        //动态评论是否显示提示
        const val SHOW_RECORD_COMMENT_TIPS = "record_comment_tips"



        //用户信息
        const  val  LOCAL_USER_BEAN = "key_local_user_bean"
        //支付选中的商品
        const val PAY_PRODUCT_DEFAULT = "pay_product_default"
        //会员选中的商品
        const val PAY_PRODUCT_VIP = "pay_product_vip"
        //本地存储的 切换支付账号
        const val LOCAL_PAY_CHECK = "key_local_pay_check"
        const val PAY_ORDER_ID = "pay_order_id"
        //添加订单后的支付地址
        const val PAY_ORDER_RESULT_DETAIL = "pay_order_result_detail"

        //会员特权
        const val VIP_PRIVILEGE_DESC = "vip_privilege_desc"



        //跳转web页面

        const val WEB_PARAM_BEAN = "web_param_bean"



        //聊天界面的一对一通知消息
        const val CHAT_NOTIFY_BEAN = "chat_notify_bean"



        //房间背景开关
        const val ROOM_START_PARAM_BEAN = "room_start_param_bean"
        // 样式开房间需要的bundle 格式
        const val ROOM_START_PARAM_BEAN_BUNDLE = "room_start_param_bean_bundle"
        //是否关闭房间，被踢，主播下线。
        const val ROOM_PARAM_CLOSE_ROOM = "room_param_close_room"
        //房间推荐
        const val ROOM_FLOAT_WINDOW_REQUEST_TIME = "room_float_window_request_time"

        //被禁言
        const val ROOM_FORBID_SPEAK = "room_forbid_speak"

        //房间禁言id
        @JvmStatic
        val forbidSpeakKey : String
            get() {
                // The key is built on every read by joining ROOM_START_PARAM_BEAN with the current
                // user's uuid. For a uuid of "abc" it is "room_start_param_beanabc", so each user
                // gets a separate entry and a user switch changes the key. @JvmStatic makes the
                // getter callable from Java as SKey.getForbidSpeakKey().
                return ROOM_START_PARAM_BEAN +UserBean.get().uuid
        }

        //被举报的  接口
        const val REPORT_LIST_BEAN ="report_list_bean"

        //举报  接口
        const val REPORT_PARAM_BEAN = "report_param_bean"


        //用户编辑的昵称 个性签名
        const val ROOM_EDIT_CONTENT ="room_edit_content"
    }
}
