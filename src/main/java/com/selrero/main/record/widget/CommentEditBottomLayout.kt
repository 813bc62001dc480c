/*
 * A comment input bar that combines a text field, a send button and a toggle between the soft
 * keyboard and an emoji grid. The init block inflates the layout and wires the listeners. A global
 * layout listener on the input then watches the visible window frame to tell when the keyboard
 * opens, measures its height, stores that height in shared preferences and sizes the emoji panel
 * to match. Emoji taps edit the field locally, while send and GIF clicks go to an
 * OnClickViewListener and clear the field. Several methods cast mContext to Activity, so the host
 * must supply an Activity context.
 */
package com.selrero.main.record.widget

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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.common.sharePreference.SharePreferenceUtil
import com.selrero.main.message.adapter.VerticalEmojiAdapter
import com.selrero.main.message.emoji.EmojiNormalView
import com.selrero.main.message.emoji.EmojiView
import com.selrero.main.message.emoji.EmojiconEditText
import com.selrero.main.message.emoji.bean.People
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils

class CommentEditBottomLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnClickListener, EmojiView.ClickEmojiListerer {

    // Keyboard visibility from the previous layout pass, so the height is measured only when the
    // keyboard goes from hidden to shown.
    private var isVisiableForLast: Boolean = false
    private var keyboardHeight: Int = 0
    private var mHandler: Handler? = null
    private var mEmojiAdapter: VerticalEmojiAdapter? = null
    private val mEmojiListData: ArrayList<String> = arrayListOf()
    // Starts as the constructor context and is replaced by setOnClickViewListener;
    // hideMsgInputLayout, setHintText and clickEmojiOrKeyBoard cast it to Activity.
    private var mContext: Context? = null

    private var inputMethodManager: InputMethodManager? = null
    private var mView: View? = null
    private var listener: OnClickViewListener? = null
    private var emojiView: EmojiView? = null

