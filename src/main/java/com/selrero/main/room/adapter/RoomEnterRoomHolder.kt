/*
 * Fills one enter-room notice row with the entering user's avatar and nickname, and reports avatar
 * taps to RoomMessageAdapter.Listener.onClickHead with the room and message. The flow is the same
 * as in RoomCommonHolder: the constructor fixes the room, param and listener, then initHolder
 * records position and message per bind and calls setContent. Unlike that holder, it sets no
 * message text, and it leaves the row untouched when the message has no user.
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
 * 进房间展示
 */
class RoomEnterRoomHolder {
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
     * Each call overwrites position and msg, so these fields hold only the last row bound with
     * this instance.
     */
    fun initHolder(holder:RecyclerView.ViewHolder,context: Context, param: RoomParamBean?,msg: RoomMessageBean?, position: Int) {
        this.position = position
        this.listener = listener
        this.msg = msg
        setContent(holder,context,msg)
    }

    private fun setContent(holder:RecyclerView.ViewHolder,context: Context?, msg: RoomMessageBean?) {
        // With no user, nothing is written to the views, so the row keeps whatever avatar,
        // nickname and click listener it had before.
        if (msg?.user == null) {
            return
        }
        val user: UserBean? = msg.user
        ImgUtil.getInstance().load(
            context, holder.itemView?.findViewById<RoomMessageHeader>(R.id.rmh_header)?.findViewById<SelreRoCircleImageView>(R.id.image_header), user?.header,
            R.drawable.icon_homepage_default_bg
        )


        // A null or empty nickname is shown as an empty string.
        holder.itemView?.findViewById<TextView>(R.id.tv_nickname)?.text= if (XYStringUtils.isEmpty(user?.nickname)) "" else user?.nickname

        // The lambda captures this call's msg, so each row reports its own message even after the
        // fields are overwritten by a later bind.
        holder.itemView?.findViewById<RoomMessageHeader>(R.id.rmh_header)?.findViewById<SelreRoCircleImageView>(R.id.image_header)
            ?.setOnClickListener {
            mListener?.onClickHead(mRoomBean, msg)
        }

        // The VIP icon is hidden on every row that has a user.
        holder.itemView?.findViewById<ImageView>(R.id.image_vip)?.visibility = View.GONE
    }


    interface OnBlankListener {
        fun onRecordDetail(record: RoomBean?, position: Int)
    }

}
