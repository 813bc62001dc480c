/*
 * Fills a chat message row from a CommonMessageBean and plays that row's voice clip.
 * showOrHideLayout picks which sub-layouts are visible from meta_type, then showNormalMessage,
 * showGiftMessage or showHintMessage fills them and attaches tap handlers for the avatar, picture,
 * audio and links. A tap on the audio area starts the row's animation and calls playAudio, which
 * prepares and starts the player on a background thread. The player's prepared, completion and
 * error callbacks come back to this object and are passed on to the registered
 * MediePlayerListener. The shared preference flag "audio_playing" is set to true when playback is
 * requested and set back to false on completion, error or a failed start.
 */
package com.selrero.main.message.adapter

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.player.mediaplayer.XYLocalPlayer
import com.selrero.common.CommonUtils
import com.selrero.common.sharePreference.S
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.main.message.bean.VoiceBean
import com.selrero.main.message.emoji.EmojiconTextView
import com.selrero.main.message.utils.ChatConstans
import com.selrero.main.message.widget.ChatVoiceView
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.main.pay.bean.SendGiftBean
import com.selrero.utils.L
import com.selrero.utils.RouterLocalUtils
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

/**
 * Binds one chat message row and owns that row's voice player, made when the row's clip is first
 * played. It also receives the player's prepared, completion and error callbacks.
 */
