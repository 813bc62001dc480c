/*
 * Fills one chat-message row in the room message list with the sender's avatar, nickname and
 * message text. The constructor fixes the room, param and RoomMessageAdapter.Listener. After that,
 * initHolder is called for each row to bind and records the position and message before calling
 * setContent. A tap on the avatar reports the room and that row's message to the listener's
 * onClickHead. A message with no user resets the row to the default avatar, empty texts and no
 * avatar click, and the VIP icon is hidden on every row that has a user.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomParamBean
import com.selrero.main.room.widget.RoomMessageHeader
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils

/**
 * 公用holder
 */
class RoomCommonHolder {
    private var context: Context? = null
    private var param: RoomParamBean? = null
    private var msg: RoomMessageBean? = null
    private var position = 0
    private var mIsMe = false
    private var mRoomBean: RoomBean? = null
    private var mListener: RoomMessageAdapter.Listener? = null
    private var listener: OnBlankListener? = null
    private var realImageWidth = 0

    constructor(context: Context?,mRoomBean: RoomBean?,param: RoomParamBean?,mListener: RoomMessageAdapter.Listener?){
        this.context = context
        this.mRoomBean = mRoomBean
        this.param = param
        this.mListener = mListener
        realImageWidth = XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(88f)
    }

    /**
     * Only position and msg are updated per call, so on this instance they describe the row bound
     * most recently, not every row using it.
     */
    fun initHolder(holder:RecyclerView.ViewHolder,context: Context, param: RoomParamBean?,msg: RoomMessageBean?, position: Int) {
        this.position = position
        this.listener = listener
        this.msg = msg
        setContent(holder,context,msg)
    }

    private fun setContent(holder:RecyclerView.ViewHolder,context: Context?, msg: RoomMessageBean?) {
        // Messages without a sender clear the row and skip the rest of binding.
        if (msg?.user == null) {
            // The avatar view is nested inside the RoomMessageHeader, so it is looked up through
            // rmh_header first; the same two-step lookup is used below.
            val headerView = holder.itemView?.findViewById<RoomMessageHeader>(R.id.rmh_header)?.findViewById<SelreRoCircleImageView>(R.id.image_header)
            headerView?.setImageResource(R.drawable.icon_homepage_default_bg)
            // Removing the click listener stops a tap on this sender-less row from reaching
            // onClickHead with a message bound to the row before.
            headerView?.setOnClickListener(null)
            holder.itemView?.findViewById<TextView>(R.id.tv_nickname)?.text = ""
            holder.itemView?.findViewById<TextView>(R.id.tv_content)?.text = ""
            return
        }
        val user: UserBean? = msg.user
        ImgUtil.getInstance().load(
            context, holder.itemView?.findViewById<RoomMessageHeader>(R.id.rmh_header)?.findViewById<SelreRoCircleImageView>(R.id.image_header), user?.header,
            R.drawable.icon_homepage_default_bg
        )


        // A null or empty nickname or content is shown as an empty string, so a recycled row never
        // keeps the previous message's text.
        holder.itemView?.findViewById<TextView>(R.id.tv_nickname)?.text= if (XYStringUtils.isEmpty(user?.nickname)) "" else user?.nickname

        holder.itemView?.findViewById<TextView>(R.id.tv_content)?.text =  if (XYStringUtils.isEmpty(msg?.text?.content)) "" else msg?.text?.content


        // The lambda captures the msg parameter of this call, not the msg field, so a later
        // initHolder for another row does not change which message this avatar reports; mRoomBean
        // is read from the field when the tap happens.
        holder.itemView?.findViewById<RoomMessageHeader>(R.id.rmh_header)?.findViewById<SelreRoCircleImageView>(R.id.image_header)
            ?.setOnClickListener {
            mListener?.onClickHead(mRoomBean, msg)
        }


        // The VIP icon is set to GONE on every row that has a user, whatever the user's data.
        holder.itemView?.findViewById<ImageView>(R.id.image_vip)?.visibility = View.GONE
    }

    interface OnBlankListener {
        fun onRecordDetail(record: RoomBean?, position: Int)
    }

}
