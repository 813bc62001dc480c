/*
 * Sets up a tip row: an action label is shown only for rows at adapter positions 2 to 6, and the
 * vip image is always hidden. RoomMessageAdapter creates one instance per bind and calls
 * initHolder, which records the position that setContent then tests.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomParamBean
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

/**
 * description : 房间提示消息holder
 *
 */
class RoomTipHolder(
    private var context: Context?,
    private var mRoomBean: RoomBean?,
    private var param: RoomParamBean?,
    private var mListener: RoomMessageAdapter.Listener?
) {

    private var realImageWidth: Int = XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(88f)
    private var data: RoomMessageBean? = null
    private var listener: OnBlankListener? = null
    private var mIsMe = false
    private var position:Int = 0

    fun initHolder(
        holder: RecyclerView.ViewHolder,
        context: Context,
        param: RoomParamBean?,
        data: RoomMessageBean?,
        position: Int
    ) {
        this.position = position
        this.listener = this.listener
        this.data = data
        setContent(holder, context, data)
    }

    interface OnBlankListener {
        fun onRecordDetail(record: RoomBean?, position: Int)
    }

    private fun setContent(
        holder: RecyclerView.ViewHolder?,
        context: Context,
        data: RoomMessageBean?
    ) {
        // The range is inclusive, so positions 2, 3, 4, 5 and 6 show the label while 1 or 7 hide
        // it. Because this is the list index, inserting rows above a tip changes whether it shows.
        if(position in 2..6){
            holder?.itemView?.findViewById<TextView>(R.id.tv_action)?.visibility =(View.VISIBLE)
            holder?.itemView?.findViewById<TextView>(R.id.tv_action)?.text = "邀请上麦"
        } else{
            // Hidden explicitly so a view recycled from a row at positions 2 to 6 does not keep
            // showing the label.
            holder?.itemView?.findViewById<TextView>(R.id.tv_action)?.visibility =(View.GONE)
        }

        val vip = holder?.itemView?.findViewById<ImageView>(R.id.image_vip)
        vip?.visibility = View.GONE
    }
}
