/*
 * Runs a voice live room for a user who enters as audience. onCreate registers for event-bus
 * messages, builds the view and dialog presenters, and wires the bottom bar, message list and
 * apply button. It then fetches the room from the server. The fetched RoomBean is kept in
 * mRoomBean and drives two methods: enterRoom joins the audio channel and the IM group, and
 * refreshCurRoom redraws the mic seats, role and mic state. Later event-bus messages for the same
 * room go back through refreshCurRoom. On destroy the IM group is always quit, but the mic seat,
 * room and channel are released only when the room was not moved into a floating window.
 */
package com.selrero.main.room

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.selrero.MainActivity
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.tencent.TencentRTC
import com.selrero.common.sharePreference.S
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.message.bean.TextBean
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.main.pay.bean.SendGiftParam
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.adapter.RoomMessageAdapter
import com.selrero.main.room.event.EventRoomGiftCoin
import com.selrero.main.room.event.EventRoomInviteMicMessage
import com.selrero.main.room.event.EventRoomJoinBean
import com.selrero.main.room.event.EventRoomKickOutBean
import com.selrero.main.room.event.EventRoomMessageBean
import com.selrero.main.room.event.EventRoomNoticeBean
import com.selrero.main.room.event.EventRoomReceiveAgreeApplyMic
import com.selrero.main.room.event.EventRoomReceiveSmallRoom
import com.selrero.main.room.event.EventRoomRefreshMessage
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.mvp.RoomGuestDlgPresenter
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
import com.selrero.main.room.widget.UnFinishedScrollTextView
import com.selrero.main.widget.Loading
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import org.greenrobot.eventbus.Subscribe

/**
 * Implements RoomViewInterface so RoomViewPresenter can reach this activity, the current RoomBean,
 * the notice text and the gift animation.
 */
class RoomGuestActivity : RoomBaseActivity(), RoomViewInterface {