open class MessageBaseHolderManager(
    private var mContext: Context?,
    mDirect: Int,
    mView: View?,
    mCommonMessageList: List<CommonMessageBean>?,
    mPos: Int
) : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private var mCommonMessageList: List<CommonMessageBean>? = ArrayList()

    // 消息item方向
    private var mDirect = 0
    private var mPos = 0
    private var mView: View? = null
    /**
     * Built on first access, which happens inside the playback thread. The same instance is also
     * the lock that makes overlapping play requests run one after another.
     */
    private val mMediaPlayer by lazy { XYLocalPlayer() }

    /**
     * Copies the constructor arguments into the fields, replacing the defaults declared above.
     */
    init {
        this.mView = mView
        this.mPos = mPos
        this.mDirect = mDirect
        this.mCommonMessageList = mCommonMessageList
    }

    /**
     * Optional receiver for playback events; when null, the callbacks below only update the
     * "audio_playing" flag.
     */
    private var listener: MediePlayerListener? = null

    fun setListener(l: MediePlayerListener?) {
        listener = l
    }

    /**
     * onPrepared and onComplete are called from this class's MediaPlayer callbacks.
     */
    interface MediePlayerListener {
        fun onPrepared()//准备完成
        fun onComplete()//播放完成
        fun getDuration(duration: Int)//语音总时长
    }

    /**
     * 显示隐藏对应的布局
     */
    fun showOrHideLayout(
        bean: CommonMessageBean?,
        tv_time: TextView?,
        tv_system_msg: TextView?,
        card_view_header: CardView?,
        ll_chat: LinearLayout?,
        tv_chat: TextView?,
        card_view_picture: CardView?,
        rl_audio: RelativeLayout?,
        rl_gift_layout: RelativeLayout?
    ) {
        if (bean == null) {
            return
        }
        // tv_time is hidden in every listed case. "msg_tip" sets only four views, so tv_chat, the
        // picture, audio and gift views keep whatever visibility they had. An unknown meta_type
        // changes nothing.
        when (bean.meta_type) {
            "text" -> {
                tv_time?.visibility = View.GONE
                tv_system_msg?.visibility = View.GONE
                ll_chat?.visibility = View.VISIBLE
                card_view_header?.visibility = View.VISIBLE
                tv_chat?.visibility = View.VISIBLE
                card_view_picture?.visibility = View.GONE
                rl_audio?.visibility = View.GONE
                rl_gift_layout?.visibility = View.GONE

            }
            "image" -> {
                tv_time?.visibility = View.GONE
                tv_system_msg?.visibility = View.GONE
                ll_chat?.visibility = View.VISIBLE
                card_view_header?.visibility = View.VISIBLE
                tv_chat?.visibility = View.GONE
                card_view_picture?.visibility = View.VISIBLE
                rl_audio?.visibility = View.GONE
                rl_gift_layout?.visibility = View.GONE

            }
            "audio" -> {
                tv_time?.visibility = View.GONE
                tv_system_msg?.visibility = View.GONE
                ll_chat?.visibility = View.VISIBLE
                card_view_header?.visibility = View.VISIBLE
                tv_chat?.visibility = View.GONE
                card_view_picture?.visibility = View.GONE
                rl_audio?.visibility = View.VISIBLE
                rl_gift_layout?.visibility = View.GONE
            }
            "msg_tip" -> {
                tv_time?.visibility = View.GONE
                tv_system_msg?.visibility = View.VISIBLE
                ll_chat?.visibility = View.GONE
                card_view_header?.visibility = View.GONE
            }

            "coin_consume" -> {
                tv_time?.visibility = View.GONE
                tv_system_msg?.visibility = View.GONE
                ll_chat?.visibility = View.VISIBLE
                card_view_header?.visibility = View.VISIBLE
                tv_chat?.visibility = View.GONE
                card_view_picture?.visibility = View.GONE
                rl_audio?.visibility = View.GONE
                rl_gift_layout?.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * text image audio 的显示
     */
    fun showNormalMessage(
        commonMessageBean: CommonMessageBean?,
        ivAvatar: ImageView?,
        cardview_pic: CardView?,
        rl_audio: RelativeLayout?,
        tv_chat: TextView?,
        image_chat: ImageView?,
        tv_duration: TextView?,
        image_audio: ImageView?,
        svg_audio: CustomSVGAImageView?
    ) {
        if (commonMessageBean == null) return
        // Avatar fallback order: load the header URL, else use the user's defaultHeaderRes, else
        // the generic default drawable.
        if (!XYStringUtils.isEmpty(commonMessageBean.user?.header)) {
            ImgUtil.getInstance().load(
                mContext,
                ivAvatar,
                commonMessageBean.user?.header,
                R.drawable.icon_homepage_default_bg
            )
        } else {
            if (commonMessageBean.user != null) {
                ivAvatar?.setImageResource(commonMessageBean.user!!.defaultHeaderRes)
            } else {
                ivAvatar?.setImageResource(R.drawable.icon_homepage_default_bg)
            }
        }
        // The profile opens only when the message has a user and the context is a live
        // FragmentActivity; otherwise the tap does nothing.
        ivAvatar?.setOnClickListener { v: View? ->
            val user = commonMessageBean.user
            if (user != null && XYContextUtils.isActivityValid(mContext) && mContext is FragmentActivity) CommonUtils.gotoMemberDetail(
                (mContext as FragmentActivity),
                user.uuid,
                "message_list"
            )
        }
        // Opens LookPictureActivity with a one-item list under "imgList". It does nothing when
        // there is no image or its URL is empty.
        cardview_pic?.setOnClickListener { v: View? ->
            // 查看图片
            val imgPath = commonMessageBean.image?.url
            if (commonMessageBean.image != null && !TextUtils.isEmpty(
                    imgPath
                )
            ) {
                val picList = ArrayList<String>()
                picList.add(imgPath!!)
                val msgIntent = Intent(mContext, LookPictureActivity::class.java)
                msgIntent.putStringArrayListExtra("imgList", picList)
                mContext?.startActivity(msgIntent)
            }
        }
        // Swaps the static icon for the animated view on every tap. The animation runs only when
        // duration is above zero, and it uses duration as its length. playAudio is called whatever
        // the duration is.
        rl_audio?.setOnClickListener { v: View? ->
            // 开始录播放动画
            image_audio?.visibility = View.GONE
            svg_audio?.visibility = View.VISIBLE
            if (mDirect == ChatConstans.DERECTION_L) {
                if (commonMessageBean.audio.duration > 0) {
                    MessageBaseHolderUtils.playAudioSvg(svg_audio, "audio_playing_left.svga", commonMessageBean.audio.duration)
                }
            } else if (mDirect == ChatConstans.DERECTION_R) {
                if (commonMessageBean.audio.duration > 0) {
                    MessageBaseHolderUtils.playAudioSvg(svg_audio, "audio_playing_right.svga", commonMessageBean.audio.duration)
                }
            }
            playAudio(commonMessageBean.audio)
        }

        // 文本
        if (commonMessageBean.text != null && !TextUtils.isEmpty(commonMessageBean.text?.content)) {
            tv_chat?.text = commonMessageBean.text?.content
        } else {
            tv_chat?.text = ""
        }
        // 图片
        if (commonMessageBean.image != null && !TextUtils.isEmpty(commonMessageBean.image?.url)) {
            ImgUtil.getInstance().load(
                mContext,
                image_chat,
                commonMessageBean.image?.url,
                R.drawable.icon_homepage_default_bg
            )
        }


        //音频
        if (commonMessageBean.audio != null && !TextUtils.isEmpty(commonMessageBean.audio?.url)) {
            MessageBaseHolderUtils.setAudioViewInfo(rl_audio, tv_duration, commonMessageBean.audio)
        }
    }

    /**
     * 礼物消息
     */
    fun showGiftMessage(
        commonMessageBean: CommonMessageBean?,
        ivAvatar: ImageView?,
        tv_chat: EmojiconTextView?,
        cardview_pic: CardView?,
        rl_audio: RelativeLayout?,
        rl_audio_right: ChatVoiceView?,
        rl_gift: RelativeLayout?,
        tv_desc: TextView?,
        tv_gift_nickname: TextView?,
        tv_gift_count: TextView?,
        image_gift: ImageView?
    ) {
        if (commonMessageBean == null) return

        if (!XYStringUtils.isEmpty(commonMessageBean.user?.header)) {
            ImgUtil.getInstance().load(
                mContext,
                ivAvatar,
                commonMessageBean.user?.header,
                R.drawable.icon_homepage_default_bg
            )
        } else {
            if (commonMessageBean.user != null) {
                ivAvatar?.setImageResource(commonMessageBean.user!!.defaultHeaderRes)
            } else {
                ivAvatar?.setImageResource(R.drawable.icon_homepage_default_bg)
            }
        }
        // Same rule as in showNormalMessage: the profile opens only when there is a user and a
        // valid FragmentActivity.
        ivAvatar?.setOnClickListener { v: View ->
            val contextValid = XYContextUtils.isActivityValid(mContext)
            val user = commonMessageBean.user
            if (user != null && contextValid && mContext is FragmentActivity) CommonUtils.gotoMemberDetail(
                (mContext as FragmentActivity),
                user.uuid,
                "message_list"
            )
        }
        // 礼物
        val coinConsume: SendGiftBean? = commonMessageBean.coin_consume
        // When coin_consume, desc or gift data is missing, the matching text is left empty.
        tv_desc?.text = coinConsume?.desc?.toString() ?: ""
        tv_gift_nickname?.text = coinConsume?.gift?.name?.toString() ?: ""
        // The count is always prefixed, so gift_count 3 shows "x 3" and a missing count shows "x
        // ".
        tv_gift_count?.text = "x " + (coinConsume?.gift_count ?: "")

        // A missing gift image gets the gift-specific default drawable, while a failed URL load
        // uses the homepage default passed to ImgUtil.
        val picUrl = commonMessageBean.coin_consume?.gift?.image
        if (!TextUtils.isEmpty(picUrl)) {
            ImgUtil.getInstance().load(mContext, image_gift, picUrl, R.drawable.icon_homepage_default_bg)
        } else {
            image_gift?.setImageResource(R.drawable.icon_message_gift_image_default)
        }
    }

    /**
     * 系统消息
     */
    fun showHintMessage(commonMessageBean: CommonMessageBean?, msgTxtView: TextView?) {
        // The tip text may depend on the sender's uuid. A null bean, a null msg_tip or an empty
        // result hides the view.
        val msg = commonMessageBean?.msg_tip?.getTips(commonMessageBean.user?.uuid)
        if (!XYStringUtils.isEmpty(msg)) {
            msgTxtView?.movementMethod = LinkMovementMethod.getInstance() //在setText前setMovementMethod()，表示让里面的字符串具备点击事件
            try {
                // The tip is parsed as HTML, so anchor tags become URLSpans that are then swapped
                // for custom click spans below.
                val html = Html.fromHtml(msg) //将字符串转化成Spanned，然后Spanned里面含有超链接
                val strBuilder = SpannableStringBuilder(html)
                val urls = strBuilder.getSpans(
                    0, html.length,
                    URLSpan::class.java
                ) //光是前面两个步骤，设置一个Textview为超链接文字，也是可以响应点击事件的
                //但不会自定义点击事件，于是我们自己对前面两个步骤得到的Spanned再加工一次，
                //把每个URLSpan替换成自定义的点击事件
                if (msgTxtView != null) {
                    // Clears any click listener on the whole view so that taps are handled only by
                    // the link spans.
                    msgTxtView.setOnClickListener(null)
                }
                // Each URLSpan is replaced in turn; null entries are skipped. If parsing throws,
                // the text is not set at all.
                for (span in urls) {
                    if (span == null) {
                        continue
                    }
                    makeHint2LinkClickable(strBuilder, span)
                }
                msgTxtView?.text = strBuilder
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            msgTxtView?.visibility = View.GONE
        }
    }

    /**
     * Swaps one URLSpan for a MyClickSpan covering the same range with the same flags. For
     * example, a link over characters 5 to 12 becomes a click span over 5 to 12. If the activity
     * is not valid, it returns early and the original URLSpan stays in place.
     */
    private fun makeHint2LinkClickable(strBuilder: SpannableStringBuilder, url: URLSpan) {
        try {
            val contextValid = XYContextUtils.isActivityValid(mContext)
            if (!contextValid) return
            val start = strBuilder.getSpanStart(url)
            val end = strBuilder.getSpanEnd(url)
            val flags = strBuilder.getSpanFlags(url)
            val myURLSpan: MyClickSpan = object : MyClickSpan(1600) {
                override fun onNoDoubleClick(widget: View?) {
                    XYToastUtil.show("tips:: " + url.url)
                    val uri = Uri.parse("")
                    RouterLocalUtils.go(uri)
                }

                // Gives the link text the common tips blue color.
                override fun updateDraw(ds: TextPaint?) {
                    ds?.color = ContextCompat.getColor(mContext!!, R.color.common_tips_blue_color)
                }
            }
            // The new span is added only for a valid range, but the original span is removed in
            // either case.
            if (start >= 0 && end >= 0 && start <= end) {
                strBuilder.setSpan(myURLSpan, start, end, flags)
            }
            strBuilder.removeSpan(url)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放语音
     */
    private fun playAudio(audioBean: VoiceBean?) {
        // An empty URL returns before the "audio_playing" flag is touched.
        if (XYStringUtils.isEmpty(audioBean?.url)) return
        L.v("audio_bean", "url: " + audioBean?.url)
        // The flag is raised before the thread starts, so it is already true while the player is
        // still preparing.
        S.putBoolean("audio_playing", true)
        // prepare() blocks until the source is ready, so setup runs off the main thread. The
        // synchronized block makes a second tap wait until the first setup has finished.
        Thread {
            synchronized(mMediaPlayer) {
                try {
                    // Resets the reused player first so it can take a new data source after an
                    // earlier clip. Its listeners are then set again to this object.
                    mMediaPlayer.reset()
                    mMediaPlayer.setOnPreparedListener(this@MessageBaseHolderManager)
                    mMediaPlayer.setOnCompletionListener(this@MessageBaseHolderManager)
                    mMediaPlayer.setOnErrorListener(this@MessageBaseHolderManager)
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mMediaPlayer.setDataSource(mContext, Uri.parse(audioBean?.url))
                    mMediaPlayer.prepare() // 准备播放
                    mMediaPlayer.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The toast and log are posted to the main looper because this catch block
                    // runs on the background thread. The flag is cleared right away on the
                    // background thread.
                    Handler(Looper.getMainLooper()).post {
                        e.printStackTrace()
                        XYToastUtil.show("播放失败 ${e.message}")
                        e.printStackTrace()
                        L.v("audio_bean", "播放失败:: ${e.message}")
                    }
                    S.putBoolean("audio_playing", false)
                }
            }
        }.start()
    }

    /**
     * Only forwards to the listener; it does not change the "audio_playing" flag.
     */
    override fun onPrepared(mp: MediaPlayer) {

        listener?.onPrepared()
    }

    /**
     * Notifies the listener first, then clears the "audio_playing" flag through setViewDefault.
     */
    override fun onCompletion(mp: MediaPlayer) {
        listener?.onComplete()
        setViewDefault()
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so onCompletion is also called
     * afterwards. That notifies the listener and clears the flag a second time.
     */
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        XYToastUtil.show("播放失败")
        S.putBoolean("audio_playing", false)
        return false
    }

    /**
     * Only resets the shared "audio_playing" flag; the row's animation views are not changed here.
     */
    private fun setViewDefault() {

        S.putBoolean("audio_playing", false)
    }

}
