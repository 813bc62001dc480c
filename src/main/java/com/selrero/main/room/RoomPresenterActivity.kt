/*
 * Runs the presenter's side of a live room: on creation it either re-enters an existing room or
 * starts a new one. It then stores the returned RoomBean, redraws the header and mic seats, starts
 * the audio channel and joins the chat group. The bottom edit bar, message list and top bar route
 * clicks to RoomModel requests, RoomViewPresenter (audio, gifts) and RoomPresenterDlgPresenter
 * (dialogs). EventBus handlers, registered in onCreate and unregistered in onDestroy, feed chat
 * messages, joins, gifts, mic requests and room refreshes into the same views. mNeedSmall decides
 * whether onDestroy leaves the audio channel or hands the room to a floating window.
 */
package com.selrero.main.room

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.selrero.MainActivity
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.main.pay.bean.SendGiftParam
import com.selrero.main.room.adapter.RoomMessageAdapter
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.event.EventRoomGiftCoin
import com.selrero.main.room.event.EventRoomJoinBean
import com.selrero.main.room.event.EventRoomMessageBean
import com.selrero.main.room.event.EventRoomReceiveApplyMic
import com.selrero.main.room.event.EventRoomReceiveSmallRoom
import com.selrero.main.room.event.EventRoomRefreshMessage
import com.selrero.main.room.event.EventRoomRequestMicMessage
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.mvp.RoomPresenterDlgPresenter
import com.selrero.main.room.mvp.RoomViewInterface
import com.selrero.main.room.mvp.RoomViewPresenter
import com.selrero.main.room.utils.FloatWindowPermissionUtil
import com.selrero.main.room.utils.RoomConstants
import com.selrero.main.room.widget.RoomBottomUserOnlineListDialogFragment
import com.selrero.main.room.widget.RoomEditLayout
import com.selrero.main.room.widget.RoomEditSoftKeyLayout
import com.selrero.main.room.widget.RoomFloatManager
import com.selrero.main.room.widget.RoomGiftAnimLayout
import com.selrero.main.room.widget.RoomMessageLayout
import com.selrero.main.room.widget.RoomMicUserLayout
import com.selrero.main.room.widget.RoomTopInfoLayout
import com.selrero.main.room.widget.SheetFragmentMyInfo
import com.selrero.main.room.widget.SheetFragmentUserInfo
import com.selrero.main.widget.Loading
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYStringUtils

import org.greenrobot.eventbus.Subscribe

/**
 * 主播房间页
 */
class RoomPresenterActivity : RoomBaseActivity(), RoomViewInterface {
    /**
     * Shows the bottom "more" dialog and the mic invite list; it is created in onCreate and stays
     * null before that, so every use goes through a safe call.
     */
    private var mDlgPresenter: RoomPresenterDlgPresenter? = null
    /**
     * Set only by smallRoom just before finish(), so that onDestroy skips leaveChannel while the
     * floating window keeps the room running.
     */
    private var mNeedSmall = false