    /**
     * Shows the invite, bottom "more" and leave dialogs for the guest side.
     */
    private var mDlgPresenter: RoomGuestDlgPresenter? = null
    var mPresenter: RoomViewPresenter? = null
    /**
     * Decides whether the next tap on the apply button sends "1" (apply) or "0" (cancel). It flips
     * before the request returns, so it changes even when the response is null.
     */
    private var mHasApplyOnMic: Boolean = false //是否已经申请上麦？
    /**
     * Set only in smallRoom just before finish(). onDestroy reads it and skips leaving the room,
     * mic seat and channel while the floating window holds the room.
     */
    private var mNeedSmall:Boolean = false //是否需要小窗？


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set to 2 before super.onCreate so the guest role is already in place during base
        // creation, and it is then handed to RoomViewPresenter.
        mRole = 2
        super.onCreate(savedInstanceState)
        // Registration happens before the room is fetched, so events can arrive while mRoomBean
        // has no id. The id checks in the receivers let such events through.
        XYEventBusUtil.register(mContext)
        mPresenter = RoomViewPresenter(this, mRole)
        mDlgPresenter = RoomGuestDlgPresenter(this)
        // init only wires views and listeners. enterChatRoom then starts the asynchronous fetch
        // that fills mRoomBean.
        init()
        enterChatRoom()
    }

    private fun init() {

        // If there is at least one seat, only the head in image_presenter is loaded, from seat 0's
        // user, and image_guest's visibility is left as it is. If there are no seats, image_guest
        // is hidden.
        if ((mRoomBean?.live_mics?.size ?: 0) > 0) { //有主持人的时候，仅设置主持人头像
            ImgUtil.getInstance()
                .load(mContext, findViewById<RoomMicUserLayout>(R.id.image_presenter)?.findViewById<SelreRoCircleImageView>(R.id.image_user_head), mRoomBean?.live_mics?.get(0)?.user?.header, R.drawable.icon_homepage_default_bg)
        } else if ((mRoomBean?.live_mics?.size ?: 0) > 1) {
            findViewById<RoomMicUserLayout>(R.id.image_guest)?.visibility = View.VISIBLE
        } else {
            findViewById<RoomMicUserLayout>(R.id.image_guest)?.visibility = View.GONE
        }

        findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.initGuestView()
        findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.setListener(object : RoomEditLayout.ClickListener {

            // Sends the typed text to the current room. Only a non-null response clears the saved
            // draft under "room_edit_content".
            override fun onEdit(content: String) {
                RoomModel.sendRoomMessage(
                    mRoomBean?.id,
                    content
                ) {
                    if (it != null) {
                        L.v(TAG, "sendRoomMessage -> 发送消息成功: $content")
                        S.putString(
                            "room_edit_content",
                            ""
                        )
                    }
                }
            }

            override fun onGift() {

                // Builds a one-gift request aimed at the presenter's uuid with scene type "Live".
                // gift_id stays empty here when the gift dialog opens.
                val param = SendGiftParam()
                param.target_id = mRoomBean?.presenter?.uuid
                param.gift_id = ""
                param.gift_count = "1"
                param.scene_type = "Live"
                param.scene_id = "1"

                mPresenter?.showGiftDlg(param)
            }

            // open is the current state and the request asks for its inverse. For example,
            // open=true gives requestSwitch=false and audioMic="0". On a non-null response,
            // audio_status becomes 0, the mic icon turns off and local audio is disabled. A null
            // response changes nothing locally.
            override fun onClickMic(open: Boolean) {
                val requestSwitch = !open
                val audioMic = if (requestSwitch) "1" else "0"
                // The seat id sent is the one getRealMic finds for the logged-in user.
                RoomModel.switchRoomMic(mRoomBean?.getRealMic(UserBean.get())?.id, audioMic) {
                    if (it != null) {
                        mRoomBean?.audio_status = if (requestSwitch) 1 else 0
                        refreshMicState(requestSwitch)
                        if (audioMic == "1") {
                            mPresenter?.enableAudio(true)
                            L.v(TAG, "开启本地麦克风了")
                        } else {
                            mPresenter?.enableAudio(false)
                            L.v(TAG, "关闭本地麦克风了")
                        }
                    }
                }
            }

            override fun onMore() {
                mDlgPresenter?.showBottomMoreDlg()
            }
        })

        // A tap on a sender's head in the message list opens the matching info sheet through
        // gotoMemberInfo.
        mAdapter?.setListener(object : RoomMessageAdapter.Listener {
            override fun onClickHead(roomBean: RoomBean?, msg: RoomMessageBean?) {
                gotoMemberInfo(roomBean,msg)
            }
        })

        refreshApplyButtonText("申请连麦")

        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<LinearLayout>(R.id.ll_apply_button)?.setOnClickListener {
            //观众-申请连麦
            if (!XYPermissionUtil.hasAudioPermission(this, null)) {
                XYToastUtil.show("请开启麦克风权限")
                return@setOnClickListener
            }
            // Each tap alternates. The first tap sends "1" and relabels the button to cancel after
            // success. The next tap sends "0" and restores an apply label.
            if (!mHasApplyOnMic) {
                mHasApplyOnMic = true
                RoomModel.requestMicRoom(
                    mRoomBean?.id,
                    "1"
                ) { rsp ->
                    if (rsp != null) {
                        XYToastUtil.show("已申请上麦，请等候~")
                        refreshApplyButtonText("取消申请")
                    }
                }
            } else { //取消申请上麦
                mHasApplyOnMic = false
                RoomModel.requestMicRoom(
                    mRoomBean?.id,
                    "0"
                ) { rsp ->
                    if (rsp != null) {
                        XYToastUtil.show("已取消申请，主持人会处理~")
                        refreshApplyButtonText("申请上麦")
                    }
                }
            }
        }

        // Tapping the online-count area opens the online user list.
        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.findViewById<LinearLayout>(R.id.ll_user_count)?.setOnClickListener {
            showUserOnlineListDialog()
        }

    }

    private fun enterChatRoom() {
        // True when mParam.originalPresenter is 0, which selects enterRoom. Any other value,
        // including a null mParam, selects presenterEnterRoom. Both paths store the returned bean
        // in mRoomBean and continue in enterRoom, even when the bean is null.
        val originalPresenter = mParam?.originalPresenter == 0
        if (originalPresenter) {
            RoomModel.enterRoom(
                mParam?.roomBean?.id
            ) { bean ->
                mRoomBean = bean
                enterRoom(mRoomBean)
            }
        } else {
            RoomModel.presenterEnterRoom(
                mParam?.roomBean?.id
            ) { bean ->
                mRoomBean = bean
                enterRoom(mRoomBean)
            }
        }
    }

    /**
     * Runs once per fetch in this order: liked state, room info, top header, role, audio channel,
     * IM group, tag, and finally refreshCurRoom. refreshCurRoom may finish the activity.
     */
    private fun enterRoom(roomBean: RoomBean?) {

        //刷新当前直播间的喜欢状态
        refreshLikedState()

        refreshGuestRoomInfoAndPresenter()

        ImgUtil.getInstance().load(mContext, findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<SelreRoCircleImageView>(R.id.image_header), roomBean?.presenter?.header, R.drawable.icon_homepage_default_bg)

        // Seat 0 decides the role: 1 when its user uuid equals the logged-in uuid, otherwise 2.
        // With no seats, mRole keeps its previous value.
        if ((roomBean?.live_mics?.size ?: 0) > 0) {
            if (UserBean.get().uuid == roomBean?.live_mics?.get(0)?.user?.uuid) { //当前自己是主播
                mRole = 1
            } else { //主播是别人
                mRole = 2
            }
        }

        //观众进入频道，频道ID和用户签名都不能为空
        val channelId = roomBean?.channel
        // The audio channel is joined only when both the room channel and ROOM_LOCAL_USER_SING are
        // non-empty. If either is empty, it is skipped silently, but the IM group is still joined
        // below.
        if (!XYStringUtils.isEmpty(channelId) && !XYStringUtils.isEmpty(RoomConstants.ROOM_LOCAL_USER_SING)) {
            mPresenter?.initAgora(
                channelId,
                RoomConstants.ROOM_LOCAL_USER_SING,
                roomBean?.id,
                UserBean.get().uuid
            )
        }

        // Joins the IM group with an empty join message. Both the success and the failure only
        // show a toast.
        V2TIMManager.getInstance().joinGroup(mRoomBean?.chat_room_id, "", object : V2TIMCallback {
            override fun onSuccess() {
                XYToastUtil.show("加入聊天室成功")
            }

            override fun onError(code: Int, desc: String) {
                XYToastUtil.show("加入聊天室失败 $desc")
            }
        })

        refreshRoomTag(roomBean?.tag_name)
        refreshCurRoom(roomBean)
    }

    override fun getRoomActivity(): FragmentActivity? {
        return mContext
    }

    override fun setNoticeText(content: String?) {
        // Null or empty content is shown as an empty string.
        findViewById<UnFinishedScrollTextView>(R.id.tv_notice_unfinished)?.setText(if (XYStringUtils.isEmpty(content)) "" else content)
    }

    //显示礼物svg
    override fun showGiftSvg() {
        // Plays gift_kiss.svga. The loop count is set to -1 after the start, and the effect runs
        // until the delayed stop fires on the main thread 10000 ms later. Each call schedules its
        // own stop.
        findViewById<CustomSVGAImageView>(R.id.svg_gift)?.showEffect("gift_kiss.svga", object : CustomSVGAImageView.SVGAAnimationCallback {
            override fun onSuccess(view: CustomSVGAImageView) {
                L.v(TAG, "播放svg -> 成功 ")
            }

            override fun onError() {
                L.v(TAG, "播放svg -> 失败 ")
            }
        })
        findViewById<CustomSVGAImageView>(R.id.svg_gift)?.setmLoops(-1)
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<CustomSVGAImageView>(R.id.svg_gift)?.stopEffect()
        },10000)
    }

    //获取到当前的直播间数据
    override fun getRoomBean(): RoomBean? {
        return mRoomBean
    }

    /**
     * Only shows the loading view inside the message layout. It requests nothing itself.
     */
    private fun loadData() {
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<Loading>(R.id.loading_view)?.show()
    }

    /**
     * Hands the dialog the user id, current role and the room as JSON through its arguments.
     * commitAllowingStateLoss lets the add go through even after the activity state has been
     * saved.
     */
    private fun showUserOnlineListDialog() { //观众看在线列表

        val dialog = RoomBottomUserOnlineListDialogFragment()
        val bundle = Bundle()
        bundle.putString("user_id", UserBean.get().uuid)
        bundle.putInt("room_role", mRole)
        bundle.putString("room_bean", mRoomBean?.toJson())
        dialog.arguments = bundle
        supportFragmentManager.beginTransaction().add(dialog, "theme").commitAllowingStateLoss()
    }

    //邀请上麦的消息
    @Subscribe
    fun receiveInviteMessage(event: EventRoomInviteMicMessage) {
        L.v(TAG, "receiveInviteMessage -> ${event.live?.toJson()}")
        val roomBean = event.live
        // Drops the event only when the current room id is known and differs from the event's.
        // With no current id, every invite is accepted.
        if (mRoomBean?.id != null && !mRoomBean?.id.equals(roomBean?.id)) {
            // 不是当前的直播间，不需要处理数据。
            return
        }
        //弹出邀请的框
        mDlgPresenter?.showInviteDialog { _ -> //立刻上麦
            RoomModel.acceptRoomInvite(roomBean?.id) {
                // The room is redrawn from the event's bean, not from the accept response, which
                // is only logged.
                L.v(TAG, "showInviteDialog -> 接受邀请成功, 准备跳转到新直播间 : ${it?.toJson()}")
                refreshCurRoom(roomBean)
            }
        }
    }

    //收到消息
    @Subscribe
    fun receiveRoomMessage(eventBean: EventRoomMessageBean) {
        L.v(TAG, "receiveRoomMessage -> ${eventBean.room_msg?.toJson()}")
        // Messages are queued in mQueue rather than added to the list here.
        mQueue?.add(eventBean.room_msg)
    }

    //收到踢人消息
    @Subscribe
    fun receiveKickOutMessage(eventBean: EventRoomKickOutBean) {
        // A kick always leads to leaveRoom. The activity finishes only from inside that call's
        // callback.
        L.v(TAG, "receiveRoomMessage -> ${eventBean.room_msg?.toJson()}")
        //主播踢人，直接下线
        RoomModel.leaveRoom(mRoomBean?.id) {
            finish()
        }
    }

    //收到直播间公告
    @Subscribe
    fun receiveRoomNotice(eventBean: EventRoomNoticeBean) {
        L.v(TAG, "receiveRoomNotice -> ${eventBean.content}")
        // A notice becomes a type 0 list entry carrying only text content.
        val bean = RoomMessageBean()
        bean.type = 0
        bean.text = TextBean()
        bean.text?.content = eventBean.content
        addRoomBean(bean)
    }
    //进入直播间
    @Subscribe
    fun receiveEnterRoomMessage(eventBean: EventRoomJoinBean) {
        L.v(TAG, "receiveRoomNotice -> ${eventBean.user?.toJson()}")
        // The user's own join is skipped. Any other user becomes a type 3 entry that carries that
        // user.
        if (eventBean.user?.uuid == UserBean.get()?.uuid) {
            //自己进的时候，不需要
            return
        }
        val bean = RoomMessageBean()
        bean.user = eventBean.user
        bean.type = 3
        addRoomBean(bean)
    }
    //流水
    @Subscribe
    fun receiveGiftCoinMessage(eventBean: EventRoomGiftCoin) {
        L.v(TAG, "receiveRoomGiftCoin -> ${eventBean.consume_coin?.toJson()}")
        // The same gift coin data feeds both the gift animation layout and the SVGA queue.
        findViewById<RoomGiftAnimLayout>(R.id.gift_layout)?.addGift(eventBean.consume_coin)
        addGiftSvgBean(eventBean.consume_coin)
    }

    @Subscribe
    fun refreshRoomMessage(event: EventRoomRefreshMessage) {
        L.v(TAG, "receiveInviteMicDialogEvent -> ${event.roomBean?.toJson()}")

        val roomBean = event.roomBean

        // Same filter as for invites: only a known, different room id stops the refresh.
        if (mRoomBean?.id != null && !mRoomBean?.id.equals(roomBean?.id)) {
            // 不是当前的直播间，不需要处理数据。
            return
        }

        refreshCurRoom(roomBean)
    }

    /**
     * Replaces mRoomBean and redraws from it. Any status other than "1", including null, leaves
     * the room and finishes in the callback. The drawing below still runs in that pass. Seat 0
     * again decides the role, then the mic state is set per role.
     */
    fun refreshCurRoom(roomBean: RoomBean?) {
        mRoomBean = roomBean
        //如果是结束直播，则强制离开
        if (mRoomBean?.status != "1") {//已结束
            // A refused entry has no room to leave, so leaveRoom would never answer.
            if (mRoomBean == null) finish()
            RoomModel.leaveRoom(mRoomBean?.id) {
                finish()
            }
        }
        //刷新主持人头像
        val user = mRoomBean?.presenter
        // The presenter head comes from roomBean.presenter, not from a mic seat.
        ImgUtil.getInstance().load(mContext, findViewById<RoomMicUserLayout>(R.id.image_presenter)?.findViewById<SelreRoCircleImageView>(R.id.image_user_head), user?.header, R.drawable.icon_homepage_default_bg)

        //判断有没有主播，展示观众区域
        val micList = mRoomBean?.live_mics
        if ((roomBean?.live_mics?.size ?: 0) > 0) {
            if (UserBean.get().uuid == roomBean?.live_mics?.get(0)?.user?.uuid) { //当前自己是主播
                mRole = 1
            } else { //主播是别人
                mRole = 2
            }
        }
        // micList is read from mRoomBean, which is the same bean as roomBean after the assignment
        // above. Seat 0's head is drawn into image_guest.
        if ((micList?.size ?: 0) > 0) {
            // 上麦刷新
            ImgUtil.getInstance()
                .load(mContext, findViewById<RoomMicUserLayout>(R.id.image_guest)?.findViewById<SelreRoCircleImageView>(R.id.image_user_head), micList?.get(0)?.user?.header, R.drawable.icon_homepage_default_bg)

            // image_guest is made visible only with exactly one seat. With two or more seats, its
            // visibility stays as it was.
            if ((micList?.size ?: 0) == 1) {
                findViewById<RoomMicUserLayout>(R.id.image_guest)?.visibility = View.VISIBLE
            }

            L.v(TAG, "成功上麦了，可以聊天了")
        } else findViewById<RoomMicUserLayout>(R.id.image_guest)?.visibility = View.GONE

        if (mRole == 1) { //主播
            if ((roomBean?.live_mics?.size ?: 0) > 0) {
                // For the host, only audio_status == 1 counts as on. For example, 1 turns the mic
                // icon and TencentRTC on, while 0 or null turns both off.
                val isOn = if (roomBean?.live_mics?.get(0)?.audio_status == 1) true else false
                refreshMicState(isOn)
                if (isOn) {
                    //打开语音通话
                    TencentRTC.setRole(1, true)
                } else {
                    //关闭语音通话
                    TencentRTC.setRole(1, false)
                }
            }
        } else if (mRole == 2) { //观众
            if ((roomBean?.live_mics?.size ?: 0) > 0) {
                // For a guest, only audio_status == 0 counts as off, so a null status shows the
                // mic as on. With no seats, the mic is shown off.
                val isOn = if (roomBean?.live_mics?.get(0)?.audio_status == 0) false else true
                refreshMicState(isOn)
            } else {
                refreshMicState(false)
            }
        }

    }

    //接受处理上麦--直播间需要处理的情况
    @Subscribe
    fun receiveAgreeApplyMic(event: EventRoomReceiveAgreeApplyMic) {
        // mRoomBean is replaced right away, without the room id filter, before the user answers
        // the dialog. Accepting enables local audio before the redraw.
        L.v(TAG, "receiveInviteMicDialogEvent -> ${event.roomBean?.toJson()}")
        val roomBean = event.roomBean
        mRoomBean = roomBean
        //弹出邀请的框
        mDlgPresenter?.showInviteDialog { _ ->
            //立刻上麦
            RoomModel.acceptRoomInvite(roomBean?.id) {
                L.v(TAG, "showInviteDialog -> 接受邀请成功, 准备跳转到新直播间 : ${it?.toJson()}")
                mPresenter?.enableAudio(true)
                refreshCurRoom(roomBean)
            }
        }
    }

    /**
     * Subscribes to the same event type as receiveAgreeApplyMic, so the event bus calls both
     * methods for each such event. Local audio is enabled here without waiting for the dialog's
     * answer.
     */
    @Subscribe
    fun receiveOfflineMic(event: EventRoomReceiveAgreeApplyMic) {
        //打开麦克风
        mPresenter?.enableAudio(true)

    }

    /**
     * Moves to a floating window only when overlay permission is granted and MainActivity is
     * valid. It then sets mNeedSmall, shows the float with the current room and role, and
     * finishes. Otherwise it opens the permission screen and stores the request time under
     * "room_float_window_request_time".
     */
    @Subscribe
    fun smallRoom(event:EventRoomReceiveSmallRoom){ //需要小窗
        //退到后台
        if (mContext?.let { FloatWindowPermissionUtil.hasPermission(it) }!! && XYContextUtils.isActivityValid(MainActivity.getInstance())) {
            mNeedSmall = true
            RoomFloatManager.show(MainActivity.getInstance()!!,mRoomBean, mRole)
            finish()
        } else {
            FloatWindowPermissionUtil.gotoOpenPermission(MainActivity.getInstance())
            S.putLong("room_float_window_request_time", System.currentTimeMillis())
        }
    }

    /**
     * The sheet depends on who was tapped. For the logged-in user it is SheetFragmentMyInfo, which
     * handles profile and mic-offline actions. For anyone else it is SheetFragmentUserInfo, which
     * handles chat, the more popup and @-mentions. The other callbacks do nothing.
     */
    private fun gotoMemberInfo(roomBean: RoomBean?, msg: RoomMessageBean?){

        if(msg?.user?.uuid == UserBean.get().uuid){ //是自己
            val myFragment = SheetFragmentMyInfo(mContext, UserBean.get(), 2, roomBean)
            myFragment.setCallback(object : SheetFragmentMyInfo.CommonDlgCallback {
                override fun onChoose(mUser: RoomMoreBean?) {
                }

                override fun onClose(dialog: SheetFragmentMyInfo?) {
                }

                override fun onSubmit(dialog: SheetFragmentMyInfo?) {
                }

                override fun onUserInfo(mRoomBean: RoomBean?) {
                    JumpUtil.gotoMemberDetail(UserBean.get().uuid, "room_guest")
                }

                override fun onOfflineMic(mRoomBean: RoomBean?) {
                    offlineMic()
                }

            })
            myFragment.show((mContext as FragmentActivity).supportFragmentManager, "my_fragment_guest")
        }else{
            val manageFragment = SheetFragmentUserInfo(mContext, msg?.user, 2, roomBean)
            manageFragment.setCallback(object : SheetFragmentUserInfo.CommonDlgCallback {
                override fun toChat(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                    JumpUtil.gotoConversation(mUser?.uuid,"room_guest")
                }

                override fun toFollow(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                }

                override fun toInvite(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                }

                override fun toKickout(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                }

                override fun toMoreManager(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?, anchor: ImageView?) {
                    showMorePopWin(anchor,mUser)
                }

                override fun toReport(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                }

                override fun toSendGift(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                }

                override fun toSomeOne(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?) {
                    // Opens an input prefilled with " @ nickname ". Non-null text is sent to the
                    // room id from the callback's own mRoomBean parameter, which shadows the
                    // field. Success clears the saved draft.
                    RoomEditSoftKeyLayout(mContext!!, " @ ${mUser?.nickname} ") { content ->
                        if (content != null) {
                            RoomModel.sendRoomMessage(mRoomBean?.id, content) {
                                if (it != null) {
                                    L.v(TAG, "sendRoomMessage -> 发送消息成功: $content")
                                    S.putString(
                                        "room_edit_content",
                                        ""
                                    )
                                }
                            }
                        }
                    }.show((mContext!! as FragmentActivity).supportFragmentManager,"room_guest")
                }
            })
            manageFragment.show((mContext as FragmentActivity).supportFragmentManager, "choose_music")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //退出直播间
        if (!mNeedSmall){ //非最小化的时候需要销毁
            // When the user holds a seat, the seat is taken offline first and the room is left in
            // that call's callback. Without a seat, the room is left directly. All of this is
            // skipped when mNeedSmall is set.
            val realMicId = mRoomBean?.getRealMic(UserBean.get())?.id
            if (realMicId != null) {
                RoomModel.offlineRoomMic(realMicId) {
                    //退出直播间
                    mDlgPresenter?.leaveRoom(mRole) {
                    }
                }
            } else {
                //退出直播间
                mDlgPresenter?.leaveRoom(mRole) {
                }
            }
        }

        //退出群聊
        V2TIMManager.getInstance().quitGroup(mRoomBean?.chat_room_id, object : V2TIMCallback {
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {
            }
        })
        //退出频道
        if (!mNeedSmall){
            // The channel is left only when the room was not moved into the floating window. The
            // IM group above is quit in both cases.
            mPresenter?.leaveChannel()
        }
        // Unregistering last keeps event delivery running through the leave calls above.
        XYEventBusUtil.unregister(mContext)
    }

}
