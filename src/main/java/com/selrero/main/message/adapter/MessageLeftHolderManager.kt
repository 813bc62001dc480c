/*
 * Binds one chat row from a list of CommonMessageBean at a given position. The constructor only
 * stores context, view, list and position, so init() must be called afterwards; it does nothing if
 * any of them is missing or the position is negative. init() first registers a media-player
 * listener on the base manager, which swaps the animated audio view back to the static icon when
 * playback completes. It then passes every section view to the base class's showOrHideLayout.
 * Finally it dispatches on meta_type to the base class's normal, gift or hint renderer, and gift
 * rows also get a return-gift button that posts an event.
 */
package com.selrero.main.message.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.selrero.R
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.main.message.emoji.EmojiconTextView
import com.selrero.main.message.event.EventMessgeSendGiftButton
import com.selrero.main.message.widget.ChatEmojiTextView
import com.selrero.main.message.widget.ChatVoiceView
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.utils.XYEventBusUtil

class MessageLeftHolderManager(context: Context?, view: View?, messageList: List<CommonMessageBean>?, pos: Int) : MessageBaseHolderManager(context, 0, view, messageList, pos) {
    /**
     * These are this class's own copies of the constructor arguments, set in the init block below;
     * init() reads only these copies.
     */
    private var mContext:Context?
    private var mView:View?
    private val mPos:Int
    private val mCommonMessageList:List<CommonMessageBean>?

    init {
        mContext = context
        mView = view
        mPos =  pos
         mCommonMessageList = messageList
    }

    fun init() {
        // Callers must pass a position inside the list, because only negative values are rejected
        // here before the list is indexed.
        if (mContext == null || mView == null || mCommonMessageList == null || mPos < 0) {
            return
        }
        // onPrepared and getDuration are left empty, so only the completion of playback changes
        // this row.
        super.setListener(object : MediePlayerListener{
            override fun onPrepared() {
            }

            override fun onComplete() {
                // The views are looked up again from mView each time playback completes, rather
                // than being captured when init() runs.
                val imageAudio: ImageView? = mView?.findViewById<ImageView>(R.id.image_left_audio)
                imageAudio?.setVisibility(View.VISIBLE)
                val svgAudio: CustomSVGAImageView? = mView?.findViewById<CustomSVGAImageView>(R.id.svg_left_audio)
                svgAudio?.setVisibility(View.GONE)
            }

            override fun getDuration(duration: Int) {
            }
        })
        //根据不同类型设置不同布局  常规:text  语音:audio  静态图片:image  礼物弹窗:coin_consume  操作提示(系统文本):msg_tip)
        val bean = mCommonMessageList!![mPos]
        val tv_left_time = mView?.findViewById<TextView>(R.id.tv_left_time)
        val tv_left_tips_chat = mView?.findViewById<TextView>(R.id.tv_left_tips_chat)
        val card_view_left_header = mView?.findViewById<CardView>(R.id.card_view_left_header)
        val ll_left_chat = mView?.findViewById<LinearLayout>(R.id.ll_left_chat)
        val tv_left_chat: TextView? = mView?.findViewById<ChatEmojiTextView>(R.id.tv_left_chat)
        val card_view_left_picture = mView?.findViewById<CardView>(R.id.card_view_left_picture)
        val rl_left_audio = mView?.findViewById<RelativeLayout>(R.id.rl_left_audio)
        val rl_left_gift = mView?.findViewById<RelativeLayout>(R.id.rl_left_gift)
        // All eight section views go to showOrHideLayout together with bean, before the
        // type-specific branch below runs.
        showOrHideLayout(bean, tv_left_time, tv_left_tips_chat, card_view_left_header, ll_left_chat, tv_left_chat, card_view_left_picture, rl_left_audio, rl_left_gift)
        // Any meta_type other than the five listed runs no branch, so the row keeps only what
        // showOrHideLayout set.
        when(bean.meta_type){
            "text", "audio", "image" -> {
                //常规消息布局  语音消息
                val image_header = mView?.findViewById<ImageView>(R.id.image_left_header)
                val card_view_picture = mView?.findViewById<CardView>(R.id.card_view_left_picture)
                val rl_audio = mView?.findViewById<RelativeLayout>(R.id.rl_left_audio)
                val tv_content: TextView? = mView?.findViewById<ChatEmojiTextView>(R.id.tv_left_chat)
                val image_chat = mView?.findViewById<ImageView>(R.id.image_left_chat)
                val tv_duration = mView?.findViewById<TextView>(R.id.tv_left_duration)
                val image_audio = mView?.findViewById<ImageView>(R.id.image_left_audio)
                val svg_image_audio = mView?.findViewById<CustomSVGAImageView>(R.id.svg_left_audio)
                // Text, audio and image messages share one renderer, which receives every view any
                // of the three might need, including the duration label and both audio views.
                showNormalMessage(bean, image_header, card_view_picture, rl_audio, tv_content, image_chat, tv_duration, image_audio, svg_image_audio)
            }
            "coin_consume" -> {
                //礼物消息布局
                val image_header = mView?.findViewById<ImageView>(R.id.image_left_header)

                val tv_chat: EmojiconTextView? = mView?.findViewById<ChatEmojiTextView>(R.id.tv_left_chat)
                val card_view_picture = mView?.findViewById<CardView>(R.id.card_view_left_picture)
                val rl_audio = mView?.findViewById<RelativeLayout>(R.id.rl_left_audio)
                val voice_view = mView?.findViewById<ChatVoiceView>(R.id.chat_left_voice_view)
                val layout = mView?.findViewById<RelativeLayout>(R.id.rl_left_gift)
                val tv_desc = mView?.findViewById<TextView>(R.id.tv_desc)
                val tv_nickname = mView?.findViewById<TextView>(R.id.tv_gift_nickname)
                val tv_count = mView?.findViewById<TextView>(R.id.tv_gift_count)
                val image_gift = mView?.findViewById<ImageView>(R.id.image_left_gift)
                // The gift renderer also receives the chat, picture, audio and voice views
                // alongside the gift layout and its labels.
                showGiftMessage(bean, image_header, tv_chat, card_view_picture, rl_audio, voice_view, layout, tv_desc, tv_nickname, tv_count, image_gift)
                val tv_left_return_button = mView?.findViewById<TextView>(R.id.tv_gift_left_return_button)
                // Each click posts a fresh EventMessgeSendGiftButton on the event bus; the row
                // itself does nothing else with the click.
                tv_left_return_button?.setOnClickListener(View.OnClickListener { view: View? ->
                    //回礼
                    XYEventBusUtil.post(EventMessgeSendGiftButton())
                })
            }
            "msg_tip" -> {
                //提示消息
                val tv_left_tips_chat = mView?.findViewById<TextView>(R.id.tv_left_tips_chat)
                showHintMessage(bean, tv_left_tips_chat)
            }
        }
    }
}