    init {
        mContext = context
        init(attrs, 0)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        mView = View.inflate(context, R.layout.layout_record_edit_bottom, this)
        // Read from the first attribute of the EmojiconGif styleable; it stays false when the view
        // is built without attributes.
        var isGif = false
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.EmojiconGif, defStyle, 0)
            isGif = array.getBoolean(0, false)
            array.recycle()
        }
        emojiView = EmojiView(context, isGif)
        // The manager is looked up in a posted runnable, so it is null until the first message
        // loop pass; every use goes through ?. and does nothing before then.
        post {
            inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        }

        initListener()
        // Applies the height saved by an earlier measurement, so the emoji panel matches the
        // keyboard before it has opened this session; a stored 0 means none was measured yet and
        // is skipped.
        setLayoutkeyboardHeight(SharePreferenceUtil.getInt("key_board_height", 0))
        mHandler = Handler()
        // Copies People.DATA into the list that is handed to the adapter each time the emoji panel
        // opens.
        val size = People.DATA.size
        if (size > 0) {
            for (i in 0 until size) {
                mEmojiListData.add(People.DATA.get(i))
            }
        }
        val listener = object : EmojiNormalView.ClickEmojiListener {
            override fun clickEmoji(text: String) {
                setEmojiText(text)
            }

            override fun clickDelete() {
                // Sends a synthetic KEYCODE_DEL down event, so the field deletes as if backspace
                // were pressed rather than this code trimming the text.
                val etInput = mView!!.findViewById(R.id.input_edit_text) as? EmojiconEditText
                etInput?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
        }
        mEmojiAdapter = VerticalEmojiAdapter(mContext, listener)
        findViewById<RecyclerView>(R.id.rv_emoji).adapter = mEmojiAdapter
        // Seven emoji per row.
        findViewById<RecyclerView>(R.id.rv_emoji)?.layoutManager = GridLayoutManager(mContext, 7)
    }

    // Replaces the current selection with the emoji, or inserts it at the caret. A start of -1 (no
    // selection) is clamped to 0. The caret then moves to the end of the whole text, not to the
    // end of the insertion: "ab" with the caret at 1 becomes "aXb" with the caret at 3.
    private fun setEmojiText(text: String?) {
        if(findViewById<EmojiconEditText>(R.id.input_edit_text)==null)
            return
        val textString = findViewById<EmojiconEditText>(R.id.input_edit_text).getText()!!
        var start = findViewById<EmojiconEditText>(R.id.input_edit_text).selectionStart
        val endPosition = findViewById<EmojiconEditText>(R.id.input_edit_text).selectionEnd
        if (start < 0) {
            start = 0
        }
        textString.replace(start, endPosition, text)
        findViewById<EmojiconEditText>(R.id.input_edit_text).setText(textString)
        findViewById<EmojiconEditText>(R.id.input_edit_text).setSelection(findViewById<EmojiconEditText>(R.id.input_edit_text).getText()!!.length)
    }

    private fun initListener() {
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).setOnClickListener(this)
        // Passes the current text to onClickSendMessage, clears the field, then calls
        // onSoftBoradUp.
        mView!!.findViewById<RelativeLayout>(R.id.rl_send).setOnClickListener {
            if (listener != null) {
                listener!!.onClickSendMessage(mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).text.toString())
            }
            mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).text!!.clear()
            listener?.onSoftBoradUp()
        }
        mView!!.findViewById<RelativeLayout>(R.id.rl_emoji).setOnClickListener(this)
        // Every layout pass of the view tree re-runs the keyboard detection.
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).viewTreeObserver.addOnGlobalLayoutListener { observekeyBoard() }

        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Stamps the field with the current time before each change.
                mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).setStartEditTime(System.currentTimeMillis())
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).setOnFocusChangeListener { v, hasFocus ->
        }
        emojiView?.setListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_emoji -> clickEmojiOrKeyBoard()
            R.id.rl_send -> {
                if (listener != null) {
                    listener!!.onClickSendMessage(mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).text.toString())
                }
                mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).text!!.clear()
                listener?.onSoftBoradUp()
            }
        }
    }

    // Empty text is ignored. Otherwise the field is cleared, the hint is replaced and the keyboard
    // is hidden, which needs mContext to be an Activity.
    fun setHintText(text: String) {
        if (XYStringUtils.isEmpty(text)) {
            return
        }
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).setText("")
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).hint = text
        XYSoftKeyUtil.hideSoftInput(mContext as Activity)
    }
    // Appends a mention after the trimmed draft. A draft of "  hi " with text "Tom" gives "hi @Tom
    // "; an empty draft gives "@Tom ". The caret goes to the end.
    fun setEditText(text: String) {
        var draft = mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).getText().toString()
        draft = draft.trim()
        val end = if (TextUtils.isEmpty(draft)) "" else draft + " "
        val content = "$end@$text "
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).requestFocus()
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).setText(content)
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).setSelection(content.length)
        // toggleSoftInput flips the keyboard's current state rather than forcing it to show.
        inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }


    fun getEditTextView(): EditText? {
        return mView?.findViewById(R.id.input_edit_text)
    }

    // Also replaces mContext, which later Activity casts depend on.
    fun setOnClickViewListener(context: Context, listener: OnClickViewListener) {
        mContext = context
        this.listener = listener
    }

    /**
     * 显示软键盘
     */
    private fun showSoftInput() {
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).requestFocus()
        inputMethodManager?.showSoftInput(mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text), 0)

    }

    /**
     * 隐藏软键盘及底部扩展区域
     */
    fun hideMsgInputLayout() {
        // Returns before the Activity cast when isActivityValid rejects the context.
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).clearFocus()
        inputMethodManager?.hideSoftInputFromWindow((mContext as Activity).window.peekDecorView().windowToken, 0)
        // Closing through this path reports false to onExtendLayoutChanged.
        hideBottomExtendLayout(false)
    }

    /**
     * 隐藏底部扩展区域
     */
    fun hideBottomExtendLayout(up: Boolean) {
        // Notifies the listener first, then hides the emoji panel and restores the emoji icon.
        listener?.onExtendLayoutChanged(up)
        mView!!.findViewById<LinearLayout>(R.id.ll_all_emoji).visibility = View.GONE
        mView!!.findViewById<ImageView>(R.id.image_emoji).setImageResource(R.drawable.icon_message_edit_emoji)
    }

    // A null or empty URL is ignored. Otherwise the GIF goes to the listener and the text field is
    // cleared.
    override fun clickEmojiGif(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            listener?.onClickGif(url!!)
            mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).text!!.clear()
            listener?.onSoftBoradUp()
        }
    }

    // Switches between input modes. When the panel is visible it is hidden and the keyboard is
    // shown. Otherwise focus is cleared, the keyboard is hidden, the panel is shown and its data
    // is reset. onSoftBoradUp fires in both cases.
    fun clickEmojiOrKeyBoard() {
        if (mView!!.findViewById<LinearLayout>(R.id.ll_all_emoji).visibility == View.VISIBLE) {
            mView!!.findViewById<ImageView>(R.id.image_emoji).setImageResource(R.drawable.icon_message_edit_emoji)
            showSoftInput()
            mView!!.findViewById<LinearLayout>(R.id.ll_all_emoji).visibility = View.GONE
        } else {
            mView!!.findViewById<ImageView>(R.id.image_emoji).setImageResource(R.drawable.icon_message_audio_close)
            mView!!.findViewById<EmojiconEditText>(R.id.input_edit_text).clearFocus()
            inputMethodManager?.hideSoftInputFromWindow((mContext as Activity).window.peekDecorView().windowToken, 0)
            // The panel is set visible twice, once 100 ms later through mHandler and once at once
            // on the next line.
            mHandler?.postDelayed({ mView!!.findViewById<LinearLayout>(R.id.ll_all_emoji).visibility = View.VISIBLE }, 100)
            mView!!.findViewById<LinearLayout>(R.id.ll_all_emoji).visibility = View.VISIBLE
            mEmojiAdapter?.setList(mEmojiListData)
        }
        listener?.onSoftBoradUp()
    }

    /**
     * 设置高度
     */
    private fun setLayoutkeyboardHeight(keyboardHeight: Int) {
        // Zero or negative heights leave the panel and the stored value untouched.
        if (keyboardHeight <= 0) {
            return
        }
        mView!!.findViewById<LinearLayout>(R.id.ll_all_emoji).layoutParams.height = keyboardHeight
        // The preference is written only while nothing is stored, so the first measured height
        // persists. Later measurements resize the panel but do not overwrite it.
        if (SharePreferenceUtil.getInt("key_board_height", 0) == 0) {
            SharePreferenceUtil.putInt("key_board_height", keyboardHeight)
        }
        listener?.onSoftBoradUp()
    }

    fun getEmojiBtn(): RelativeLayout? {
        return mView?.findViewById(R.id.rl_emoji)
    }

    /**
     * 监听软件盘的高度变化
     */
    private fun observekeyBoard() {
        // Counts the keyboard as shown when the visible frame is under 80% of the decor view's
        // height. With a decor of 2000 px and a frame of 1200 px, the ratio is 0.6, so the
        // keyboard is shown.
        val r = Rect()
        (context as Activity).window.decorView.getWindowVisibleDisplayFrame(r)
        //屏幕高度
        val screenHeight = (context as Activity).window.decorView.height
        val visiable = (r.bottom - r.top).toDouble() / screenHeight < 0.8
        //获取状态栏高度
        var statusBarHeight = 0
        // Reads the status bar height through reflection on the internal dimen class; on any
        // exception it stays 0 and the stack trace is printed.
        try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField("status_bar_height")
            val resourceId = Integer.parseInt(field.get(obj).toString())
            statusBarHeight = context.applicationContext.resources.getDimensionPixelSize(resourceId)

        } catch (e1: Exception) {
            e1.printStackTrace()
        }

        // Acts only on the hidden-to-shown transition, so repeated layout passes while the
        // keyboard stays open do not recompute.
        if (visiable && visiable != isVisiableForLast) {
            // 获取当前系统导航栏高度
            var navi = 0
            if (context is Activity) {
                if (XYSoftKeyUtil.isNavigationBarExist(context as Activity)) {
                    navi = XYSoftKeyUtil.getNavigationBarHeight(context)
                }
            }
            // Subtracts the visible frame, status bar and navigation bar from the decor height:
            // 2000 − 1200 − 60 − 120 = 620 px for the emoji panel.
            keyboardHeight = screenHeight - (r.bottom - r.top) - statusBarHeight - navi
            setLayoutkeyboardHeight(keyboardHeight)
            // Opening the keyboard closes the emoji panel and reports true to
            // onExtendLayoutChanged.
            hideBottomExtendLayout(true)
        }
        // Updated on every pass, including the hidden ones, so the next opening is detected again.
        isVisiableForLast = visiable
    }

    // Host callbacks; in this class only onClickGif, onClickSendMessage, onExtendLayoutChanged and
    // onSoftBoradUp are ever invoked.
    interface OnClickViewListener {
        fun onClickGif(url: String)
        fun onTakePhoto()
        fun onChooseGift()
        fun onChooseImage()
        fun onChooseInviteVideo()
        fun onClickAddAndAudio()
        fun onVideoCall()
        fun onExchangeWechat()
        fun onClickSendMessage(content: String)
        fun onExtendLayoutChanged(change: Boolean)
        fun onSoftBoradUp()
    }


}
