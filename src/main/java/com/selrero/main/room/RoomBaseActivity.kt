/*
 * Runs the screen of a live audio room. onCreate parses the start parameters from a JSON intent
 * extra, then initView fills the header, wires the click handlers and seeds the public chat with
 * two fixed notices. Chat messages pass through an XYQueue into addRoomBean, which appends them to
 * a capped list that backs the RecyclerView adapter. Gift effects are queued and played one at a
 * time, each on a main-thread timer. The same main-thread Handler also polls the online member
 * count; onDestroy stops the queue and clears that handler. Most handlers read the shared
 * mRoomBean and branch on the numeric mRole.
 */
package com.selrero.main.room

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.selrero.R
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.tencent.TencentRTC
import com.selrero.common.sharePreference.S
import com.selrero.main.homepage.utils.SpacesItemCommonDecoration
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.message.bean.TextBean
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.main.pay.bean.SendGiftBean
import com.selrero.main.record.model.RecordModel
import com.selrero.main.room.adapter.RoomMessageAdapter
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomParamBean
import com.selrero.main.room.bean.RoomStartParamBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.utils.RoomConstants
import com.selrero.main.room.widget.RoomEditLayout
import com.selrero.main.room.widget.RoomGiftAnimLayout
import com.selrero.main.room.widget.RoomMessageLayout
import com.selrero.main.room.widget.RoomMicUserLayout
import com.selrero.main.room.widget.RoomTopInfoLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.UiUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.queue.XYQueue

open class RoomBaseActivity : FragmentActivity() {
    /**
     * Set from mParam in onCreate and read by nearly every handler through null-safe calls, so a
     * missing room leaves the views blank instead of crashing.
     */
    protected var mRoomBean: RoomBean? = null
    /**
     * Points to this activity once onCreate runs; dialogs and finish() go through it.
     */
    protected var mContext: RoomBaseActivity? = null
    protected var TAG = "RoomActivity_LOG"
    protected var mParam: RoomStartParamBean? = null
    /**
     * Created in initMsgRecycleView after the adapter exists, and shut down in onDestroy.
     */
    protected var mQueue: XYQueue<RoomMessageBean>? = null

    /**
     * The same list instance is handed to the adapter, so adds and removes here must each be
     * followed by the matching notify call.
     */
    protected var mMessageList = arrayListOf<RoomMessageBean>() //公屏消息
    /**
     * Code branches on 0, 1 and 2. Role 0 hides the follow button, shows the mute option and gets
     * the close-room dialog on back. The default is 2.
     */
    protected var mRole: Int = 2
    protected var mAdapter: RoomMessageAdapter? = null

    /**
     * Shared by the member-count poll and the gift playback timer; onDestroy removes every
     * callback posted to it.
     */
    protected var mHandler = Handler(Looper.getMainLooper())


    /**
     * setContentView must come before initWindowTheme, which looks up rl_root. The poll is
     * scheduled before the extra is parsed, but its first run waits one full interval.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        UiUtils.initStartFullBar(this.window)
        setContentView(R.layout.activity_room)
        UiUtils.initWindowTheme(this, this.window, findViewById<RelativeLayout>(R.id.rl_root))
        mHandler.postDelayed(mRunnable, RoomConstants.REFRESH_GROUP_MEMBER_INFO_INTERVAL)

        val roomBeanStr = intent?.getStringExtra("room_start_param_bean")
        // Gson returns null for a null string, so a missing extra leaves mParam and mRoomBean
        // null.
        mParam = XYGsonUtil.getGson().fromJson(roomBeanStr, RoomStartParamBean::class.java)
        mRoomBean = mParam?.roomBean

        // 清除之前缓存的正在编辑的内容
        S.putString("room_edit_content", "")

        // Runs after mParam is set so the header title can be read from it.
        initView()
    }

    // 每2秒刷新一次在线人数
    var mRunnable = object : Runnable {
        // Each run posts itself again, so polling repeats until onDestroy clears the handler.
        override fun run() {
            getOnLineMember()
            mHandler.postDelayed(this, RoomConstants.REFRESH_GROUP_MEMBER_INFO_INTERVAL)
        }
    }

    /**
     * The two notices are added to mMessageList before initMsgRecycleView builds the adapter, so
     * they show as the first rows.
     */
    protected fun initView() {
        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_title)?.text = mParam?.title ?: ""

