/*
 * Adapter for a grid of option tiles. setList copies a list of RoomMoreBean into the adapter's own
 * storage and redraws. Each tile is forced to a square one quarter of the screen width and shows
 * the bean's name and icon. A tap on the tile hands that bean to the ChooseListener.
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

class CommonDialogTemplateAdapter(
    var context: Context?,
    var listener: ChooseListener?
) : RecyclerView.Adapter<CommonDialogTemplateAdapter.ViewHolder>() {
    private var size = 0
    private val mData: MutableList<RoomMoreBean> = ArrayList()

    init {
        // Tile edge in pixels, truncated from XYScreenInfo.WIDTH / 4; a width of 1080 gives 270.
        this.size=(XYScreenInfo.WIDTH / 4f).toInt()
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter until
     * setList is called again.
     */
    fun setList(list: List<RoomMoreBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_room_more,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var params: ViewGroup.LayoutParams
        val bean: RoomMoreBean = mData[position]
        // Width and height are both set to size on every bind, so recycled holders keep the square
        // shape.
        params = holder.itemView.findViewById<LinearLayout>(R.id.ll_root).layoutParams
        params.width = size
        params.height = size
        holder.itemView.findViewById<LinearLayout>(R.id.ll_root).layoutParams = params
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = bean.name
        // icon must be non-null here; a null icon throws.
        holder.itemView.findViewById<ImageView>(R.id.image_icon)?.setImageResource(bean.icon!!)
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            // listener is read at tap time, so it can be replaced or set to null after binding.
            listener?.choose(bean)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)



    interface ChooseListener{
        /**
         * The method has an empty default body, so implementers need not override it.
         */
        fun choose(bean: RoomMoreBean) {}
    }

}
