/*
 * Runs a one-to-one chat screen. It loads a chat's details by the id passed in the intent, pages
 * the chat's messages into a reversed RecyclerView, and sends text, image, audio and gift messages
 * to the server. The steps run in a strict order: onCreate fetches the chat detail, and a
 * successful reply stores mChatBean, wires every view and creates the adapter in refreshData. Only
 * after that is the first message page requested. mChatList and the adapter's id map are updated
 * together, so a message from a server page, an EventBus push or a send reply is shown once. Voice
 * recording is driven by touch events on the hold-to-talk button, which share the playingInput,
 * playingCancle and mLastRecordCancel flags with the countdown callback that ends long recordings.
 */
package com.selrero.main.message

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.dialog.CommonBottomMenuDialog
import com.selrero.base.dialog.LocalPhotoAndCameraManager
import com.selrero.base.im.bean.XYMessage
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.base.BaseActivity
import com.selrero.main.basequickadapter.QuickAdapterTemplateDialog
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.homepreview.CommonBottomEditParam
import com.selrero.main.homepreview.CommonBottomGiftDialogAbs
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.adapter.MessageAdapter
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.main.message.bean.CommonMsgBean
import com.selrero.main.message.event.EventMessgeSendGiftButton
import com.selrero.main.message.model.MessageModel
import com.selrero.main.message.utils.AudioRecorderUtils
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.main.message.widget.MessageEditBottomLayout
import com.selrero.main.pay.PayBottomDialog
import com.selrero.main.pay.bean.SendGiftBean
import com.selrero.main.pay.bean.SendGiftParam
import com.selrero.main.pay.model.PayModel
import com.selrero.main.record.bean.EventRefreshUserLiked
import com.selrero.main.record.model.RecordModel
import com.selrero.main.record.widget.PayGiftPromptDialog
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.vip.VipBottomDialog
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYBitmapUtils
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYCountdownUtil
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStatusBarUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The class is open, and sendMsg, onNewMsg, onFollow and sendGift(event) are open, so subclasses
 * may override sending and event handling.
 */
open class MessageActivity : BaseActivity(), View.OnClickListener {
    protected val TAG: String = MessageActivity::class.java.simpleName

    /**
     * Set to this activity in onCreate and in refreshData; network callbacks pass it to
     * isActivityValid before they touch views or state.
     */
    protected var mContext: Context? = null

    // 个人信息
    protected var mMe: UserBean? = null

    // 数据
    protected val mChatList: ArrayList<CommonMessageBean> = ArrayList()
    /**
     * Created in refreshData, so it stays null until the chat detail request has succeeded;
     * callers reach it through safe calls to cover that window.
     */
    protected var mAdapter: MessageAdapter? = null
    /**
     * Holds the id of the last element of the most recently shown page. "0" means nothing is
     * loaded yet, and getChatList treats that as a first load that replaces the list.
     */
    private var mNewestId: String = "0"
    /**
     * The raw chat_id extra; it is used as the target of every send and to filter pushed messages
     * in onNewMsg.
     */
    private var mChatId: String? = null
    /**
     * Chat detail returned by getChatDetail; its target supplies the nickname, avatar, uuid and
     * liked state used by the header, follow button, gift dialog and report menu.
     */
    private var mChatBean: CommonChatBean? = null

    /**
     * A new countdown is started on each press of the hold-to-talk button; it is cancelled on
     * release or in onDestroy while a recording is running.
     */
    private var mCountDown: CountDownTimer? = null
    private var mFilePath: File? = null

    private var imagePaths: String? = null

