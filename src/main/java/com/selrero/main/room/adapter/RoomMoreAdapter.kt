/*
 * Lays out the room's "more" options as equal square tiles, each showing a name and icon and
 * reporting taps to a ChooseListener. The tile side is computed once per adapter from
 * XYScreenInfo.WIDTH. Every bind resizes the root, fills the name and icon, and replaces the click
 * handler, so recycled tiles always reflect the current item.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.utils.XYScreenInfo

/**
 * description : 房间-更多
 */
class RoomMoreAdapter(
    var context: Context?,
    var data: ArrayList<RoomMoreBean>,
    var listener: ChooseListener?
) : RecyclerView.Adapter<RoomMoreAdapter.ViewHolder>() {

    /**
     * A quarter of XYScreenInfo.WIDTH, truncated to an Int; e.g. 1080 gives 270, used as both
     * width and height of ll_root.
     */
    private var size = (XYScreenInfo.WIDTH / 4f).toInt()

    interface ChooseListener {
        // The empty default body lets an implementer ignore taps without overriding anything.
        fun choose(bean: RoomMoreBean){}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room_more, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        val layoutParams = holder.itemView.findViewById<LinearLayout>(R.id.ll_root).layoutParams
        layoutParams.width = size
        layoutParams.height = size
        holder.itemView.findViewById<LinearLayout>(R.id.ll_root).layoutParams = layoutParams

        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        // icon must be set on every item; the !! throws when it is null.
        holder.itemView.findViewById<ImageView>(R.id.image_icon)?.setImageResource(item.icon!!)

        holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            listener?.choose(item)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {}

    fun setList(list: List<RoomMoreBean>){

    }
}