        // 主播信息
        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<SelreRoCircleImageView>(R.id.image_header)?.setOnClickListener {
            JumpUtil.gotoMemberDetail(mRoomBean?.presenter?.uuid, "room_presenter")
        }
        findViewById<RoomMicUserLayout>(R.id.image_presenter)?.setOnClickListener {
            findViewById<RoomGiftAnimLayout>(R.id.gift_layout)?.addGift(SendGiftBean())
        }
        findViewById<RoomMicUserLayout>(R.id.image_guest)?.setOnClickListener {
            // Reacts only when at least one live mic exists, and always opens the user at index 0.
            if ((mRoomBean?.live_mics?.size ?: 0) > 0) {
                JumpUtil.gotoMemberDetail(mRoomBean?.live_mics?.get(0)?.user?.uuid, "room_guest")
            }
        }
        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.findViewById<TextView>(R.id.tv_follow)?.setOnClickListener {
            likeTo()
        }
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<LinearLayout>(R.id.ll_offline_mic)?.setOnClickListener {
            // A null id means the current user holds no mic, so no request is sent and a toast is
            // shown instead. On success the RTC role is set to 2.
            val id = mRoomBean?.getRealMic(UserBean.get())?.id
            if (id != null) {
                RoomModel.offlineRoomMic(id) { result ->
                    if (result != null) {
                        XYToastUtil.show("下麦成功")
                        TencentRTC.setRole(2, false)
                    } else {
                        XYToastUtil.show("下麦失败")
                    }
                }
            } else {
                XYToastUtil.show("没在麦上")
            }
        }

        /** ============ 开始聊天内容消息固定部分 ============ */
        val m = RoomMessageBean()
        val m1 = TextBean()
        m1.content = "平台绿色公告：\n拒绝色情、辱骂、暴力信息，警惕所要其他平台联系方式、个人信息甚至钱财的行为，谨防网络诈骗。让我们一起努力，创造良好的交流环境。"
        // Both fixed notices use type 0 with a TextBean body.
        m.type = 0
        m.text = m1

        val m2 = RoomMessageBean()
        val m3 = TextBean()
        m3.content = "房间公告：\n欢迎各位来到星语的直播间，希望你们在这获得生活的些许慰藉，大家一起成长。"
        m2.type = 0
        m2.text = m3

        // The notices sit at indices 0 and 1, so the 250-entry cap in addRoomBean removes them
        // first once enough messages arrive.
        mMessageList.add(m)
        mMessageList.add(m2)
        /** ============ 结束聊天内容消息固定部分 ============ */

