/*
 * Gathers string keys for values looked up by name, plus Int and String codes for edit fields,
 * relation kinds, photo sources, like, report and menu origins, and top-up scenes. All values are
 * compile-time constants in companion objects, so callers read Keys.X or Keys.Group.X without an
 * instance. Changing a value breaks any reader that still uses the old one.
 */
package com.selrero.common

/**
 * Keys serves only as a namespace: it declares nothing to implement, and its values live in
 * companion objects.
 */
interface Keys {

    companion object {

        const val USER_ID = "user_id"

        const val CHAT_ID = "chat_id"

        const val FANS_FOLLOW_FRIENDS_CURRENT_ITEM ="fans_follow_friends_current_item"

        const val USER_FROM = "user_from"

        const val ROOM_BEAN = "room_bean"

        const val ROOM_ROLE = "room_role"

        const val REPORT_CONTENT_ID = "report_content_id"

        const val REPORT_CONTENT_TYPE = "report_content_type"

        const val KEY_RELATION_TYPE = "key_relation_type"

        const val SET_UP_RECOMMEND = "set_up_recommend"

        const val SET_UP_NOTIFY = "set_up_notify"

        const val SET_UP_PRIVACY = "set_up_privace"

        const val ME_FRAGMENT_FIXED = "me_fragment_fixed"

        const val LOGIN_PHONE = "login_phone"

        /**
         * These paging values are Ints, not lookup keys: a starting page of 1 and a maximum of 20.
         */
        const val PAGE_INIT = 1

        const val PAGE_MAX = 20

        const val REPORT_USER_ID = "report_user_id"

        const val CHAT_DETAIL_MESSAGE_BEAN = "chat_detail_message_bean"



        //编辑资料 昵称 或者签名
        const  val EDIT_NICKNAME_TYPE = 1
        /**
         * Edit field codes: WeChat is 0 and the other fields run from 1 to 7, so each Int stands
         * for one field.
         */
        const  val EDIT_MONOLOGUE_TYPE = 2
        //学校
        const  val EDIT_SCHOOL_TYPE = 3
        //职业
        const  val EDIT_PROFESSION_TYPE = 4
        //工作地址
        const  val EDIT_WORK_ADDR_TYPE = 5
        //省份
        const  val EDIT_PROVINCE_TYPE = 6
        //城市
        const  val EDIT_CITY_TYPE = 7
        //微信号
        const  val EDIT_WECHAT_TYPE = 0

        //点赞type
        const val TYPE_LIKE = 0
        //评论type
        const val TYPE_COMMENT = 1
        /**
         * Deleting a comment is coded 3, alongside like at 0 and comment at 1.
         */
        const val TYPE_COMMENT_DELETE = 3

    }

    /**
     * Relation kinds are the Strings "1" to "4", so compare them as strings, not numbers.
     */
    interface RelationsType {
        companion object {
            // 关注
            const val FOLLOW = "1"
            // 粉丝
            const val FANS = "2"
            // 朋友
            const val FRIEND = "3"
            // 黑名单
            const val BLACK = "4"
        }
    }

    /**
     * The four photo result codes are distinct Ints, 1 to 4, so a receiver can tell the sources
     * apart.
     */
    interface ChoosePhoto {
        companion object {
            const val CAMERA_UPLOAD_RESULT = 1
            const val LOCAL_UPLOAD_RESULT = 2
            const val FECEU_CAMERA_UPLOAD_RESULT = 3
            const val MORE_LOCAL_UPLOAD_RESULT = 4
        }
    }
    //点赞的来源
    interface LikedFrom{
        /**
         * The value sent is the string, not the constant name: USER_DETAIL is "user_info" and
         * RECORD_LIST is "moment_list".
         */
        companion object {
            //动态列表
            const val USER_LIST = "user_list"

            //动态详情
            const val RECORD_DETAIL = "record_detail"

            //会员详情
            const val USER_DETAIL = "user_info"

            //打招呼列表
            const val SAY_HELLO = "say_hello"

            //关注列表
            const val FOLLOW_LIST = "follow_list"

            //通话
            const val USER_CALL = "call"

            //房间
            const val ROOM = "room"
            //录制
            const val RECORD_LIST = "moment_list"
        }

    }

    /**
     * 举报的来源
     */
    interface ReportFrom {
        /**
         * Report origins are lowercase strings; ROOM holds the same "room" text as LikedFrom.ROOM.
         */
        companion object {
            const val USER = "user"
            const val MESSAGE = "message"
            const val RECORD = "record"
            const val COMMENT = "comment"
            const val ROOM = "room"
        }
    }

    /**
     * 底部菜单对话框跳转的来源
     */
    interface CommonBottomMenuFrom {
        companion object {
            // 新版注册页
            const val REGISTER_PAGE = "register"
            // 获取真实姓名
            const val OBTAIN_REAL_NAME = "obtain_real_name"

            // 我的Fragment主页
            const val MY_FRAGMENT_MAIN = "my_fragment_main"

            // 我的Fragment他人
            const val MY_FRAGMENT_OTHER = "my_fragment_other"
            //成员详情编辑资料
            const val MEMBER_DETAIL_EDIT = "member_detail_edit"
            //消息列表主页
            const val MESSAGE_LIST_MAIN_PAGE = "message_list_main_page"
        }
    }

    /**
     * 秀币充值：场景
     */
    interface SceneID {
        /**
         * SCENE_ID_ROOM_ROOM and SCENE_ID_ROOM_MIC both hold "1", and SCENE_ID_ROOM_CHAT and
         * SCENE_ID_ROOM_GUEST both hold "2", so the ID alone does not separate those scenes; the
         * matching SceneType value does.
         */
        companion object {
            // Presenter
            const val SCENE_ID_ROOM_PRESENTER = "0"
            // Room   Presenter
            const val SCENE_ID_ROOM_ROOM = "1"
            // Room   Mic     Presenter
            const val SCENE_ID_ROOM_MIC = "1"
            // Room   Chat     Presenter
            const val SCENE_ID_ROOM_CHAT = "2"
            // Room   Guest     Presenter
            const val SCENE_ID_ROOM_GUEST = "2"
        }
    }

    /**
     * 秀币充值：场景
     */
    interface SceneType {
        /**
         * Scene type values mix case, such as "Live" and "room_mic", and Kotlin's == only matches
         * the exact casing.
         */
        companion object {
            // Presenter
            const val SCENE_TYPE_ROOM_PRESENTER = "room_presenter"
            // Room   Presenter
            const val SCENE_TYPE_ROOM = "Live"
            // Room   Mic     Presenter
            const val SCENE_TYPE_ROOM_MIC = "room_mic"
            // Room   Chat     Presenter
            const val SCENE_TYPE_CHAT = "Chat"
            // Room   Guest     Presenter
            const val SCENE_TYPE_ROOM_GUEST = "room_guest"
        }
    }
}
