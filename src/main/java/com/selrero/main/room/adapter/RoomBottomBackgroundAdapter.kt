/*
 * Shows background image URLs as tiles and reports the tapped URL to a ChooseListener. setList
 * replaces the contents and refreshes. Every tile gets the same width, a third of the screen width
 * after 46 px of spacing, and a height scaled by 196/102.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.utils.XYScreenInfo

class RoomBottomBackgroundAdapter(var context: Context?, var listener: ChooseListener?) : RecyclerView.Adapter<RoomBottomBackgroundAdapter.ViewHolder>() {
    private val mData = ArrayList<String>()    // 数据集合
    /**
     * For example, a WIDTH of 1080 gives (1080-46)/3 = 344.67, bound as 344, and a height of
     * 344.67*196/102 ≈ 662.3, bound as 662.
     */
    private var width = (XYScreenInfo.WIDTH.toFloat()-14-32)/3
    private var height = (width*196.0f)/102.0f

    /**
     * The old data is cleared first, so the new list replaces it instead of being appended.
     */
    fun setList(list : List<String>){
        mData.clear()
        this.mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room_bottom_backgound_dialog, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        var imageView = holder.itemView.findViewById<ImageView>(R.id.image_icon)
        ImgUtil.getInstance().load(context, holder.itemView.findViewById<ImageView>(R.id.image_icon), item, R.drawable.icon_homepage_default_bg)

        // The size is set again on every bind, so reused tiles always keep the fixed dimensions.
        var wparams = imageView.layoutParams
        wparams.width = width.toInt()
        wparams.height = height.toInt()
        imageView.layoutParams = wparams

        // item is captured at bind time, so the click reports the URL this tile currently shows; a
        // null listener ignores it.
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener{
            listener?.choose(item)
        }

    }



    override fun getItemCount() = mData.size

    /**
     * 自定义ViewHolder
     */
    class ViewHolder(item : View) : RecyclerView.ViewHolder(item)


    /**
     * 选择背景回调
     */
    interface ChooseListener{
        /**
         * Has an empty default body, so implementers override it to act on the chosen URL.
         */
        fun choose(url:String){

        }
    }
}
