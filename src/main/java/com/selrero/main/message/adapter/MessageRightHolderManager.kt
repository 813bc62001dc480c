/*
 * Binds one message from the list at mPos to a right-side chat row, as a subclass of the base
 * holder manager that supplies the display helpers and the media-player hook. init first rejects
 * missing inputs, then registers a playback listener, hides the gift block, lets showOrHideLayout
 * decide which row parts apply, and finally fills content by meta_type. The guard rejects only
 * negative positions, so callers must pass an index inside the list. All views are looked up in
 * mView each time rather than cached.
 */
package com.selrero.main.message.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrero.R
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.main.message.event.EventMessgeSendGiftButton
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.utils.XYEventBusUtil

class MessageRightHolderManager(
    private var mContext: Context?,
    private var mView: View?,
    private val mCommonMessageList: List<CommonMessageBean>?,
    private val mPos: Int
) : MessageBaseHolderManager(mContext, 1, mView, mCommonMessageList, mPos) {

    fun init() {

        // On any missing input init returns silently: no listener is registered and the row keeps
        // whatever it showed before.
        if (mContext == null || mView == null || mCommonMessageList == null || mPos < 0) {
            return
        }

        // Only playback completion is handled. It restores the static audio icon and hides the
        // animated SVGA one. The prepared and duration callbacks are deliberately empty.
        setListener(object : MessageBaseHolderManager.MediePlayerListener {
            override fun onPrepared() {}
            override fun getDuration(duration: Int) { }
            override fun onComplete() {
                mView?.findViewById<ImageView?>(R.id.image_right_audio)?.visibility = View.VISIBLE
                mView?.findViewById<CustomSVGAImageView?>(R.id.svg_right_audio)?.visibility = View.GONE
            }
        })


        val commonMessageBean = mCommonMessageList[mPos]

        // The gift block starts hidden for every message type. Only the coin_consume branch fills
        // it through showGiftMessage.
        mView?.findViewById<RelativeLayout>(R.id.rl_right_gift)?.visibility = View.GONE

        showOrHideLayout(
            commonMessageBean,
            mView?.findViewById(R.id.tv_right_time),
            mView?.findViewById(R.id.tv_right_tips_chat),
            mView?.findViewById(R.id.card_view_right_header),
            mView?.findViewById(R.id.ll_right_chat),
            mView?.findViewById(R.id.tv_right_chat),
            mView?.findViewById(R.id.card_view_right_picture),
            mView?.findViewById(R.id.rl_right_audio),
            mView?.findViewById(R.id.rl_right_gift)
        )

        // A meta_type outside these five values gets no content binding, so only the
        // showOrHideLayout pass above affects the row.
        when (commonMessageBean.meta_type) {
            "msg_tip" -> {
                showHintMessage(commonMessageBean, mView?.findViewById(R.id.tv_right_tips_chat))
            }
            "coin_consume" -> {
                showGiftMessage(
                        commonMessageBean,
                        mView?.findViewById(R.id.image_right_header),
                        mView?.findViewById(R.id.tv_right_chat),
                        mView?.findViewById(R.id.card_view_right_picture),
                        mView?.findViewById(R.id.rl_right_audio),
                        mView?.findViewById(R.id.chat_right_voice_view),
                        mView?.findViewById(R.id.rl_right_gift),
                        mView?.findViewById(R.id.tv_desc),
                        mView?.findViewById(R.id.tv_gift_nickname),
                        mView?.findViewById(R.id.tv_gift_count),
                        mView?.findViewById(R.id.image_right_gift)
                )

                // Each init call replaces the previous click listener. A tap only posts an event
                // on the bus and leaves the response to its subscribers.
                mView?.findViewById<TextView>(R.id.tv_gift_right_return_button)?.setOnClickListener {
                    XYEventBusUtil.post(EventMessgeSendGiftButton())
                }
            }
            "image" -> {
                // The image, text and audio branches pass identical arguments, so any difference
                // in display comes from the bean inside showNormalMessage.
                showNormalMessage(
                        commonMessageBean,
                        mView?.findViewById(R.id.image_right_header),
                        mView?.findViewById(R.id.card_view_right_picture),
                        mView?.findViewById(R.id.rl_right_audio),
                        mView?.findViewById(R.id.tv_right_chat),
                        mView?.findViewById(R.id.image_right_chat),
                        mView?.findViewById(R.id.tv_right_duration),
                        mView?.findViewById(R.id.image_right_audio),
                        mView?.findViewById(R.id.svg_right_audio)
                )
            }
            "text" -> {
                showNormalMessage(
                    commonMessageBean,
                    mView?.findViewById(R.id.image_right_header),
                    mView?.findViewById(R.id.card_view_right_picture),
                    mView?.findViewById(R.id.rl_right_audio),
                    mView?.findViewById(R.id.tv_right_chat),
                    mView?.findViewById(R.id.image_right_chat),
                    mView?.findViewById(R.id.tv_right_duration),
                    mView?.findViewById(R.id.image_right_audio),
                    mView?.findViewById(R.id.svg_right_audio)
                )
            }
            "audio" -> {
                showNormalMessage(
                    commonMessageBean,
                    mView?.findViewById(R.id.image_right_header),
                    mView?.findViewById(R.id.card_view_right_picture),
                    mView?.findViewById(R.id.rl_right_audio),
                    mView?.findViewById(R.id.tv_right_chat),
                    mView?.findViewById(R.id.image_right_chat),
                    mView?.findViewById(R.id.tv_right_duration),
                    mView?.findViewById(R.id.image_right_audio),
                    mView?.findViewById(R.id.svg_right_audio)
                )
            }
        }
    }
}
