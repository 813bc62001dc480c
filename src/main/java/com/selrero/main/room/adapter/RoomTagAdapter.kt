/*
 * Shows room tags as selectable chips, styling each by its selected flag and reporting taps with
 * the bound position and tag. A null tagList displays nothing. The delete icon appears on every
 * chip only when showDelete is set. Selection state lives in RoomTagBean, so a caller that changes
 * it must notify the adapter for the new style to appear.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.room.bean.RoomTagBean

/**
 *  desc : 房间标签适配器
 */
class RoomTagAdapter(
    var context: Context,
    var tagList: ArrayList<RoomTagBean>?,
    var showDelete:Boolean = false
) :
    RecyclerView.Adapter<RoomTagAdapter.InterestTagHolder>() {

    fun setOnTagClickListener(onTagClickListener: OnTagClickListener?) {
        this.onTagClickListener = onTagClickListener
    }

    private var onTagClickListener: OnTagClickListener? = null

    interface OnTagClickListener {
        fun onItemClick(position: Int, itemData: RoomTagBean?)
    }

    override fun getItemCount(): Int {
        return tagList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestTagHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_room_start_tag, parent, false)
        return InterestTagHolder(itemView)
    }

    override fun onBindViewHolder(holder: InterestTagHolder, position: Int) {
        holder.textTag.text = tagList?.get(position)?.name
        // A null tag or a null flag counts as unselected. Both branches set background and text
        // colour, so a recycled chip never keeps the previous item's style.
        val selected = tagList?.get(position)?.selected == true
        if (selected) {
            holder.itemView.setBackgroundResource(R.drawable.selector_room_start_tag_selected)
            holder.textTag.setTextColor(Color.parseColor("#303030"))
        } else {
            holder.itemView.setBackgroundResource(R.drawable.selector_room_start_tag_normal)
            holder.textTag.setTextColor(Color.WHITE)
        }
        // position is captured at bind time, so the click rechecks it against the current list
        // size; if the list has shrunk since, the tap is dropped rather than throwing.
        holder.itemView.setOnClickListener {
            val dataSize = tagList?.size ?: 0
            if (position in 0 until dataSize) {
                onTagClickListener?.onItemClick(position, tagList?.get(position))
            }
        }
        holder.imageDelete.visibility = if(showDelete)View.VISIBLE else View.GONE
    }

    class InterestTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textTag: TextView = itemView.findViewById(R.id.tv_name)
        val imageDelete: ImageView = itemView.findViewById(R.id.image_delete)
    }
}