        initMsgRecycleView()
    }

    /**
     * Runs the same request and toasts as the ll_offline_mic click handler, so other code can take
     * the user off the mic.
     */
    fun offlineMic() {
        val id = mRoomBean?.getRealMic(UserBean.get())?.id
        if (id != null) {
            RoomModel.offlineRoomMic(id) { result ->
                if (result != null) {
                    XYToastUtil.show("下麦成功")
                    TencentRTC.setRole(2, false)
                } else {
                    XYToastUtil.show("下麦失败")
                }
            }
        } else {
            XYToastUtil.show("没在麦上")
        }
    }

    private fun initMsgRecycleView() {
        val layoutManager = LinearLayoutManager(this)
        // The layout manager, item animator, decoration and adapter are each set on the
        // recycle_view found inside rml_message_layout.
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RecyclerView>(R.id.recycle_view)?.layoutManager = layoutManager
        mAdapter = RoomMessageAdapter(this, mRoomBean, RoomParamBean(), mMessageList)
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RecyclerView>(R.id.recycle_view)?.itemAnimator = DefaultItemAnimator()
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RecyclerView>(R.id.recycle_view)?.addItemDecoration(SpacesItemCommonDecoration(
            0,
            XYDisplayUtil.dp2px(8),
            0,
            0
        ))
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RecyclerView>(R.id.recycle_view)?.adapter = mAdapter
        // Both pull-to-refresh and load-more are turned off, so the list only changes through
        // addRoomBean.
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RefreshLayout>(R.id.refreshView)?.setLoadMoreEnable(false)
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RefreshLayout>(R.id.refreshView)?.setRefreshEnable(false)
        // Returning false leaves every touch unconsumed, so the list still scrolls.
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RecyclerView>(R.id.recycle_view)?.setOnTouchListener { v, event -> false }

        /**
         * 公屏消息处理
         */
        mQueue = XYQueue<RoomMessageBean>(this, Handler(Looper.getMainLooper()), RoomMessageBean()) { m ->
            if (m != null) {
                // The queue delivers each item on the main looper; null items are dropped here.
                addRoomBean(m)
            }
        }
        // Started only after mAdapter is assigned, so delivered messages always find an adapter to
        // notify.
        mQueue?.start()
    }

    /**
     * 添加聊天消息
     *
     * @param m 消息
     */
    protected fun addRoomBean(m: RoomMessageBean?) {
        // Trims before adding, so the list never exceeds 250 after an insert. Example: with 250
        // entries, index 0 is removed (249), then m is added (250). A null m still trims.
        while (mMessageList.size >= 250) {
            mMessageList.removeAt(0)
            mAdapter?.notifyItemRemoved(0)
        }
        if (m != null) {
            mMessageList.add(m)
            // Notifies the last index and scrolls to it, so the newest message stays in view.
            mAdapter?.notifyItemInserted(mMessageList.size - 1)
            findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RecyclerView>(R.id.recycle_view)?.scrollToPosition(mMessageList.size - 1)
        }
    }

    /**
     * Pending gift effects, capped at 20 by addGiftSvgBean; the effect that is playing has already
     * been removed.
     */
    protected var mGiftSvgList = arrayListOf<SendGiftBean>() //礼物特效消息
    /**
     * True from the start of an effect until its timer fires. While it is true, new gifts are only
     * queued.
     */
    private var mGiftPlaying = false

    /**
     * 添加礼物特效队列
     *
     * @param m 消息
     */
    protected fun addGiftSvgBean(m: SendGiftBean?) {
        // The trim runs before the validity check, so a rejected gift still drops the oldest entry
        // when 20 are pending.
        while (mGiftSvgList.size >= 20) {
            mGiftSvgList.removeAt(0)
        }
        // A null gift or duration becomes 0, which the check below rejects.
        val duration = m?.gift?.duration?.toInt() ?: 0
        // A gift without a video source or without a positive duration is not queued. Playback
        // starts only when no effect is playing.
        if (XYStringUtils.isEmpty(m?.gift?.video_source) || duration <= 0) {
            return
        }
        if (m != null) {
            mGiftSvgList.add(m)
        }
        if (!mGiftPlaying) playSvg()
    }

    /**
     * svg队列动画播放
     */
    private fun playSvg() {
        // This takes the entry at index 0 off the list and plays it. The chain stops once the
        // list is empty or its head lacks a source or a positive duration.
        mGiftPlaying = false
        // The flag is cleared first, so if the list is empty or the head is invalid, the next
        // addGiftSvgBean call starts playback again.
        if (mGiftSvgList.size > 0) {
            val svgBean = mGiftSvgList.removeAt(0)
            val duration = svgBean.gift?.duration?.toInt() ?: 0
            if (XYStringUtils.isEmpty(svgBean.gift?.video_source) || duration <= 0) {
                return
            }
            // Set before showEffect, so gifts added during this effect wait in the list.
            mGiftPlaying = true
            findViewById<CustomSVGAImageView>(R.id.svg_gift)?.let {
                // video_source is non-empty here because of the check above.
                it.showEffect(svgBean.gift?.video_source!!, object : CustomSVGAImageView.SVGAAnimationCallback {
                    // These callbacks only log; only the timer below moves the queue on, so an
                    // effect that fails still waits its full duration.
                    override fun onSuccess(view: CustomSVGAImageView) {
                        L.v(TAG, "播放svg -> 成功 ")
                    }

                    override fun onError() {
                        L.v(TAG, "播放svg -> 失败 ")
                    }
                })
            }
            // The duration is passed to postDelayed unchanged, so it is taken as milliseconds. For
            // example, a duration of 3000 stops the effect after 3 s, then plays the next entry.
            mHandler.postDelayed({
                findViewById<CustomSVGAImageView>(R.id.svg_gift)?.stopEffect()
                playSvg()
            }, duration.toLong())
        }
    }

    /**
     * A non-empty tag shows tv_read with that text; null or empty hides it with GONE.
     */
    protected fun refreshRoomTag(tag: String?) {
        if (!XYStringUtils.isEmpty(tag)) {
            findViewById<TextView>(R.id.tv_read)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_read)?.text = tag
        } else {
            findViewById<TextView>(R.id.tv_read)?.visibility = View.GONE
        }
    }

    protected fun refreshGuestRoomInfoAndPresenter() {
        // icon_room_start_bg is passed as the placeholder for the room background.
        ImgUtil.getInstance().load(mContext, findViewById<ImageView>(R.id.image_background), mRoomBean?.background, R.drawable.icon_room_start_bg)
        // 房间信息和主播信息
        val title = findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_title)
        // This replaces the title that initView set from mParam with the presenter's nickname, or
        // an empty string.
        title?.text = if (XYStringUtils.isEmpty(mRoomBean?.presenter?.nickname)) "" else mRoomBean?.presenter?.nickname

        val desc = findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_desc)
        // tv_desc shows "ID: " plus the room id only when the presenter has a non-empty slogan;
        // otherwise it is cleared.
        desc?.text = if (XYStringUtils.isEmpty(mRoomBean?.presenter?.slogan)) "" else "ID: " + mRoomBean?.id
    }

    /**
     * Stops with a toast when the presenter uuid is empty. The callback flips the local liked flag
     * without reading isFollow, then refreshes the button.
     */
    fun likeTo() {
        if (XYStringUtils.isEmpty(mRoomBean?.presenter?.uuid)) {
            XYToastUtil.show("获取主播信息失败，请尝试重新进入直播间~")
            return
        }
        RecordModel.followOrLikeOneOrCreateChat(mRoomBean?.presenter?.uuid, "room") { isFollow ->
            if (mRoomBean?.presenter != null) {
                mRoomBean?.presenter?.liked = !mRoomBean?.presenter?.liked!!
            }
            refreshLikedState()
        }
    }

    protected fun refreshLikedState() {
        // Role 0 hides the follow button; every other role shows it.
        if (mRole == 0) {
            findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_follow)?.visibility = View.GONE
        } else {
            findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_follow)?.visibility = View.VISIBLE
        }

        // A null presenter or null liked counts as not followed.
        val liked = mRoomBean?.presenter?.liked == true
        if (liked) {
            findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_follow)?.text = "已关注"
        } else {
            findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_follow)?.text = "关注"
        }
    }


    protected fun refreshApplyButtonText(text: String?) {
        // Null or empty text clears the apply button label.
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<TextView>(R.id.tv_apply_button)?.text = if (XYStringUtils.isEmpty(text)) "" else text
    }

    protected fun refreshMicState(open: Boolean) {
        // Role 2 hides the close-mic button, and roles 1 and 0 show it. Any other value leaves it
        // as it is, but the icon and header still refresh.
        when (mRole) {
            2 -> {
                findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.findViewById<LinearLayout>(R.id.ll_close_mic)?.visibility = View.GONE
            }
            1, 0 -> {
                findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.findViewById<LinearLayout>(R.id.ll_close_mic)?.visibility = View.VISIBLE

            }
        }
        findViewById<RoomEditLayout>(R.id.bottom_edit_layout)?.refreshMicIcon(open)
        refreshHeaderMicState()
    }

    private fun refreshHeaderMicState() {
        // 头部主播的麦克风
        if (mRoomBean == null) {
            return
        }
        // Only audio_status 1 hides the closed-mic overlay; any other value, including null, shows
        // it. Example: presenter audio_status 0 makes the overlay visible.
        if (mRoomBean?.audio_status == 1) {
            findViewById<RoomMicUserLayout>(R.id.image_presenter)?.findViewById<RelativeLayout>(R.id.rl_close_mic_layout)?.visibility = View.GONE
        } else {
            findViewById<RoomMicUserLayout>(R.id.image_presenter)?.findViewById<RelativeLayout>(R.id.rl_close_mic_layout)?.visibility = View.VISIBLE
        }
        // 头部上麦连线用户的麦克风
        if ((mRoomBean?.live_mics?.size ?: 0) > 0) {
            if (mRoomBean?.live_mics?.get(0)?.audio_status == 1) {
                findViewById<RoomMicUserLayout>(R.id.image_guest)?.findViewById<RelativeLayout>(R.id.rl_close_mic_layout)?.visibility = View.GONE
            } else {
                findViewById<RoomMicUserLayout>(R.id.image_guest)?.findViewById<RelativeLayout>(R.id.rl_close_mic_layout)?.visibility = View.VISIBLE
            }
        }
    }

    private fun getOnLineMember() {
        // 获取在线用户数量
        if (!XYStringUtils.isEmpty(mRoomBean?.chat_room_id)) {
            val groupManager = V2TIMManager.getGroupManager()
            groupManager.getGroupOnlineMemberCount(mRoomBean?.chat_room_id, object : V2TIMValueCallback<Int> {
                override fun onSuccess(integer: Int?) {
                    // A negative count leaves the previous text in place.
                    if ((integer ?: 0) >= 0) {
                        findViewById<RoomTopInfoLayout>(R.id.top_layout)?.layout?.findViewById<TextView>(R.id.tv_user_count)?.text = integer.toString()
                    }
                }

                // Errors are only logged; the next poll tries again.
                override fun onError(code: Int, desc: String) {
                    L.v(TAG, "getGroupOnlineMemberCount -> 获取在线人数出错:: $code    $desc")
                }
            })
        }
    }

    /**
     * 展示成员浮层更多面板
     * @param anchorView 锚视图
     * @param user 成员
     */
    protected fun showMorePopWin(anchorView: View?, user: UserBean?) {
        if (anchorView == null) {
            return
        }
        val inflate = LayoutInflater.from(this).inflate(R.layout.item_room_member_card_more_pop_win, null)
        // -2 is WRAP_CONTENT for both width and height, and true makes the popup focusable.
        val popupWindow = PopupWindow(inflate, -2, -2, true)
        // The mute option shows only for role 0.
        if (mRole == 0) {
            inflate.findViewById<TextView>(R.id.tv_forbit_speak).visibility = View.VISIBLE
        } else {
            inflate.findViewById<TextView>(R.id.tv_forbit_speak).visibility = View.GONE
        }
        inflate.findViewById<TextView>(R.id.tv_report).setOnClickListener(View.OnClickListener {
            XYToastUtil.show("举报")
            popupWindow.dismiss()
        })
        inflate.findViewById<TextView>(R.id.tv_forbit_speak).setOnClickListener(View.OnClickListener {
            // 1800 seconds is the 30 minutes named in the toast. The popup closes at once, without
            // waiting for the request.
            RoomModel.forbiddenSpeak(mRoomBean?.id, user?.uuid, 1800) {
                XYToastUtil.show("禁言成功，默认禁言30分钟~")
            }
            popupWindow.dismiss()
        })
        // Drops down below the anchor with no offset.
        popupWindow.showAsDropDown(anchorView, 0, 0)
    }

    /**
     * Hides the loading view and ends any refresh or load-more animation in the message area.
     */
    protected fun completeRefresh() {
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<Loading>(R.id.loading_view)?.hide()
        findViewById<RoomMessageLayout>(R.id.rml_message_layout)?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }


    /**
     * super.onBackPressed is never called, so Back only opens a dialog. For role 0, the room
     * closes in onClose: closeRoom, then the close screen opens and the activity finishes. For
     * other roles, onSubmit sends leaveRoom, ignores its result and finishes right away.
     */
    override fun onBackPressed() {
        if (mRole == 0) {
            CommonDialogProxy.showCommonDialog(mContext,
                "关闭房间",
                "关闭房间后，所有成员都会退出房间",
                "关闭房间",
                "再聊聊吧",
                object : CommonDialog.CommonDlgCallback {
                    override fun onSubmit(dialog: CommonDialog) {}
                    override fun onClose(dialog: CommonDialog) {
                        RoomModel.closeRoom { bean ->
                            JumpUtil.gotoRoomCloseActivity(mContext, bean, mRole)
                            mContext?.finish()
                        }
                    }
                })
        } else {
            CommonDialogProxy.showCommonDialog(mContext,
                "",
                "确定退出房间？不再聊聊？",
                "取消",
                "退出房间",
                object : CommonDialog.CommonDlgCallback {
                    override fun onSubmit(dialog: CommonDialog) {
                        RoomModel.leaveRoom(mRoomBean?.id) { isOK -> }
                        mContext?.finish()
                    }

                    override fun onClose(dialog: CommonDialog) {}
                })
        }
    }

    /**
     * Stops the queue and clears every pending handler callback (the poll and the gift timer),
     * then releases the gift layout before super.onDestroy.
     */
    override fun onDestroy() {
        mQueue?.exit()
        mHandler.removeCallbacksAndMessages(null)
        findViewById<RoomGiftAnimLayout>(R.id.gift_layout)?.release()
        super.onDestroy()
    }
}
