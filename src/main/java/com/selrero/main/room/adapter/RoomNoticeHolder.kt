/*
 * Fills a notice row's content view from a message, showing the text when present and hiding the
 * view otherwise. RoomMessageAdapter builds a new instance for every bind and calls initHolder,
 * which stores the position and data before rendering. Nothing therefore carries over from one row
 * to the next inside this object.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomParamBean
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils
import android.widget.TextView

/**
 * description : 房间公告消息holder
 *
 */
class RoomNoticeHolder(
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

        // The safe calls mean a null data or null text yields a null message, which goes through
        // the same emptiness check as blank content.
        val message = data?.text?.content
        if(!XYStringUtils.isEmpty(message)){
            holder?.itemView?.findViewById<TextView>(R.id.tv_content)?.visibility =(View.VISIBLE)
            holder?.itemView?.findViewById<TextView>(R.id.tv_content)?.text = data?.text?.content
        } else{
            // Needed because rows are recycled: without hiding it, a view reused from a row that
            // had text would keep showing the old content.
            holder?.itemView?.findViewById<TextView>(R.id.tv_content)?.visibility =(View.GONE)
        }

    }
}
