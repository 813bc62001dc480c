/*
 * Builds a chat input bar: a text field with send, gift, photo, audio and emoji buttons, and an
 * emoji grid panel that takes the measured soft keyboard height. Button clicks, text changes and
 * GIF picks are passed to an OnClickViewListener. Until setOnClickViewListener supplies that
 * listener, the safe calls skip every callback. A global layout listener on the text field
 * compares the visible window frame with the decor view height to spot the keyboard opening and
 * closing. When it opens, the keyboard height is measured, saved to preferences and applied to the
 * emoji panel. Tapping the emoji button swaps the panel and the keyboard, and a granted audio
 * click switches between text and voice input.
 */
package com.selrero.main.message.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yanzhenjie.permission.AndPermission
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.common.sharePreference.S
import com.selrero.main.message.adapter.VerticalEmojiAdapter
import com.selrero.main.message.emoji.EmojiNormalView
import com.selrero.main.message.emoji.EmojiView
import com.selrero.main.message.emoji.EmojiconEditText
import com.selrero.main.message.emoji.bean.People
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYSoftKeyUtil

/**
 * Acts as its own click listener for the text field and the audio, photo, gift and emoji buttons,
 * and receives GIF picks from EmojiView through ClickEmojiListerer.
 */
class MessageEditBottomLayout : LinearLayout, View.OnClickListener,
    EmojiView.ClickEmojiListerer {
    /**
     * Set by init to the result of inflating with this view as root, which is this view itself;
     * each child lookup goes through it, and the public getters return null while it is unset.
     */
    private var mView: View? =
        null
    private val TAG = MessageEditBottomLayout::class.java.simpleName
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Last keyboard height in pixels computed by observekeyBoard; it stays 0 until the keyboard
     * has been seen opening.
     */
    private var keyboardHeight = 0
    private var listener: OnClickViewListener? = null
    /**
     * Created in init on the constructing thread's looper; it delays panel and callback updates
     * until the keyboard has had time to close.
     */
    private var mHandler: Handler? = null
    /**
     * Built in init with the EmojiconGif flag; here it only gets this view as its GIF click
     * listener.
     */
    private var emojiView: EmojiView? = null
    /**
     * Keyboard visibility from the previous layout pass; observekeyBoard compares against it so
     * that it reacts only to changes.
     */
    private var isVisiableForLast = false
    //语音留言
    var startToSpeak = false
    /**
     * Emoji strings from People.DATA followed by one empty entry; handed to the adapter each time
     * the emoji panel opens.
     */
    private val mEmojiListData =
        ArrayList<String>()

    //先新增的表情adapter
    private var mEmojiAdapter: VerticalEmojiAdapter? =
        null
    /**
     * Set by both constructors and replaced by setOnClickViewListener; it is cast to Activity when
     * the keyboard is hidden, so it must be an Activity by then.
     */
    private var mContext: Context? = null

    /**
     * Constructor for code; with no attributes, GIF support stays off.
     */
    constructor(context: Context) : super(context!!) {
        mContext = context
        init(null, 0)
    }

    /**
     * Constructor for XML inflation; attrs may turn on GIF support through the EmojiconGif
     * styleable.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        mContext = context
        init(attrs, 0)
    }

    /**
     * Must run before anything else, since every other method finds its views through the layout
     * inflated here.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        mView = View.inflate(context, R.layout.layout_message_edit_bottom, this)
        var useGif = false
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.EmojiconGif, defStyle, 0
            )
            // Reads the first attribute of the EmojiconGif styleable; without attrs, useGif stays
            // false.
            useGif = typedArray.getBoolean(0, false)
            typedArray.recycle()
        }
        emojiView = EmojiView(context, useGif)
        // The input method service is fetched in a posted runnable, so it is null until the
        // message queue runs once after construction; the keyboard calls made through ?. before
        // then do nothing.
        post { inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager }
        initListener()
        // A height saved earlier sizes the emoji panel at once; 0 means nothing is saved, and
        // setLayoutkeyboardHeight then leaves the panel height alone.
        val highSoftKeyBoard = S.getInt(
            "key_board_height",
            0
        )
        setLayoutkeyboardHeight(highSoftKeyBoard)
        mHandler = Handler()

        //初始化表情list
        for (itemStr in People.DATA) {
            mEmojiListData.add(itemStr)
        }
        // The last cell is the delete key, so it gets a cell of its own after the emoji.
        mEmojiListData.add("")
        // The grid's listener inserts a tapped emoji through setEmojiText and turns the delete
        // cell into a backspace.
        val mClickEmojiListener = object :
            EmojiNormalView.ClickEmojiListener {
            override fun clickEmoji(key: String) {
                setEmojiText(key)
            }

            override fun clickDelete() {
                // A DEL key-down is sent to the field, so it is handled like a backspace press at
                // the cursor or selection.
                val edit = mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
                edit?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
        }
        mEmojiAdapter = VerticalEmojiAdapter(mContext, mClickEmojiListener)
        val recyclerView = findViewById<RecyclerView>(ViewIds.rv_emoji)
        recyclerView?.adapter = mEmojiAdapter
        // Seven emoji cells per row.
        findViewById<RecyclerView>(ViewIds.rv_emoji)?.layoutManager = GridLayoutManager(mContext, 7)
    }

    //表情赋值
    private fun setEmojiText(key: String) {
        // Returns without change if the layout has no input field; otherwise the emoji replaces
        // the current selection, or is inserted at the cursor when nothing is selected.
        if (findViewById<EmojiconEditText>(ViewIds.input_edit_text) == null) return
        val editText =
            findViewById<EmojiconEditText>(ViewIds.input_edit_text)
        val editContent = editText!!.text!!
        var start = findViewById<EmojiconEditText>(ViewIds.input_edit_text)!!.selectionStart
        val end = findViewById<EmojiconEditText>(ViewIds.input_edit_text)!!.selectionEnd
        // selectionStart is -1 when the field has no cursor; only the start is clamped to 0.
        if (start < 0) {
            start = 0
        }
        // Example: text "ab" with the cursor at 1 and key "X" gives replace(1, 1, "X"), so the
        // text becomes "aXb".
        editContent.replace(if (start < 0) 0 else start, if (start < 0) 0 else end, key)
        // The edited content is written back through setText, and the cursor then goes to the end
        // of the whole text, not just after the emoji; in the example it lands at 3.
        editText.setText(editContent)
        findViewById<EmojiconEditText>(ViewIds.input_edit_text)!!.setSelection(findViewById<EmojiconEditText>(ViewIds.input_edit_text)!!.text!!.length)


    }


    /**
     * Wires every listener on the inflated layout, so it needs mView to be set; init calls it
     * after creating emojiView.
     */
    private fun initListener() {
        val view = mView!!
        val editText = view.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
            //符文本编辑控件
        editText.setOnClickListener(this)

        // The text is read before the field is cleared, so the listener gets the typed message;
        // clearing it then fires afterTextChanged, which hides send and shows gift and photo
        // again.
        view.findViewById<RelativeLayout>(ViewIds.rl_send).setOnClickListener {
            listener?.onClickSendMessage(
                view.findViewById<EmojiconEditText>(
                    ViewIds.input_edit_text
                ).text.toString()
            )
            view.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
                .text!!.clear()
            listener?.onSoftBoradUp()
        }
        view.findViewById<RelativeLayout>(ViewIds.rl_audio).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ViewIds.rl_photo).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ViewIds.rl_gift).setOnClickListener(this)
        view.findViewById<RelativeLayout>(ViewIds.rl_emoji).setOnClickListener(this)
        // Global layout fires on every layout pass of the window, including keyboard opening and
        // closing, so observekeyBoard runs often and uses isVisiableForLast to act only on a
        // change.
        view.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
            .viewTreeObserver.addOnGlobalLayoutListener { observekeyBoard() }
        view.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Every edit stamps the current time on the field through setStartEditTime
                    // before the text changes.
                    view.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
                        .setStartEditTime(System.currentTimeMillis())
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Empty text shows gift and photo and hides send; any text, even spaces only
                // (isEmpty does not trim), shows send and hides both.
                override fun afterTextChanged(s: Editable) {
                    view.findViewById<RelativeLayout>(ViewIds.rl_send).visibility =
                        if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                    view.findViewById<RelativeLayout>(ViewIds.rl_gift).visibility =
                        if (TextUtils.isEmpty(s.toString())) View.VISIBLE else View.GONE
                    view.findViewById<RelativeLayout>(ViewIds.rl_photo).visibility =
                        if (TextUtils.isEmpty(s.toString())) View.VISIBLE else View.GONE
                }
            })
        view.findViewById<EmojiconEditText>(ViewIds.input_edit_text).setOnFocusChangeListener { _, _ ->
        }
        // init creates emojiView before calling initListener, so this check passes there.
        if (emojiView != null) {
            emojiView!!.setListener(this)
        }
    }

    /**
     * Dispatches on the clicked view's id; ids without a branch, such as the text field itself, do
     * nothing here.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // also runs on the callback's result, so the field is cleared and onSoftBoradUp is
            // called after the text has been handed to the listener.
            R.id.rl_send -> listener?.onClickSendMessage(
                mView!!.findViewById<EmojiconEditText>(
                    ViewIds.input_edit_text
                ).text.toString()
            )
            .also {
                mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
                    .text!!.clear()
                listener?.onSoftBoradUp()
            }
            R.id.rl_emoji ->
                clickEmojiOrKeyBoard()
            // The gift button passes an empty url to onClickGif, whereas clickEmojiGif ignores
            // empty urls.
            R.id.rl_gift -> {
                listener?.onClickGif("")
                listener?.onSoftBoradUp()
            }
            R.id.rl_audio -> {
                // Asks at runtime for RECORD_AUDIO and WRITE_EXTERNAL_STORAGE; the mode only
                // switches in onGranted, and a denial leaves every view and startToSpeak
                // unchanged.
                AndPermission
                    .with(mContext!!).runtime()
                    .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .onGranted {
                        // Both branches close the emoji panel, hide the keyboard and call
                        // onSoftBoradUp 500 ms later; they differ only in the new startToSpeak
                        // value, the audio icon and whether the press-to-speak label shows.
                        if (!startToSpeak) {
                            mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji).visibility =
                                View.GONE
                            mView!!.findViewById<ImageView>(ViewIds.image_emoji)
                                .setImageResource(R.drawable.icon_message_edit_emoji)
                            XYSoftKeyUtil.hintSoftInput(mContext as? Activity, null)
                            //等键盘藏起来后显示Layout
                            mHandler?.postDelayed({
                                listener?.onSoftBoradUp()
                            }, 500)
                            //长按说话
                            startToSpeak = true
                            findViewById<ImageView>(ViewIds.image_audio).setImageResource(
                                R.drawable.icon_message_audio_close
                            )
                            findViewById<TextView>(ViewIds.tv_press_speak).visibility =
                                View.VISIBLE
                        } else {
                            mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji).visibility =
                                View.GONE
                            mView!!.findViewById<ImageView>(ViewIds.image_emoji)
                                .setImageResource(R.drawable.icon_message_edit_emoji)
                            XYSoftKeyUtil.hintSoftInput(mContext as? Activity, null)
                            //等键盘藏起来后显示Layout
                            mHandler?.postDelayed({
                                listener?.onSoftBoradUp()
                            }, 500)
                            //输入模式
                            startToSpeak = false
                            findViewById<ImageView>(ViewIds.image_audio).setImageResource(
                                R.drawable.icon_message_audio_start
                            )
                            findViewById<TextView>(ViewIds.tv_press_speak).visibility =
                                View.GONE
                        }

                    }.onDenied {
                    }.start()
            }
            // Closes the keyboard and the emoji panel before asking the host to pick an image.
            R.id.rl_photo ->{
                hideMsgInputLayout()
                listener?.onChooseImage()
            }


        }
    }

    fun setEditText(text: String) {
        val oriText = mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
            .text.toString().trim()
        val newText =
            "${if (TextUtils.isEmpty(oriText)) "" else "$oriText "}@$text "
        mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text).requestFocus()
        mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text).setText(newText)
        mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
            .setSelection(newText.length)
        // Toggling shows the keyboard when it is hidden and hides it when it is shown.
        inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Also replaces mContext, so later Activity casts use the context given here.
     */
    fun setOnClickViewListener(
        context: Context,
        listener: OnClickViewListener
    ) {
        mContext = context
        this.listener = listener
    }

    /**
     * The field takes focus first, so the input method has a target to attach to.
     */
    private fun showSoftInput() {
        mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text).requestFocus()
        inputMethodManager?.showSoftInput(
            mView!!.findViewById<EmojiconEditText>(
                ViewIds.input_edit_text
            ), 0
        )
    }

    /**
     * Returns without change when isActivityValid fails; otherwise it clears focus, hides the
     * keyboard using the decor view's window token, and closes the panel with
     * onExtendLayoutChanged(false).
     */
    fun hideMsgInputLayout() {
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text).clearFocus()
        inputMethodManager?.hideSoftInputFromWindow(
            (mContext as Activity).window.peekDecorView()
                .windowToken, 0
        )
        hideBottomExtendLayout(false)
    }

    /**
     * The listener is told first, with up passed through unchanged; then the emoji panel is hidden
     * and the emoji icon is reset.
     */
    fun hideBottomExtendLayout(up: Boolean) {
        listener?.onExtendLayoutChanged(up)
        mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji).visibility = View.GONE
        mView!!.findViewById<ImageView>(ViewIds.image_emoji)
            .setImageResource(R.drawable.icon_message_edit_emoji)
    }

    /**
     * A null or empty url is ignored; otherwise the GIF goes to the listener, the typed text is
     * cleared and onSoftBoradUp is called.
     */
    override fun clickEmojiGif(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            listener?.onClickGif(url!!)
            val editContent =
                mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
                    .text!!
            editContent.clear()
            listener?.onSoftBoradUp()
        }
    }

    /**
     * Hides the emoji panel and the press-to-speak label and puts the audio and emoji icons back
     * to their defaults.
     */
    private fun showGiftLayout() {
        mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji).visibility = View.GONE
        mView!!.findViewById<TextView>(ViewIds.tv_press_speak).visibility =
            View.GONE
        mView!!.findViewById<ImageView>(ViewIds.image_audio)
            .setImageResource(R.drawable.icon_message_audio_start)
        mView!!.findViewById<ImageView>(ViewIds.image_emoji)
            .setImageResource(R.drawable.icon_message_edit_emoji)

    }

    /**
     * Toggles on the panel's visibility. If the panel is visible, it is hidden and the keyboard
     * shown; if not, the keyboard is hidden and the panel shown, leaving voice mode's label and
     * icon. Both paths call onSoftBoradUp.
     */
    fun clickEmojiOrKeyBoard() {
        if (mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji).visibility == View.VISIBLE) {
            mView!!.findViewById<ImageView>(ViewIds.image_emoji)
                .setImageResource(R.drawable.icon_message_edit_emoji)
            showSoftInput()
            mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji).visibility = View.GONE
        } else {
            mView!!.findViewById<ImageView>(ViewIds.image_emoji)
                .setImageResource(R.drawable.icon_message_audio_close)
            mView!!.findViewById<EmojiconEditText>(ViewIds.input_edit_text)
                .clearFocus()
            inputMethodManager?.hideSoftInputFromWindow(
                (mContext as Activity).window.peekDecorView()
                    .windowToken, 0
            )
            // The panel is shown at once below and shown again 100 ms later, once the keyboard has
            // had time to close.
            mHandler?.postDelayed({
                mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji)
                    .visibility = View.VISIBLE
            }, 100)
            mView!!.findViewById<LinearLayout>(ViewIds.ll_all_emoji).visibility = View.VISIBLE
            mView!!.findViewById<TextView>(ViewIds.tv_press_speak)
                .visibility = View.GONE
            mView!!.findViewById<ImageView>(ViewIds.image_audio)
                .setImageResource(R.drawable.icon_message_audio_start)

            // The adapter gets the full emoji list each time the panel opens.
            mEmojiAdapter?.setList(mEmojiListData)
        }
        listener?.onSoftBoradUp()
    }

    /**
     * Heights of 0 or less are ignored. Otherwise the panel's layout params take the new height,
     * which applies the next time the panel is laid out.
     */
    private fun setLayoutkeyboardHeight(keyboardHeight: Int) {
        if (keyboardHeight <= 0) return

        val params = mView!!.findViewById<LinearLayout>(
            ViewIds.ll_all_emoji
        ).layoutParams
        params?.height = keyboardHeight
        // Only saves when nothing is stored, so the first measured height is kept. Example:
        // nothing stored and 800 measured saves 800; a later 900 resizes the panel but leaves 800
        // stored.
        if (S.getInt("key_board_height", 0) == 0) {
            S.putInt("key_board_height", keyboardHeight)
        }
        listener?.onSoftBoradUp()
    }

    /**
     * These getters look up the child again on each call and return null while mView is unset;
     * addBtn returns the gift button.
     */
    val editText: EditText?
        get() = if (mView == null) null else mView!!.findViewById(ViewIds.input_edit_text)
    val addBtn: RelativeLayout?
        get() = if (mView == null) null else mView!!.findViewById(ViewIds.rl_gift)
    val audioBtn: RelativeLayout?
        get() = if (mView == null) null else mView!!.findViewById(ViewIds.rl_audio)
    val realLayout: LinearLayout?
        get() = if (mView == null) null else mView!!.findViewById(ViewIds.layout_edit)
    val longSpeakerButton: TextView?
        get() = if (mView == null) null else mView!!.findViewById(
            ViewIds.tv_press_speak
        )
    val emojiBtn: RelativeLayout?
        get() = if (mView == null) null else mView!!.findViewById(ViewIds.rl_emoji)

    /**
     * Runs on every global layout pass; it needs this view's context to be an Activity.
     */
    private fun observekeyBoard() {
        //获取当前界面可视部分
        val r = Rect()
        (this.context as Activity).window.decorView.getWindowVisibleDisplayFrame(r)
        //获取屏幕的高度
        val screenHeight = (this.context as Activity).window.decorView.height
        //获取状态栏的高度
        var statusHeight = 0

        // The keyboard counts as open when the visible frame is under 80% of the decor height.
        // Example: 1200 visible of 2000 gives 0.6, so it is open.
        val isKeyBoardVis = (r.bottom - r.top) / screenHeight.toDouble() < 0.8
        // The status bar height is read through reflection on the platform's internal dimen class;
        // if any step throws, statusHeight stays 0.
        try {
            //1、反射 Class.forName
            val c = Class.forName("com.android.internal.R\$dimen")
            //2、获取R对象
            val obj = c.newInstance()
            //3、获取指定的属性
            val field = c.getField("status_bar_height")
            //4、获取属性的值
            val statusBarHeightResId = field[obj].toString().toInt()

            statusHeight = context.applicationContext.resources.getDimensionPixelSize(statusBarHeightResId)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //回复高度
        if (isVisiableForLast && !isKeyBoardVis) {
            // Fires only on an open-to-closed change, so that the host can restore its layout.
            listener?.onExtendLayoutChanged(false)
        }

        // On a closed-to-open change, the keyboard height is measured and applied to the panel,
        // and the host is told through hideBottomExtendLayout(true).
        if (isKeyBoardVis != isVisiableForLast) {
            if (isKeyBoardVis) { // 说明当前键盘已显示，evaluate ketboard height.
                //键盘高度=总高度-以显示高度-底部包含导航栏的header
                var bottomHeight = 0
                if (context is Activity) {
                    if (XYSoftKeyUtil.isNavigationBarExist(context as Activity)) {
                        bottomHeight = XYSoftKeyUtil.getNavigationBarHeight(
                            context
                        )
                    }
                }

                // Example: a 2000 px screen with 1200 px visible, a 60 px status bar and no
                // navigation bar gives 2000 - 1200 - 60 - 0 = 740.
                keyboardHeight = (screenHeight - (r.bottom - r.top) - statusHeight - bottomHeight)
                setLayoutkeyboardHeight(keyboardHeight)
                hideBottomExtendLayout(true)
            }
        }
        // Updated on every pass, so the next pass compares against this one.
        isVisiableForLast = isKeyBoardVis
    }

    /**
     * Callbacks from the input bar to its host; this view calls only some of them, such as send,
     * GIF, image choice, keyboard lift and extend-layout changes.
     */
    interface OnClickViewListener {
        //底部ll选择礼物
        fun onChooseGift()

        //与女友视频聊天邀请
        fun onChooseInviteVideo()

        //视频连接按钮
        fun onVideoCall()

        //与女友交换微信信息
        fun onExchangeWechat()

        //点击弹起软键盘
        fun onSoftBoradUp()

        //点击加号
        fun onClickAddAndAudio()

        //选择姿势
        fun onClickGif(url: String)

        //发送文字消息
        fun onClickSendMessage(content: String?)

        //选择照片
        fun onChooseImage()

        //调起拍照
        fun onTakePhoto()

        //编辑框扩展Layout上下变化
        fun onExtendLayoutChanged(change: Boolean)

    }

    /**
     * Gives empty bodies for every callback, so a subclass overrides only those it needs.
     */
    abstract class OnClickViewListenerImpl : OnClickViewListener {
        override fun onChooseImage() {}
        override fun onTakePhoto() {}
        override fun onChooseInviteVideo() {}
        override fun onVideoCall() {}
        override fun onExchangeWechat() {}
        override fun onSoftBoradUp() {}
        override fun onClickAddAndAudio() {}
        override fun onClickGif(url: String) {}
        override fun onClickSendMessage(content: String?) {}
        override fun onExtendLayoutChanged(change: Boolean) {}
        override fun onChooseGift() {}
    }
}