    // 拍照
    private val TAKE_PHOTO_REQUEST_CODE = 3
    private val PICK_IMAGE_REQUEST_CODE = 4
    private val CROP_REQUEST_CODE = 69
    private var outputUri: Uri? = null
    private var uri: Uri? = null
    /**
     * Shared by the touch handler, the countdown callback and onDestroy; each press must end in
     * exactly one stop or cancel.
     */
    internal val mAudioRecorder = AudioRecorderUtils(this)
    /**
     * This dialog and the two below are created on first use and then reused; they are shown only
     * when not already showing.
     */
    private var mPayGiftPromptDlg: PayGiftPromptDialog? = null
    private var mPayBottomDlg: PayBottomDialog? = null
    private var vipBottomDialog: VipBottomDialog? = null
    /**
     * Guard used by sendMsg: it is true from the moment a send is enqueued until its callback
     * runs. Any send attempted in the meantime is dropped without a toast.
     */
    var requesting = false
    private var mIds = HashMap<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(R.layout.activity_message)
        // Registration happens before the id check, so a screen that finishes early still has a
        // matching unregister in onDestroy.
        EventBus.getDefault().register(this)
        // chat_id must pass isValidNumber and be above zero. For example, "12" loads the chat, "0"
        // finishes silently, and a missing or non-numeric id shows a toast and then finishes.
        mChatId = intent?.getStringExtra("chat_id")
        if (XYUtils.isValidNumber(mChatId)) {
            val id = mChatId?.toInt() ?: 0
            if (id <= 0) {
                finish()
                return
            }
            // No views are wired here; that waits for the detail response, see getNewChatDetail.
            getNewChatDetail(mChatId)
            return
        }
        XYToastUtil.show("获取会话信息出错，请重新尝试~")
        finish()
    }

    /**
     * Wires every view of the screen from mChatBean. It must run before any message page is shown,
     * because it creates mAdapter and sets the RecyclerView's layout manager. Each call builds a
     * new adapter over the same mChatList.
     */
    private fun refreshData() {
        mContext = this
        mMe = UserBean.get()
        findViewById<View>(R.id.layout_prompt).setOnClickListener(this)
        // An empty or missing nickname clears the title instead of leaving earlier text in it.
        val nickName = mChatBean?.target?.nickname
        if (!XYStringUtils.isEmpty(nickName)) {
            val tvNickName = findViewById<TextView>(R.id.tv_nickname)
            tvNickName.setText(nickName)
        } else {
            findViewById<TextView>(R.id.tv_nickname).setText("")
        }
        L.v(TAG, "会话信息 $nickName")
        refreshFollowState(mChatBean?.target)
        findViewById<TextView>(R.id.btn_follow).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_more).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_close).setOnClickListener(this)
        // Tapping the nickname opens the popup menu placed near the top right, see showMorePopWin.
        findViewById<TextView>(R.id.tv_nickname).setOnClickListener { showMorePopWin() }
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        // With reverseLayout, adapter position 0 is drawn at the bottom. That is why addOneChat
        // inserts at index 0 and scrolls to 0 to show the newest message.
        layoutManager.reverseLayout = true //列表翻转
        layoutManager.stackFromEnd = true //列表再底部开始展示
        mAdapter = MessageAdapter(this, mChatList)
        findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // Only pull-to-refresh is enabled; it requests again from mNewestId instead of paging
        // further back.
        findViewById<RefreshLayout>(R.id.refreshView)?.setLoadMoreEnable(false)
        findViewById<RefreshLayout>(R.id.refreshView)?.setRefreshEnable(true)
        findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Passes the current mNewestId as lastId. If the returned page starts with that
                // same id, getChatList appends nothing.
                getChatList(mChatId ?: "0", mNewestId)
            }

            override fun onLoadMore() {

            }

        })
        // Returning false keeps scrolling working; the touch only collapses the input panel.
        findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { _, _ ->
            findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).hideMsgInputLayout()
            false
        }
        // mContext cannot be null here, because refreshData sets it on its first line.
        findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).setOnClickViewListener(mContext!!, object : MessageEditBottomLayout.OnClickViewListenerImpl() {
            override fun onClickSendMessage(content: String?) {
                sendMsg(CommonMsgBean.Type.Text, null, content)
            }

            override fun onExtendLayoutChanged(isShow: Boolean) {

            }

            // Asks the picker for up to 9 images. The result comes back to onActivityResult under
            // request code 300, where only the first file is sent.
            override fun onChooseImage() {
                val intent = Intent(this@MessageActivity, ChoosePhotoActivity::class.java)
                intent.putExtra("type", "photo")
                intent.putExtra("image_counts", 9)
                startActivityForResult(intent, 300)
            }

            override fun onTakePhoto() {

            }

            // The url argument is ignored; any gif tap opens the gift dialog.
            override fun onClickGif(url: String) {
                sendGift()
            }

            override fun onClickAddAndAudio() {

            }
        })
        // Hold-to-talk gesture: DOWN starts recording, MOVE switches between the send and cancel
        // states by finger height, and UP either sends the clip or discards it.
        findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).longSpeakerButton?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // A new press starts in the send state. A later MOVE above the cancel line, or
                    // the countdown finishing, flips this flag to true.
                    mLastRecordCancel = false
                    findViewById<RelativeLayout>(R.id.rl_speaking_layout)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_speaking_full_bg)?.visibility = View.VISIBLE
                    XYStatusBarUtil.initActivityStatusBarColor(this@MessageActivity, Color.parseColor("#80000000"))
                    playInput()
                    findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).longSpeakerButton?.setBackgroundResource(R.drawable.shape_common_dialog_pressed_bg_radius4)
                    // Recording and the countdown start together; both are stopped or cancelled on
                    // UP, in finished, or in onDestroy.
                    mAudioRecorder.start()
                    mCountDown = XYCountdownUtil(60000, 1000, object : XYCountdownUtil.Callback {
                        override fun tick(timeM: Long) {
                        }

                        // Runs if the button is still held when the countdown ends. It resets the
                        // overlay and status bar, stops the recorder and sends the clip recorded
                        // so far; tick does nothing.
                        override fun finished() {
                            findViewById<RelativeLayout>(R.id.rl_speaking_layout)?.visibility = View.GONE
                            findViewById<TextView>(R.id.tv_speaking_full_bg)?.visibility = View.GONE
                            XYStatusBarUtil.initActivityStatusBarColor(this@MessageActivity, Color.WHITE)
                            findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).longSpeakerButton?.setBackgroundResource(R.drawable.shape_common_dialog_white_bg_radius4)
                            findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.stopEffect()
                            findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.stopEffect()
                            playingInput = false
                            playingCancle = false
                            findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).longSpeakerButton?.clearFocus()
                            // Set before sending, so the ACTION_UP that follows takes the cancel
                            // branch. That branch cancels the already stopped recorder instead of
                            // sending the clip a second time.
                            mLastRecordCancel = true
                            val ms = mAudioRecorder.stop()
                            // An empty path, or a path to a missing or zero-length file, ends with
                            // a toast and sends nothing.
                            val path: String? = S.getString("voice_path")
                            val file: File?
                            if (TextUtils.isEmpty(path)) {
                                XYToastUtil.show("录音失败")
                                return
                            }

                            file = File(path!!)
                            if (!file.exists() || file.length() <= 0) {
                                XYToastUtil.show("录音失败")
                                return
                            }
                            val voiceUri = Uri.parse(path)
                            if (voiceUri != null) {
                                var voiceFile: File? = null
                                voiceFile = if (voiceUri.toString().contains("file://")) {
                                    File(voiceUri.toString().replace("file://", ""))
                                } else {
                                    File(voiceUri.path)
                                }
                                // ms is the length returned by stop(); a duration above zero
                                // routes sendMsg to the audio endpoint.
                                sendMsg(CommonMsgBean.Type.Audio, voiceFile, "", ms.toInt())
                            }
                        }

                    })
                } else if (event.action == MotionEvent.ACTION_UP) {
                    // Release always hides the overlay, restores the white status bar and stops
                    // both animations before deciding whether to discard or send.
                    findViewById<RelativeLayout>(R.id.rl_speaking_layout)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_speaking_full_bg)?.visibility = View.GONE
                    XYStatusBarUtil.initActivityStatusBarColor(this@MessageActivity, Color.WHITE)
                    findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).longSpeakerButton?.setBackgroundResource(R.drawable.shape_common_dialog_white_bg_radius4)
                    findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.stopEffect()
                    findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.stopEffect()
                    playingInput = false
                    playingCancle = false
                    // The cancel branch covers two cases: a release above the cancel line, and a
                    // release after finished has already sent the clip.
                    if (mLastRecordCancel) {
                        if (mCountDown != null) {
                            mCountDown?.cancel()
                        }
                        mAudioRecorder.cancel()
                    } else {
                        mCountDown?.cancel()
                        val ms = mAudioRecorder.stop()
                        // Clips shorter than 1000 ms are discarded; the "too short" toast appears
                        // only when hasAudioPermission returns true.
                        if (ms < 1000) {
                            mAudioRecorder.cancel()
                            if (mAudioRecorder.hasAudioPermission()) {
                                XYToastUtil.show("录音时间太短")
                            }
                        } else {
                            // Same path checks as in finished, except that a missing or empty file
                            // here returns without a toast.
                            val path: String? = S.getString("voice_path")
                            val file: File?
                            if (TextUtils.isEmpty(path)) {
                                XYToastUtil.show("录音失败")
                                return true
                            }
                            file = File(path!!)
                            if (!file.exists() || file.length() <= 0) {
                                return true
                            }
                            val voiceUri = Uri.parse(path)
                            if (voiceUri != null) {
                                var voiceFile: File? = null
                                voiceFile = if (voiceUri.toString().contains("file://")) {
                                    val path = voiceUri.toString().replace("file://", "")
                                    File(path)
                                } else {
                                    File(voiceUri.path)
                                }
                                sendMsg(CommonMsgBean.Type.Audio, voiceFile, "", ms.toInt())
                            }
                        }
                    }
                } else if (event.action == MotionEvent.ACTION_MOVE && findViewById<RelativeLayout>(R.id.rl_speaking_layout)?.visibility == View.VISIBLE) {
                    // Compares the finger's screen Y with the input bar position captured in
                    // onResume.
                    val isCancelled = isCancelled(v, event)
                    if (isCancelled) {
                        playCancel()
                        mLastRecordCancel = true
                    } else {
                        playInput()
                        mLastRecordCancel = false
                    }
                }
                // Every event is consumed, so the button receives the whole gesture, including
                // MOVE and UP.
                return true
            }
        })
    }

    /**
     * Registers a global layout listener on the decor view that pads the content view above the
     * soft keyboard.
     */
    fun initKeyboardListener() {
        // 确定Activity根窗口，获得根视图
        val activityRootView = window.decorView
        val contentView = findViewById<View>(android.R.id.content)
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        val vto = activityRootView.viewTreeObserver
        vto.addOnGlobalLayoutListener(getGlobalLayoutListener(activityRootView, contentView))
    }

    /**
     * The keyboard height is taken as the gap between the display height and the visible window
     * frame, and is applied as the bottom padding of contentView.
     */
    fun getGlobalLayoutListener(decorView: View, contentView: View): ViewTreeObserver.OnGlobalLayoutListener {
        return ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            // 获取当前根视图在屏幕上显示的大小
            decorView.getWindowVisibleDisplayFrame(r)
            val height = decorView.context.resources.displayMetrics.heightPixels
            // For example, heightPixels of 2340 and a visible frame 1500 high give a diff of 840:
            // the content gets 840 px of bottom padding and the list scrolls.
            val diff = height - r.height()
            if (diff > 0) {
                // Padding is set only when it changes, because setPadding requests another layout
                // and this listener fires on every layout pass.
                if (contentView.paddingBottom != diff) {
                    findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(mAdapter?.itemCount ?: 0)
                    contentView.setPadding(0, 0, 0, diff)
                }
            } else {
                // A diff of zero or less means no keyboard is shown, so any earlier padding is
                // removed once.
                if (contentView.paddingBottom != 0) {
                    contentView.setPadding(0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * The input bar's screen position is read into location 1000 ms after resume, once layout has
     * run, for use by isCancelled.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).realLayout?.postDelayed({
            findViewById<MessageEditBottomLayout>(R.id.bottom_edit_layout).realLayout?.getLocationOnScreen(location)
        }, 1000)
    }

    /**
     * playingInput and playingCancle are set once the matching animation has started during the
     * current press. Later MOVE events then only swap visibility instead of restarting it. Both
     * flags are cleared on release and in finished.
     */
    internal var playingInput: Boolean = false
    internal var playingCancle: Boolean = false
    /**
     * location[1] holds the input bar's top Y on screen. Until the delayed read in onResume it is
     * 0, which makes the cancel line negative, so no MOVE can count as cancelled.
     */
    val location = IntArray(2)
    /**
     * True when the next release should discard the recording instead of sending it.
     */
    internal var mLastRecordCancel: Boolean = false

    /**
     * Shows the send state of the overlay. The first call of a press starts the looping input
     * animation; later calls only bring it back into view over the cancel animation.
     */
    private fun playInput() {
        L.v(TAG, " ------ playInput ------------------- ")
        findViewById<TextView>(R.id.tv_speak_tip)?.text = "松开 发送"
        if (playingInput) {
            findViewById<ImageView>(R.id.image_speak_bg).setImageResource(R.drawable.icon_audio_speak_input_bg)
            if (findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.visibility == View.INVISIBLE) {
                findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.visibility = View.INVISIBLE
                findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.visibility = View.VISIBLE
            }
            L.v(TAG, " ------ playinput ")
        } else {
            playingInput = true
            findViewById<ImageView>(R.id.image_speak_bg).setImageResource(R.drawable.icon_audio_speak_input_bg)
            findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.visibility = View.INVISIBLE
            findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.visibility = View.VISIBLE
            findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.setmLoops(0)
            findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.showEffect("audio_input.svga", object : CustomSVGAImageView.SVGAAnimationCallback {
                override fun onSuccess(svgaImageView: CustomSVGAImageView) {}
                override fun onError() {}
            })
        }
    }

    /**
     * Mirror of playInput for the cancel state, with the cancel hint, background and animation.
     */
    private fun playCancel() {
        L.v(TAG, " ------ playCancel ------------------- ")
        findViewById<TextView>(R.id.tv_speak_tip)?.text = "松开 取消"
        if (playingCancle) {
            findViewById<ImageView>(R.id.image_speak_bg).setImageResource(R.drawable.icon_audio_speak_cancel_bg)
            if (findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.visibility == View.INVISIBLE) {
                findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.visibility = View.INVISIBLE
                findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.visibility = View.VISIBLE
            }
            L.v(TAG, " ------ playCancel ")
        } else {
            playingCancle = true
            findViewById<ImageView>(R.id.image_speak_bg).setImageResource(R.drawable.icon_audio_speak_cancel_bg)
            findViewById<CustomSVGAImageView>(R.id.svg_view_input)?.visibility = View.INVISIBLE
            findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.visibility = View.VISIBLE
            findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.setmLoops(0)
            findViewById<CustomSVGAImageView>(R.id.svg_view_cancel)?.showEffect("audio_cancel.svga", object : CustomSVGAImageView.SVGAAnimationCallback {
                override fun onSuccess(svgaImageView: CustomSVGAImageView) {}
                override fun onError() {}
            })
        }
    }


    /**
     * The cancel line sits 40 dp above the input bar. With location[1] = 1800 and dp2px(40) = 120,
     * a finger at rawY 1650 counts as cancelled and one at 1700 does not.
     */
    private fun isCancelled(view: View, event: MotionEvent): Boolean {
        L.v(TAG, " ------ 位置::  " + event.rawY + "        " + (location[1] - XYDisplayUtil.dp2px(40)))
        return event.rawY < location[1] - XYDisplayUtil.dp2px(40)
    }

    /**
     * 更新关注按钮状态
     */
    private fun refreshFollowState(user: UserBean?) {
        // The button is hidden only for a non-null user whose liked flag is true; a null user
        // shows the follow button.
        if (user != null && user.liked) {
            findViewById<TextView>(R.id.btn_follow).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.btn_follow).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_follow).text = "关注"
        }
    }

    /**
     * Compares the clicked view by identity with fresh findViewById results; other registered
     * views, such as layout_prompt, fall through with no action.
     */
    override fun onClick(v: View) {
        if (v === findViewById<RelativeLayout>(R.id.rl_close)) {
            finish()
        } else if (v === findViewById<TextView>(R.id.btn_follow)) {
            follow()
        } else if (v === findViewById<LinearLayout>(R.id.ll_more)) {
            showMoreBottomDialog()
        }
    }

    // 显示Url
    internal fun showUrlGiftSvg(url: String?) {
        // A null or empty url shows nothing; otherwise the animation at that url plays on
        // svg_gift.
        if (XYStringUtils.isEmpty(url)) {
            return
        }
        val svgaImageView = findViewById<CustomSVGAImageView>(R.id.svg_gift)
        svgaImageView?.showEffect(url!!, object : CustomSVGAImageView.SVGAAnimationCallback {
            override fun onSuccess(svgaImageView: CustomSVGAImageView) {}
            override fun onError() {

            }
        })
    }

    private fun showGiftSvg() {
        val svgaImageView = findViewById<CustomSVGAImageView>(R.id.svg_gift)
        if (svgaImageView != null) {
            svgaImageView.showEffect("gift_kiss.svga", object : CustomSVGAImageView.SVGAAnimationCallback {
                override fun onSuccess(svgaImageView: CustomSVGAImageView) {
                    L.v(TAG, "播放svg -> 成功 ")
                }

                override fun onError() {
                    L.v(TAG, "播放svg -> 失败 ")
                }
            })
        }
        val customSVGAImageView = findViewById<CustomSVGAImageView>(R.id.svg_gift)
        customSVGAImageView?.setmLoops(-1)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ findViewById<CustomSVGAImageView>(R.id.svg_gift)?.stopEffect() }, 10000)
    }


    /**
     * Activity.onTouchEvent only receives touches that no child view consumed, so tapping empty
     * space hides the keyboard.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        XYSoftKeyUtil.hintSoftInput(this, null)
        return super.onTouchEvent(ev)
    }


    /**
     * An empty id or "0" makes no request. Only a successful reply with code 0 and non-null data
     * continues to refreshData.
     */
    fun getNewChatDetail(id: String?) {
        if (TextUtils.isEmpty(id) || id == "0") {
            return
        }

        startRequest()
        XYRequestUtil.getYXInstance().getChatDetail(id).enqueue(object : Callback<XYResponse<CommonChatBean?>?> {
            override fun onResponse(call: Call<XYResponse<CommonChatBean?>?>, response: Response<XYResponse<CommonChatBean?>?>) {
                // A callback that arrives after the activity is no longer valid returns before
                // touching any view.
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                endRequest()
                if (!response.isSuccessful || response.body()?.code != 0) {
                    return
                }
                val chatBean = response.body()?.data
                if (chatBean != null) {
                    L.v(TAG, "获取到的会话信息:: " + XYGsonUtil.getInstance().toJson(chatBean))
                    mChatBean = chatBean
                    // refreshData must come before getChatList, because showChatList needs the
                    // adapter that refreshData creates.
                    refreshData()
                    // mNewestId is still "0" after the first detail reply, so this request is a
                    // first load that replaces the list.
                    getChatList(chatBean.id, mNewestId)
                }
            }

            override fun onFailure(call: Call<XYResponse<CommonChatBean?>?>, t: Throwable) {
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                endRequest()
            }
        })
    }

    /**
     * An empty id or lastId sends no request. lastId "0" marks the first page.
     */
    fun getChatList(id: String?, lastId: String?) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(lastId)) {
            return
        }
        startRequest()
        XYRequestUtil.getYXInstance().getMsgList(id, lastId).enqueue(object : Callback<XYResponse<List<CommonMessageBean>>?> {
            override fun onResponse(call: Call<XYResponse<List<CommonMessageBean>>?>, response: Response<XYResponse<List<CommonMessageBean>>?>) {
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                endRequest()
                if (!response.isSuccessful || response.body()?.code != 0) {
                    return
                }
                val list = response.body()?.data
                // An empty page changes nothing apart from ending the loading state.
                if (list == null || list.size <= 0) {
                    endRequest()
                } else {
                    // 已加载到最新一条时不再追加
                    if (lastId != "0" && list[0].id == mNewestId) {

                    } else {
                        // For example, a page with ids [41, 42, 43] sets mNewestId to "43". The
                        // first page (lastId "0") clears the old list before adding.
                        mNewestId = list[list.size - 1].id
                        showChatList(lastId == "0", list)
                    }
                }
            }

            override fun onFailure(call: Call<XYResponse<List<CommonMessageBean>>?>, t: Throwable) {
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                endRequest()
            }
        })
    }

    /**
     * Appends a page to mChatList and records each id in the adapter's map with value 0;
     * addOneChat checks that same map for duplicates. A first page clears both the list and the
     * map beforehand.
     */
    fun showChatList(first: Boolean, commonMessageBeans: List<CommonMessageBean>) {
        if (first) {
            mChatList.clear()
            if (mAdapter != null) {
                mAdapter!!.getMap()?.clear()
            }
        }
        mChatList.addAll(commonMessageBeans)
        commonMessageBeans.forEach { mAdapter?.getMap()?.set(it.id, 0) }
        mAdapter?.notifyDataSetChanged()
        // Scrolls to the first item of the appended page. With 20 items before and 10 added, the
        // size is 30 and the target is 30 - 10 = 20.
        if (mChatList.size > 0) {
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(if (!commonMessageBeans.isEmpty()) mChatList.size - commonMessageBeans.size else mChatList.size - 1)
        }
    }

    /**
     * Inserts one message at index 0, the bottom of the reversed list, unless its id is already in
     * the adapter's map; a null message is ignored.
     */
    fun addOneChat(commonMessage: CommonMessageBean?) {
        if (commonMessage == null) {
            return
        }
        // Gift records built locally in sendGift all carry id "9999999", so that id skips the
        // duplicate check and every gift record is added.
        if (commonMessage.id != "9999999" && mAdapter?.getMap()?.containsKey(commonMessage.id) == true) {
            return
        }
        mChatList.add(0, commonMessage)
        mAdapter?.getMap()?.set(commonMessage.id, 0)
        // Hands the new message and the current chat to MessageModel.refreshLastMessage.
        MessageModel.refreshLastMessage(commonMessage, mChatBean)
        mAdapter?.notifyDataSetChanged()
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager
        if (layoutManager is LinearLayoutManager) {
            // Position 0 with offset 0 brings the new message fully into view at the bottom.
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Handles the results of crop, gallery pick, camera and the multi-image picker (300); each
     * successful path ends in sendMsg with an image file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var fileList: ArrayList<File>? = null
        // uri is cleared for every result, so only a Uri from this result can be sent to the crop
        // step.
        uri = null
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                CROP_REQUEST_CODE -> {
                    if (outputUri != null) {
                        showLocalHeader(outputUri)
                    }
                }
                // A picked image is not sent directly. It goes to the crop activity, which writes
                // to outputUri, and the CROP_REQUEST_CODE result then sends it.
                PICK_IMAGE_REQUEST_CODE -> {
                    // 调用系统裁剪
                    uri = LocalPhotoAndCameraManager.getUri(data)
                    if (uri != null) {
                        outputUri = LocalPhotoAndCameraManager.generateOutputUri()
                        LocalPhotoAndCameraManager.startPicCropActivity(uri, outputUri, this)
                    }
                }
                // A null camera Uri shows a toast and returns without sending.
                TAKE_PHOTO_REQUEST_CODE -> {
                    // 拍照
                    val cameraUri = LocalPhotoAndCameraManager.afterOpenCamera(this)
                    if (cameraUri == null) {
                        XYToastUtil.show("获取照片失败")
                        return
                    }
                    outputUri = cameraUri
                    showLocalHeader(cameraUri)
                }
                // Only results with camera_type "image_uri" and an image_uri list are used;
                // anything else is ignored.
                300 -> {
                    val cameraType = data?.getStringExtra("camera_type")
                    if ("image_uri" == cameraType && data?.hasExtra("image_uri") == true) {
                        var list = data?.getParcelableArrayListExtra<Uri>("image_uri")
                        if (list != null) {
                            fileList = ArrayList(list.size)
                            val iterator = list.iterator()
                            while (iterator.hasNext()) {
                                val uri = iterator.next()
                                val imagePath : File
                                if (uri.toString().contains("file://",false)){
                                    val path = uri.toString().replace("file://", "")
                                     imagePath = File(path)
                                }else {
                                    val path = XYBitmapUtils.getPath(this, uri) ?: ""
                                    imagePath = File(path)
                                }
                                fileList.add(imagePath)
                            }
                        }
                        val sizes = fileList?.size ?: 0
                        if (sizes > 0) {
                            // Only the first file is sent, even when several were picked.
                            mFilePath = fileList!![0]
                            if (mFilePath?.exists() == true){
                                L.v(TAG, "---------- 文件存在")
                            }
                            sendMsg(CommonMsgBean.Type.Image, mFilePath, "")
                        }
                    }
                }
            }
        } else {
            // On a non-OK result, the app-private file with the same name as imagePaths is deleted
            // through deleteFile.
            if (!TextUtils.isEmpty(imagePaths)) {
                deleteFile(File(imagePaths!!).name)
            }
        }
    }

    /**
     * Turns a crop or camera Uri into a File and sends it as an image message; a null Uri shows a
     * toast instead.
     */
    private fun showLocalHeader(fileUri: Uri?) {
        if (fileUri == null) {
            XYToastUtil.show("获取图片失败，请重新选择或选择其他图片")
            return
        }
        val imagePath = if (fileUri.toString().contains("file://")) {
            val path = fileUri.toString().replace("file://", "")
            File(path)
        } else {
            val path = XYBitmapUtils.getPath(this, fileUri)
            File(path)
        }
        mFilePath = imagePath
        if (imagePath.exists()){
            L.v(TAG, "---------- 文件存在")
        }
        sendMsg(CommonMsgBean.Type.Image, mFilePath, "")
    }

    /**
     * Overload with duration 0, which always selects the plain send_msg endpoint.
     */
    open fun sendMsg(type: CommonMsgBean.Type, meta: File?, content: String?) {
        sendMsg(type, meta, content, 0)
    }

    /**
     * Builds one multipart part, preferring the file as meta[url] over the text as meta[content];
     * with neither, nothing is sent. A duration above 0 selects sendAudioMessage, otherwise
     * send_msg. A successful reply with data is shown through addOneChat.
     */
    open fun sendMsg(type: CommonMsgBean.Type, meta: File?, content: String?, duration: Int) {
        var part: MultipartBody.Part? = null
        if (meta != null) {
            val file = RequestBody.create(MediaType.parse("multipart/form-data"), meta)
            part = MultipartBody.Part.createFormData("meta[url]", meta.name, file)
        } else if (!TextUtils.isEmpty(content)) {
            part = MultipartBody.Part.createFormData("meta[content]", content!!)
        } else {
            return
        }
        // Only one send is in flight at a time; the part built above is simply not used when
        // another send is pending.
        if (requesting) {
            return
        }
        requesting = true
        if (duration <= 0) {
            XYRequestUtil.getYXInstance().send_msg(mChatId, type.type, part).enqueue(object : Callback<XYResponse<CommonMessageBean?>?> {
                override fun onResponse(call: Call<XYResponse<CommonMessageBean?>?>, response: Response<XYResponse<CommonMessageBean?>?>) {
                    if (!XYContextUtils.isActivityValid(mContext)) {
                        return
                    }
                    // Reached only while the activity is valid; the success and failure callbacks
                    // both clear the guard.
                    requesting = false
                    if (!response.isSuccessful || response.body()?.code != 0) {
                        XYToastUtil.show("发送失败")
                        return
                    }
                    val message = response.body()?.data
                    if (message != null) {
                        addOneChat(message)
                    } else {
                        XYToastUtil.show("发送失败")
                    }
                }

                override fun onFailure(call: Call<XYResponse<CommonMessageBean?>?>, t: Throwable) {
                    if (!XYContextUtils.isActivityValid(mContext)) {
                        return
                    }
                    requesting = false
                    XYToastUtil.show("发送失败")
                }
            })
        } else {
            // Audio variant with the same reply handling, plus the duration in ms reported by the
            // recorder.
            XYRequestUtil.getYXInstance().sendAudioMessage(mChatId, type.type, duration, part).enqueue(object : Callback<XYResponse<CommonMessageBean?>?> {
                override fun onResponse(call: Call<XYResponse<CommonMessageBean?>?>, response: Response<XYResponse<CommonMessageBean?>?>) {
                    if (!XYContextUtils.isActivityValid(mContext)) {
                        return
                    }
                    requesting = false
                    if (!response.isSuccessful || response.body()?.code != 0) {
                        XYToastUtil.show("发送失败")
                        return
                    }
                    val message = response.body()?.data
                    if (message != null) {
                        addOneChat(message)
                    } else {
                        XYToastUtil.show("发送失败")
                    }
                }

                override fun onFailure(call: Call<XYResponse<CommonMessageBean?>?>, t: Throwable) {
                    if (!XYContextUtils.isActivityValid(mContext)) {
                        return
                    }
                    requesting = false
                    XYToastUtil.show("发送失败")
                }
            })
        }
    }

    /**
     * Opens the gift dialog for the chat target using the locally stored "msg" gift list; a null
     * or empty list shows an error toast instead.
     */
    fun sendGift() {
        PayModel.getGiftListFromLocal("msg") { list ->
            if ((list?.size ?: 0) > 0) {
                val userNickname = mChatBean?.target?.nickname
                val userAvatar = mChatBean?.target?.header
                val param = CommonBottomEditParam(userNickname, "", userAvatar, "")
                val sendGiftParam = SendGiftParam()
                sendGiftParam.target_id = mChatBean?.target?.uuid
                // gift_id starts empty and the count at "1"; the dialog receives this param
                // together with the list.
                sendGiftParam.gift_id = ""
                sendGiftParam.gift_count = "1"
                sendGiftParam.scene_type = "Chat"
                sendGiftParam.scene_id = "2"
                val dialog = CommonBottomGiftDialogAbs(mContext as FragmentActivity, sendGiftParam, list, param, CommonBottomGiftDialogAbs.getBuilder())
                dialog.setCallback(object : CommonBottomGiftDialogAbs.CommonDlgCallback {
                    // Submit leads to the pay screen through JumpUtil.
                    override fun onSubmit(dialog: CommonBottomGiftDialogAbs) {
                        JumpUtil.gotoPayActivity(this@MessageActivity)
                    }

                    override fun onClose(dialog: CommonBottomGiftDialogAbs) {
                    }

                    override fun onSendGift(video_source_url: File?) {
                        L.v(TAG, "开始播放礼物动画")
                    }

                    // A non-null result is shown as a local coin_consume message: the balance is
                    // reduced, the gift animation is played and the dialog is closed. A null
                    // result means the gift failed.
                    override fun onSendGiftResponse(sendGiftBean: SendGiftBean?) {
                        if (sendGiftBean != null) {
                            val msgBean = CommonMessageBean()
                            msgBean.id = "9999999"
                            msgBean.meta_type = "coin_consume"
                            msgBean.coin_consume = sendGiftBean
                            msgBean.user = UserBean.get()
                            msgBean.user?.wealth?.let {
                                // For example, hi_coin 100 and a gift price of 30 leave 70. A null
                                // hi_coin stays null, and a null price deducts 0.
                                it.hi_coin = it.hi_coin?.let { coin -> coin - (sendGiftBean.gift?.price?.toInt() ?: 0) }
                            }
                            // The adjusted user is passed to toLocal before the message is added.
                            msgBean.user?.toLocal()
                            addOneChat(msgBean)
                            val giftBean = sendGiftBean.gift
                            if (!XYStringUtils.isEmpty(giftBean?.video_source)) {
                                showUrlGiftSvg(giftBean?.video_source)
                            }
                            dialog.dismiss()
                            XYToastUtil.show("送礼成功")
                        } else {
                            XYToastUtil.show("送礼物失败")
                        }
                    }
                })
                dialog.setCancelable(true)
                dialog.show()
            } else {
                XYToastUtil.show("获取礼物数据出错")
            }
        }
    }

    /**
     * Messages of this chat pushed through EventBus go through addOneChat, which drops ids already shown.
     */
    @Subscribe
    open fun onNewMsg(message: XYMessage) {
        // A pushed message is shown only when its chat_id equals this screen's raw chat_id string.
        if (message.msg != null && message.msg?.chat_id == mChatId) {
            addOneChat(message.msg)
        }
    }

    @Subscribe
    open fun onFollow(event: EventRefreshUserLiked?) {
        // Only events whose user uuid matches the chat target's uuid update the follow button.
        if (mChatBean?.target?.uuid == event?.user?.uuid) {
            refreshFollowState(event?.user)
        }
    }

    /**
     * An EventMessgeSendGiftButton post opens the same gift dialog as a gif tap in the input bar.
     */
    @Subscribe
    open fun sendGift(event: EventMessgeSendGiftButton?) {
        sendGift()
    }

    /**
     * 展示更多弹窗
     */
    private fun showMoreBottomDialog() {
        // The report uses the target uuid as both user id and content id, with content type
        // "message".
        val dialog = CommonBottomMenuDialog(this, "message_list_main_page")
        val param = ReportParamBean()
        param.user_id = mChatBean?.target?.uuid
        param.content_type = "message"
        param.content_id = mChatBean?.target?.uuid
        param.hint = "消息页举报-请详细描述信息~"
        dialog.showMyFragmentMoreDialog(mChatBean?.target, param)
    }

    private fun showMorePopWin() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_conversation_pop_window_more, null)
        // Focusable popup sized to its content; the view is measured first so its measured size is
        // available.
        val popWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.setBackgroundDrawable(BitmapDrawable())
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The first three entries only show a toast and close the popup; the remaining entries
        // open dialogs.
        view.findViewById<TextView>(R.id.tv_cancel_follow).setOnClickListener {
            XYToastUtil.show("取消关注")
            popWindow.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_black).setOnClickListener {
            XYToastUtil.show("拉黑")
            popWindow.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_report).setOnClickListener {
            XYToastUtil.show("举报")
            popWindow.dismiss()
        }

        view.findViewById<TextView>(R.id.tv_pay_prompt).setOnClickListener {
            popWindow.dismiss()
            showPayGiftPromptDlg()
        }

        view.findViewById<TextView>(R.id.tv_pay_method).setOnClickListener {
            popWindow.dismiss()
            showPayMethodDlg()
        }

        view.findViewById<TextView>(R.id.tv_pay_bottom_dialog).setOnClickListener {
            popWindow.dismiss()
            showCommonPayBottomDlg()
        }

        view.findViewById<TextView>(R.id.tv_quick_adapter_template).setOnClickListener {
            popWindow.dismiss()
            showInviteListDialog()
        }

        val offsetWidth = view.measuredWidth
        val offsetHeight = view.measuredHeight

        val popL = ArrayList<Any>()
        // Placed relative to baseLayout with NO_GRAVITY: x is the screen width minus 111 dp, and y
        // is 62 dp.
        popWindow.showAtLocation(findViewById<RelativeLayout>(R.id.baseLayout), Gravity.NO_GRAVITY, XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(111), XYDisplayUtil.dp2px(62))
    }

    private fun showPayGiftPromptDlg() {
        // Created once with setCancelable(false), then shown only when not already showing.
        if (mPayGiftPromptDlg == null) {
            mPayGiftPromptDlg = PayGiftPromptDialog(this)
            mPayGiftPromptDlg?.setCancelable(false)
        }
        if (mPayGiftPromptDlg != null && !mPayGiftPromptDlg!!.isShowing) {
            mPayGiftPromptDlg?.show()
        }
    }

    private fun showPayMethodDlg() {
        // Created once as cancelable, then shown only when not already showing.
        if (mPayBottomDlg == null) {
            mPayBottomDlg = PayBottomDialog(this)
            mPayBottomDlg?.setCancelable(true)
        }
        if (mPayBottomDlg != null && !mPayBottomDlg!!.isShowing) {
            mPayBottomDlg?.show()
        }
    }

    private fun showCommonPayBottomDlg() {
        // Same lazy create-and-show pattern, using the builder from VipBottomDialog.
        if (vipBottomDialog == null) {
            vipBottomDialog = VipBottomDialog(this, VipBottomDialog.getBuilder())
            vipBottomDialog?.setCancelable(true)
        }
        if (vipBottomDialog != null && !vipBottomDialog!!.isShowing) {
            vipBottomDialog?.show()
        }
    }

    private fun showInviteListDialog() {
        // A new dialog is built on each call; its submit and close callbacks only show toasts.
        val dialog = QuickAdapterTemplateDialog(this, QuickAdapterTemplateDialog.getBuilder())
        dialog.setCallback(object : QuickAdapterTemplateDialog.CommonDlgCallback {
            override fun onSubmit(dialog: QuickAdapterTemplateDialog) {
                XYToastUtil.show("上麦聊天")
            }

            override fun onClose(dialog: QuickAdapterTemplateDialog) {
                XYToastUtil.show("取消")
            }

            override fun onChoose(roomMoreBean: RoomMoreBean) {

            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Toggles the follow state: a null target or a liked target goes to cancelFollow, otherwise to
     * followOrLikeOneOrCreateChat. Both paths update mChatBean's liked flag and the button.
     */
    private fun follow() {
        if (mChatBean?.target == null || mChatBean?.target?.liked == true) {
            RecordModel.cancelFollow(mChatBean?.target?.uuid) { relationBean ->
                if (relationBean != null) {
                    XYToastUtil.show("取消成功")
                    mChatBean?.target?.liked = false
                    refreshFollowState(relationBean.target)
                    mChatBean?.target?.let {
                        // After cancelling, the target user object itself is posted. Following
                        // instead posts an EventRefreshUserLiked, which this activity's own
                        // onFollow also receives.
                        XYEventBusUtil.post(it)
                    }
                } else {
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        } else {
            RecordModel.followOrLikeOneOrCreateChat(mChatBean?.target?.uuid, "user_info") { chatBean ->
                if (chatBean != null) {
                    XYToastUtil.show("关注成功")
                    mChatBean?.target?.liked = true
                    refreshFollowState(chatBean.target)
                    mChatBean?.target?.let {
                        val event = EventRefreshUserLiked()
                        event.user = it
                        XYEventBusUtil.post(event)
                    }
                } else {
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }
    }

    /**
     * Shows the loading view; every request path ends in endRequest.
     */
    fun startRequest() {
        findViewById<Loading>(R.id.loading_view).show()
    }

    /**
     * Also stops the refresh spinner, so pull-to-refresh ends on success, failure and empty pages.
     */
    fun endRequest() {
        findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
        findViewById<Loading>(R.id.loading_view).hide()
    }

    /**
     * A recording in progress (overlay visible) is cancelled, so neither the countdown nor the
     * recorder outlives the screen.
     */
    override fun onDestroy() {
        if (findViewById<RelativeLayout>(R.id.rl_speaking_layout)?.visibility == View.VISIBLE) {
            mCountDown?.cancel()
            mAudioRecorder.cancel()
        }
        super.onDestroy()
        // Removes the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