    /**
     * Exposed as a plain field for Java callers; it is built with the current mRole and handles
     * gifts, local audio and the audio channel.
     */
    @JvmField
    var mPresenter: RoomViewPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Role 0 is assigned before the base onCreate runs and is later passed to
        // RoomViewPresenter, the online-list dialog and RoomFloatManager.
        mRole = 0
        super.onCreate(savedInstanceState)
        XYEventBusUtil.register(mContext)
        // Both presenters must exist before createRoom, because its network callbacks call
        // mPresenter.initAgora.
        mPresenter = RoomViewPresenter(this, mRole)
        mDlgPresenter = RoomPresenterDlgPresenter(this)
        init()
        // Runs after init so the listeners and views are already wired when the room data arrives.
        createRoom()
    }

    private fun init() {
        ImgUtil.getInstance().load(mContext, findViewById(R.id.image_background), mParam?.background, R.drawable.icon_room_start_bg)
        // Only the presenter layout makes the close-mic control visible; initPresenterView below
        // sets up the rest of the bar for this role.
        findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.findViewById<LinearLayout>(R.id.ll_close_mic)?.visibility = View.VISIBLE
        // Falls back to a null tag when no launch parameter or tag was given.
        refreshRoomTag(if (mParam == null || mParam?.tagBean == null) null else mParam?.tagBean?.name)
        findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.initPresenterView()
        findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.setListener(object : RoomEditLayout.ClickListener {
            override fun onEdit(content: String) {
                // On a non-null reply the saved draft under "room_edit_content" is cleared; a
                // failed send leaves the draft stored.
                RoomModel.sendRoomMessage(mRoomBean?.id, content) { bean ->
                    bean?.let {
                        L.v(TAG, "sendRoomMessage -> 发送消息成功: $content")
                        S.putString("room_edit_content", "")
                    }
                }
            }

            override fun onGift() {
                val param = SendGiftParam()
                // The presenter is the gift target; the target stays null while mRoomBean or its
                // presenter is still unloaded, for example before createRoom's callback.
                param.target_id = if (mRoomBean == null || mRoomBean?.presenter == null) null else mRoomBean?.presenter?.uuid
                param.gift_id = ""
                param.gift_count = "1"
                param.scene_type = "Live"
                param.scene_id = "1"
                mPresenter?.showGiftDlg(param)
            }

            // mOpen is the current mic state and the request asks for the opposite. For example,
            // mOpen true gives requestSwitch false and audioMic "0". After a non-null reply,
            // audio_status becomes 0 and local audio is disabled. A null reply changes nothing.
            override fun onClickMic(mOpen: Boolean) {
                val requestSwitch = !mOpen
                val audioMic = if (requestSwitch) "1" else "0"
                RoomModel.switchPresenterRoomMic(mRoomBean?.id, audioMic) { bean ->
                    if (null != bean) {
                        mRoomBean?.audio_status = if (requestSwitch) 1 else 0
                        refreshMicState(requestSwitch)
                        if ("1" == audioMic) {
                            mPresenter?.enableAudio(true)
                            L.v(TAG, "开启本地麦克风了")
                        } else {
                            mPresenter?.enableAudio(false)
                            L.v(TAG, "关闭本地麦克风了")
                        }
                    }
                }
            }

            override fun onClickRosePack() {
                super.onClickRosePack()
            }

            override fun onMore() {
                mDlgPresenter?.showBottomMoreDlg()
            }
        })
        mAdapter?.setListener(object : RoomMessageAdapter.Listener {
            override fun onClickHead(roomBean: RoomBean?, msg: RoomMessageBean?) {
                gotoMemberInfo(mRoomBean, msg)
            }
        })
        // Starts the apply counter at zero; refreshRequestMic rewrites the same TextView when a
        // request event arrives.
        refreshApplyButtonText("0人申请")
        // Opening the invite list hides the unread tag that refreshRequestMic shows.
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<LinearLayout>(R.id.ll_apply_button)?.setOnClickListener {
            findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<TextView>(R.id.tv_unread_tag)?.visibility = View.GONE
            mDlgPresenter?.showInviteListDialog()
        }
        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.findViewById<LinearLayout>(R.id.ll_user_count)?.setOnClickListener {
            showUserOnlineListDialog()
        }
    }

    private fun createRoom() {
        // The title is only used by the new-room branch; re-entry keeps the server's room.
        val title = if (XYStringUtils.isEmpty(mParam?.title)) "欢迎来到我的直播间" else mParam?.title
        // originalPresenter == 1 re-enters the room whose id came in the launch parameter. Any
        // other value, or a missing parameter, starts a new live room.
        if (mParam != null && mParam?.originalPresenter == 1) {
            //老主播进来
            RoomModel.presenterEnterRoom(mParam?.roomBean?.id) { bean ->
                bean?.let {
                    mRoomBean = it
                    // Redrawn before the audio channel starts; refreshRoom may already close the
                    // room if the returned status is not "1".
                    refreshRoom()
                    val channel = it.channel
                    // The audio channel starts only when both the room channel and the local user
                    // key are non-empty; otherwise the room shows without audio, but the chat
                    // group is still joined.
                    if (!XYStringUtils.isEmpty(channel)) {
                        if (!XYStringUtils.isEmpty(RoomConstants.ROOM_LOCAL_USER_SING)) {
                            mPresenter?.initAgora(
                                channel,
                                RoomConstants.ROOM_LOCAL_USER_SING,
                                mRoomBean?.id,
                                UserBean.get().uuid
                            )
                        }
                    }
                    //申请进入聊天室
                    V2TIMManager.getInstance().joinGroup(mRoomBean?.chat_room_id, "自己看下这个message字段是什么", object : V2TIMCallback {
                        override fun onSuccess() {
                            XYToastUtil.show("加入聊天室成功")
                        }

                        override fun onError(i: Int, s: String) {
                            XYToastUtil.show("加入聊天室失败")
                        }
                    })
                }
            }
        } else {
            //房间背景
            val background = mParam?.background
            //房间分类, 没有默认是0
            val cateId = if (mParam == null || mParam?.tagBean == null || mParam?.tagBean?.id == null) "0" else mParam?.tagBean?.id
            // A null reply skips everything inside let, so mRoomBean stays unset and no channel or
            // chat group is joined.
            RoomModel.startRoomLive(title, background, cateId) { bean ->
                bean?.let {
                    mRoomBean = it
                    refreshRoom()
                    val channel = it.channel
                    if (!XYStringUtils.isEmpty(channel)) {
                        if (!XYStringUtils.isEmpty(RoomConstants.ROOM_LOCAL_USER_SING)) {
                            mPresenter?.initAgora(
                                channel,
                                RoomConstants.ROOM_LOCAL_USER_SING,
                                mRoomBean?.id,
                                UserBean.get().uuid
                            )
                        }
                    }
                    //申请进入聊天室
                    V2TIMManager.getInstance().joinGroup(mRoomBean?.chat_room_id, "自己看下这个message字段是什么", object : V2TIMCallback {
                        override fun onSuccess() {
                            XYToastUtil.show("加入聊天室成功")
                        }

                        override fun onError(i: Int, s: String) {
                            XYToastUtil.show("加入聊天室失败")
                        }
                    })
                }
            }
        }
    }

    override fun getRoomActivity(): FragmentActivity? {
        // A safe cast, so callers get null instead of an exception when mContext is not a
        // FragmentActivity.
        return mContext as? FragmentActivity
    }

    override fun setNoticeText(content: String?) {
        // Only the text is sent, with no room id; success is reported by a toast when the response
        // is non-null.
        RoomModel.editRoomNoticeMessage(
            content
        ) { response -> if (null != response) XYToastUtil.show("编辑公告成功 ~") }
    }

    /**
     * Plays the fixed kiss effect without a gift argument.
     */
    override fun showGiftSvg() {
        //展示礼物svg
        findViewById<CustomSVGAImageView>(R.id.svg_gift)?.showEffect(
            "gift_kiss.svga",
            object : CustomSVGAImageView.SVGAAnimationCallback {
                override fun onSuccess(customSVGAImageView: CustomSVGAImageView) {
                    L.v(TAG, "播放svg -> 成功 ")
                }

                override fun onError() {
                    L.v(TAG, "播放svg -> 失败 ")
                }
            })
        // -1 loops the effect without end; the delayed stopEffect 10000 ms later is what ends it.
        findViewById<CustomSVGAImageView>(R.id.svg_gift)?.setmLoops(-1)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            findViewById<CustomSVGAImageView>(R.id.svg_gift)?.stopEffect()
        }, 10000)
    }

    override fun getRoomBean(): RoomBean? = mRoomBean

    private fun loadData() {
        // Only shows the loading view inside the message layout; it requests no data itself.
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<Loading>(R.id.loading_view)?.show()
    }

    private fun showUserOnlineListDialog() {
        val online = RoomBottomUserOnlineListDialogFragment()
        val bundle = Bundle()
        bundle.putString("user_id", UserBean.get().uuid)
        // The dialog gets the user id, role and room as arguments, with the room serialized to
        // JSON; the room entry is null while mRoomBean is unset.
        bundle.putInt("room_role", mRole)
        bundle.putString("room_bean", mRoomBean?.toJson())
        online.arguments = bundle
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, at the cost of the transaction being lost if that state is restored.
        supportFragmentManager.beginTransaction().add(online, "room_online_list").commitAllowingStateLoss()
    }

    @Subscribe
    fun receiveRoomMessage(eventBean: EventRoomMessageBean) {
        L.v(TAG, "receiveRoomMessage -> " + eventBean.room_msg?.toJson())
        // Chat messages are queued, not drawn here; nothing is queued while mQueue is null.
        mQueue?.add(eventBean.room_msg)
    }

    @Subscribe
    fun receiveEnterRoomMessage(eventBean: EventRoomJoinBean) {
        L.v(TAG, "receiveRoomNotice -> " + eventBean.user?.toJson())
        val bean = UserBean.get()
        // Join notices for the current user are dropped, so the presenter never sees their own
        // entry line.
        if (eventBean.user?.uuid == bean?.uuid) {
            return
        }
        val bean1 = RoomMessageBean()
        bean1.user = eventBean.user
        // Type 3 marks the message as a join notice in the message list.
        bean1.type = 3
        addRoomBean(bean1)
    }

    @Subscribe
    fun receiveGiftCoinMessage(eventBean: EventRoomGiftCoin) {
        // One gift event drives both the gift banner in gift_layout and the SVGA queue.
        L.v(TAG, "receiveRoomGiftCoin -> " + eventBean.consume_coin?.toJson())
        //添加礼物动画
        findViewById<RoomGiftAnimLayout>(R.id.gift_layout)?.addGift(eventBean.consume_coin)
        //添加svg动画
        addGiftSvgBean(eventBean.consume_coin)
    }

    @Subscribe
    fun receiveApplyMicDialogEvent(event: EventRoomReceiveApplyMic) {
    }

    /**
     * Subscribes to the same event type as refreshRequestMic, so both run for each request; this
     * one only logs.
     */
    @Subscribe
    fun receiveRequestMic(event: EventRoomRequestMicMessage) {
        L.v(TAG, "receiveRequestMic -> " + event.user?.toJson())
    }

    @Subscribe
    fun refreshRoom(event: EventRoomRefreshMessage) {
        L.v(TAG, "receiveInviteMicDialogEvent -> " + event.roomBean?.toJson())
        val roomBean = event.roomBean
        // Events for another room are ignored once a room id is known; before that, any room in
        // the event is accepted.
        if (mRoomBean != null && mRoomBean?.id != null && mRoomBean?.id != roomBean?.id) {
            return
        }
        mRoomBean = roomBean
        refreshRoom()
    }

    @Subscribe
    fun refreshRequestMic(event: EventRoomRequestMicMessage) {
        L.v(TAG, "refreshRequestMic -> " + event.user?.toJson() + "    申请人:: " + event.count)
        // A negative count is ignored; a count of 3 shows "3人申请" and reveals the unread tag.
        if (event.count >= 0) {
            //更新申请上麦数量
            findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<TextView>(R.id.tv_apply_button)?.text = "" + event.count + "人申请"
            findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<TextView>(R.id.tv_unread_tag)?.visibility = View.VISIBLE
        }
    }

    @Subscribe
    fun smallRoom(event: EventRoomReceiveSmallRoom) {
        // Shrinking needs both overlay permission and a live MainActivity to host the floating
        // window. Otherwise the user is sent to the permission screen and the request time is
        // stored, and the room stays open.
        if (FloatWindowPermissionUtil.hasPermission(mContext!!) && XYContextUtils.isActivityValid(
                MainActivity.getInstance()
            )
        ) {
            // From here on, onDestroy does not leave the channel.
            mNeedSmall = true
            //小窗
            RoomFloatManager.show(MainActivity.getInstance()!!, mRoomBean, mRole)
            // finish() triggers onDestroy, which now sees mNeedSmall true.
            finish()
        } else {
            FloatWindowPermissionUtil.gotoOpenPermission(MainActivity.getInstance())
            S.putLong(
                "room_float_window_request_time", System.currentTimeMillis()
            )
        }
    }

    /**
     * Public so callers outside the subscribed handler can redraw the whole room from mRoomBean;
     * every view lookup is null-safe.
     */
    fun refreshRoom() {
        //第一个位置是主播位，第二个位置是嘉宾位
        ImgUtil.getInstance().load(mContext, findViewById<RoomMicUserLayout>(R.id.image_presenter)
            ?.findViewById(R.id.image_user_head), mRoomBean?.presenter?.header, R.drawable.icon_homepage_default_bg
        )
        //内部平铺的头像
        ImgUtil.getInstance().load(mContext, findViewById<RoomTopInfoLayout>(R.id.top_layout)
            ?.layout?.findViewById(R.id.image_header), mRoomBean?.presenter?.header, R.drawable.icon_homepage_default_bg
        )
        //主播名字
        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_title)?.text = if (XYStringUtils.isEmpty(mRoomBean?.presenter?.nickname)) "" else mRoomBean?.presenter?.nickname
        //房间ID
        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_desc)?.text = if (XYStringUtils.isEmpty(mRoomBean?.id?.toString())
        ) ""
        else "ID: " + mRoomBean?.id
        //关闭房间
        if ("1" != mRoomBean?.status) {
            // Any status other than "1", including a null room, asks the server to close the room
            // and finishes the activity when the reply arrives, whatever that reply is.
            RoomModel.closeRoom { response -> finish() }
        }
        //如果有嘉宾连麦的显示，否则不显示，默认是空位
        val micUserList = mRoomBean?.live_mics
        // A null or empty live_mics list hides the guest seat.
        val size = micUserList?.size ?: 0
        if (size > 0) {
            // Only the first mic entry is shown as the guest; any further entries are not drawn.
            val roomMicItem = micUserList?.get(0)
            val userBean = roomMicItem?.user
            findViewById<RoomMicUserLayout>(R.id.image_guest)?.visibility = View.VISIBLE
            ImgUtil.getInstance().load(mContext, findViewById<RoomMicUserLayout>(R.id.image_guest)
                ?.findViewById(R.id.image_user_head), userBean?.header, R.drawable.icon_homepage_default_bg
            )
            // refreshMicState is called again below with the room's own audio_status, and that
            // call runs last.
            refreshMicState(roomMicItem?.audio_status == 1)
            L.v(TAG, "嘉宾成功上麦了，可以聊天了 " + userBean?.id)
        } else {
            findViewById<RoomMicUserLayout>(R.id.image_guest)?.visibility = View.GONE
        }
        //刷新麦克风状态
        refreshMicState(mRoomBean?.audio_status == 1)
        //刷新关注状态
        refreshLikedState()
    }

    /**
     * The user's own messages open the personal sheet with mode 2; anyone else opens the user
     * sheet with mode 0. Both sheets get the room passed in.
     */
    private fun gotoMemberInfo(roomBean: RoomBean?, msg: RoomMessageBean?) {
        //弹出成员信息弹窗
        if (msg?.user?.uuid == UserBean.get().uuid) {
            val mUser: UserBean? = UserBean.get()
            // Of this sheet's callbacks, only onUserInfo acts, opening the user's own detail page.
            val sheetFragment = SheetFragmentMyInfo(mContext, mUser, 2, roomBean)
            sheetFragment.setCallback(object : SheetFragmentMyInfo.CommonDlgCallback {
                override fun onSubmit(dialog: SheetFragmentMyInfo?) {
                }

                override fun onClose(dialog: SheetFragmentMyInfo?) {
                }

                override fun onChoose(roomMoreBean: RoomMoreBean?) {
                }

                override fun onUserInfo(roomBean: RoomBean?) {
                    //跳转个人主页
                    JumpUtil.gotoMemberDetail(UserBean.get().uuid, "room_presenter")
                }

                override fun onOfflineMic(roomBean: RoomBean?) {
                }
            })
            // A hard cast, unlike getRoomActivity, so a context that is not a FragmentActivity
            // throws here.
            sheetFragment.show((mContext as FragmentActivity).supportFragmentManager, "my_fragment_presenter")
            return
        }
        //弹出其他用户信息弹窗
        val sheetFragment = SheetFragmentUserInfo(mContext, msg?.user, 0, roomBean)
        sheetFragment.setCallback(object : SheetFragmentUserInfo.CommonDlgCallback {
            override fun toSendGift(mUser: UserBean?, mRole: Int, roomBean: RoomBean?) {
            }

            override fun toSomeOne(mUser: UserBean?, mRole: Int, roomBean: RoomBean?) {
                //去TA
                val editLayout = RoomEditSoftKeyLayout(mContext!!, " @ " + mUser?.nickname + " ") { content ->
                    content?.let {
                        RoomModel.sendRoomMessage(mRoomBean?.id, content) { bean ->
                            bean?.let {
                                L.v(TAG, "sendRoomMessage -> 发送消息成功: $content")
                                S.putString("room_edit_content", "")
                            }
                        }
                    }
                }
                editLayout.show((mContext!! as FragmentActivity).supportFragmentManager, "room_guest")
            }

            override fun toFollow(mUser: UserBean?, mRole: Int, roomBean: RoomBean?) {
            }

            override fun toChat(mUser: UserBean?, mRole: Int, roomBean: RoomBean?) {
                //私聊
                JumpUtil.gotoConversation(mUser?.uuid, "room_presenter")
            }

            override fun toInvite(mUser: UserBean?, mRole: Int, roomBean: RoomBean?) {
                //连线邀请
                RoomModel.inviteRoomMic(
                    mRoomBean?.id,
                    mUser?.uuid
                ) { response -> if (null != response) XYToastUtil.show("已邀请") }
            }

            override fun toReport(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
            }

            // Here the parameter named mRoomBean hides the field, so the room id comes from the
            // sheet's room bean. The 1800 is passed as the ban length.
            override fun toKickout(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                //踢出房间(30分钟不能进入)
                RoomModel.kickout(
                    mRoomBean?.id,
                    mUser?.uuid,
                    1800
                ) { response -> if (null != response) XYToastUtil.show("已经踢出房间~") }
            }

            override fun toMoreManager(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?, view: ImageView?) {
                // Opens the management popup anchored at the tapped view for this user.
                showMorePopWin(view, mUser)
            }
        })
        sheetFragment.show((mContext as FragmentActivity).supportFragmentManager, "choose_music")
    }

    override fun onDestroy() {
        // Normal exits leave the audio channel; after smallRoom it stays open for the floating
        // window.
        if (!mNeedSmall) {
            mPresenter?.leaveChannel()
        }
        // Unregistered before super.onDestroy, so no further event handlers run on this destroyed
        // activity.
        XYEventBusUtil.unregister(mContext)
        super.onDestroy()
    }
}
