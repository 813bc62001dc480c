/*
 * Holds the integer codes the room screens share for mic seat state, user roles, invite state,
 * entries of the "more" menu and message adapter view types, plus builders for the "more" menu
 * lists. Each menu getter builds a new ArrayList of RoomMoreBean through getMoreBean on every
 * access, so a caller can change the list it gets without affecting later reads.
 * ROOM_LOCAL_USER_SING is the only mutable value; it lives in the companion object and so is
 * shared by every reader. Several state codes reuse the same numbers, so a state value only has
 * meaning together with the field it came from.
 */
package com.selrero.main.room.utils

import com.selrero.R
import com.selrero.main.room.bean.RoomMoreBean

class RoomConstants {
    companion object {

        const val REFRESH_GROUP_MEMBER_INFO_INTERVAL = 2000L

        /**
         * 麦位状态 开麦
         */
        const val ROOM_MIC_STATE_OPEN = 1

        /**
         * 麦位状态 封麦
         */
        const val ROOM_MIC_STATE_CLOSE = 0

        /**
         * Nullable and never assigned in this class, so it reads as null until other code sets it.
         */
        var ROOM_LOCAL_USER_SING : String? = null

        /**
         * 普通用户
         */
        const val ROOM_ROLE_GUEST = 2

        /**
         * 上麦用户
         */
        const val ROOM_ROLE_MIC = 1

        /**
         * 房主
         */
        const val ROOM_ROLE_PRESENTER = 0

        /**
         * Each check matches one exact code, so the mic role 1 or any unknown value makes both
         * isPresenter and isGuest return false.
         */
        fun isPresenter(role: Int): Boolean = role == ROOM_ROLE_PRESENTER
        fun isGuest(role: Int): Boolean = role == ROOM_ROLE_GUEST

        /**
         * 普通状态
         */
        const val ROOM_USER_STATE_NORMAL = 0

        /**
         * 未邀请
         */
        const val ROOM_USER_STATE_HAS_NOT_INVITE = 0

        /**
         * 已邀请
         */
        const val ROOM_USER_STATE_HAS_INVITE = 1

        /**
         * 同意
         */
        const val ROOM_USER_STATE_AGREE = 1

        /**
         * 拒绝邀请
         */
        const val ROOM_USER_STATE_DISAGREE = 2

        /**
         * 添加好友
         */
        const val ROOM_MORE_TYPE_ADD_FRIEND = 0

        /**
         * 房间类型
         */
        const val ROOM_MORE_TYPE_ROOM_TYPE = 1

        /**
         * 开关麦
         */
        const val ROOM_MORE_TYPE_MIC_OK = 3

        /**
         * 关闭房间
         */
        const val ROOM_MORE_TYPE_CLOSE_ROOM = 5

        /**
         * 举报
         */
        const val ROOM_MORE_TYPE_REPORT = 6

        /**
         * 编辑房间公告类
         */
        const val ROOM_MORE_TYPE_EDIT_NOTICE = 2

        /**
         * 收起房间
         */
        const val ROOM_MORE_TYPE_SMALL_ROOM = 4

        /**
         * common message adapter type notice
         */
        const val ADAPTER_TYPE_NOTICE = 0

        /**
         * common message adapter type tip
         */
        const val ADAPTER_TYPE_TIP = 1

        /**
         * common message adapter type common message
         */
        const val ADAPTER_TYPE_COMMON_MESSAGE = 2

        /**
         * common message adapter type join room
         */
        const val ADAPTER_TYPE_JOIN_ROOM = 3

        /**
         * common message adapter type gift coin msg
         */
        const val ADAPTER_TYPE_GIFT_COIN = 4

        /**
         * get presenter more data
         */
        val presenterManageMoreData: MutableList<RoomMoreBean>
            get() {
                // Presenter menu, in order: edit notice, collapse room, close room; for these
                // three entries the id string equals the type code, for example "2" with
                // ROOM_MORE_TYPE_EDIT_NOTICE = 2.
                val roomMoreList: MutableList<RoomMoreBean> = ArrayList<RoomMoreBean>()

                roomMoreList.add(
                    getMoreBean(
                        "2",
                        ROOM_MORE_TYPE_EDIT_NOTICE,
                        R.drawable.icon_room_more_edit_notice,
                        "房间公告"
                    )
                )
                roomMoreList.add(
                    getMoreBean(
                        "4",
                        ROOM_MORE_TYPE_SMALL_ROOM,
                        R.drawable.icon_room_more_small_room,
                        "收起房间"
                    )
                )
                roomMoreList.add(
                    getMoreBean(
                        "5",
                        ROOM_MORE_TYPE_CLOSE_ROOM,
                        R.drawable.icon_room_more_close_room,
                        "关闭房间"
                    )
                )
                return roomMoreList
            }

        /**
         * get guest manage more data
         */
        val guestManageMoreData: MutableList<RoomMoreBean>
            get() {
                // Guest menu starts with report, whose id "1" differs from its type code 6, so the
                // type, not the id, identifies the entry; the collapse and close entries are the
                // same as in the presenter menu.
                val roomMoreList: MutableList<RoomMoreBean> = ArrayList<RoomMoreBean>()

                roomMoreList.add(
                    getMoreBean(
                        "1",
                        ROOM_MORE_TYPE_REPORT,
                        R.drawable.icon_room_more_room_report,
                        "举报"
                    )
                )
                roomMoreList.add(
                    getMoreBean(
                        "4",
                        ROOM_MORE_TYPE_SMALL_ROOM,
                        R.drawable.icon_room_more_small_room,
                        "收起房间"
                    )
                )
                roomMoreList.add(
                    getMoreBean(
                        "5",
                        ROOM_MORE_TYPE_CLOSE_ROOM,
                        R.drawable.icon_room_more_close_room,
                        "关闭房间"
                    )
                )
                return roomMoreList
            }

        /**
         * get guest more data
         */
        val guestMoreData: MutableList<RoomMoreBean>
            get() = ArrayList()

        /**
         * Copies the four arguments into a new RoomMoreBean; type is nullable and stored as given,
         * and icon is a drawable resource id.
         */
        fun getMoreBean(id: String, type: Int?, icon: Int, name: String): RoomMoreBean {
            val roomMoreBean = RoomMoreBean()
            roomMoreBean.id = id
            roomMoreBean.type = type
            roomMoreBean.icon = icon
            roomMoreBean.name = name
            return roomMoreBean
        }
    }
}
