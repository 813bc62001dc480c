/*
 * Shows a list of room messages, choosing one of four layouts from each message's type and handing
 * the binding to a matching helper class. getItemViewType reads RoomMessageBean.type.
 * onCreateViewHolder inflates the notice, tip or join-room layout for those constants and the
 * common layout for any other value. onBindViewHolder then picks the helper by the holder class
 * created there, building a new helper on each bind with the shared context, room, param and
 * listener. Callers that know a message index can refresh its row through notifyItemViewChanged,
 * which shifts the index by otherPosition and headerCount.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomParamBean
import com.selrero.main.room.utils.RoomConstants

open class RoomMessageAdapter(
    private var context: Context?,
    private var mRoomBean: RoomBean?,
    private var param: RoomParamBean?,
    private var mData: List<RoomMessageBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to each helper when it is constructed on bind, so rows bound before setListener was
     * called were given the earlier value.
     */
    private var mListener: Listener? = null
    /**
     * Indexes read by getSpecificPosition; each non-null entry smaller than a requested index
     * shifts that index up by one. Being protected, it is meant to be filled by subclasses.
     */
    protected var otherPosition: Array<Int?>? = null
    private var headerCount = 0

    open interface Listener {
        fun onClickHead(roomBean: RoomBean?, userIm: RoomMessageBean?)
    }

    fun setListener(l: Listener?) {
        mListener = l
    }

    /**
     * Any type that matches none of the three named constants falls through to the common layout,
     * so unknown types still get a row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RoomConstants.ADAPTER_TYPE_NOTICE) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_room_message_notice, parent, false)
            NoticeHolder(view)
        } else if (viewType == RoomConstants.ADAPTER_TYPE_TIP) {
            val view = LayoutInflater.from(
                context
            ).inflate(R.layout.item_room_message_tips, parent, false)
            TipHolder(view)
        } else if(viewType == RoomConstants.ADAPTER_TYPE_JOIN_ROOM) {
            val view = LayoutInflater.from(
                context
            ).inflate(R.layout.item_room_message_enter_room, parent, false)
            EnterRoomHolder(view)
        } else {
            val view = LayoutInflater.from(
                context
            ).inflate(R.layout.item_room_message_common, parent, false)
            CommonMessageHolder(view)
        }
    }

    /**
     * Dispatch is on the holder class made in onCreateViewHolder, so both methods must keep the
     * same type-to-holder mapping. context must be non-null by now, since every branch unwraps it
     * with !!.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is NoticeHolder){
            val holderNoticeMessage = RoomNoticeHolder(
                context,
                mRoomBean,
                param,
                mListener
            )
            holderNoticeMessage.initHolder(holder, context!!, param,
                mData[position]
                , position
            )
        } else if(holder is TipHolder){
            val holderTipMessage = RoomTipHolder(
                context,
                mRoomBean,
                param,
                mListener
            )
            holderTipMessage.initHolder(holder, context!!, param,
                mData[position]
                , position
            )
        } else if(holder is CommonMessageHolder){
            val holderCommonMessage = RoomCommonHolder(
                context,
                mRoomBean,
                param,
                mListener
            )
            holderCommonMessage.initHolder(holder, context!!, param,
                mData[position]
                , position
            )
        } else if(holder is EnterRoomHolder){
            val holderEnter = RoomEnterRoomHolder(
                context,
                mRoomBean,
                param,
                mListener
            )
            holderEnter.initHolder(holder, context!!, param,
                mData[position]
                , position
            )
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    /**
     * Any exception from notifyItemChanged, such as calling it while RecyclerView is computing a
     * layout, is printed and swallowed, so the row simply stays as it was.
     */
    fun notifyItemViewChanged(position: Int) {
        val index = getNotifyItemPosition(position)
        try {
            notifyItemChanged(index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getNotifyItemPosition(position: Int): Int {
        var index = getSpecificPosition(position)
        // Added after the otherPosition shift, so it offsets every index by the same amount.
        index += headerCount
        return index
    }

    /**
     * Result is position plus the count of non-null otherPosition entries strictly below it; e.g.
     * entries [1, 3, null, 5] with position 4 give 4 + 2 = 6. A null or empty array returns
     * position unchanged, and an entry equal to position is not counted.
     */
    fun getSpecificPosition(position: Int): Int {
        var index: Int
        if (otherPosition == null || otherPosition!!.isEmpty()) {
            return position
        } else {
            index = position
            val length = otherPosition!!.size
            if (length > 0) {
                for (i in 0 until length) {
                    val message_position = otherPosition!![i]
                    if (message_position != null) {
                        if (message_position < position) {
                            index++
                        }
                    }
                }
            }
        }
        return index
    }

    /**
     * These holders keep no view references of their own; they act as type markers so
     * onBindViewHolder can tell which helper to run.
     */
    protected inner class NoticeHolder(val item: View) : RecyclerView.ViewHolder(item)

    protected inner class TipHolder(val item: View) : RecyclerView.ViewHolder(item)

    protected inner class CommonMessageHolder(val item: View) : RecyclerView.ViewHolder(item)

    protected inner class EnterRoomHolder(val item: View) : RecyclerView.ViewHolder(item)

}
