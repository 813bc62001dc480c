/*
 * A RecyclerView adapter that lists GiftBean items vertically, showing each gift's name, its price
 * followed by a currency label, and an image loaded through ImgUtil. Selection is stored on the
 * beans themselves in their selected flag. Tapping a row clears every flag, toggles the tapped
 * row, reports the gift through onChoose and redraws the whole list. A selected row shows its send
 * button in place of the price, and that button reports the gift through onSend.
 */
package com.selrero.main.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.pay.bean.GiftBean

class VerticalGiftAdapter(context: Context?, listener: ChooseGiftListener?) :
    RecyclerView.Adapter<VerticalGiftAdapter.ViewHolder>() {

    var listener: ChooseGiftListener? = listener
    var context: Context? = context
    private var mData = arrayListOf<GiftBean>()

    /**
     * Replaces the contents wholesale. The beans are kept by reference, so selection changes made
     * here write back onto the caller's objects.
     */
    fun setList(list: List<GiftBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.layout_bottom_gift,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gift = mData[position]
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = gift.name
        holder.itemView.findViewById<TextView>(R.id.tv_desc).text =
            gift.price + "嗒币"
        ImgUtil.getInstance().load(
            context,
            holder.itemView.findViewById<ImageView>(R.id.image_icon),
            gift.image,
            R.drawable.icon_bottom_gift_default_bg
        )

        // Both branches set the background and the visibility of both views, because a recycled
        // holder keeps whatever style its previous row had.
        if (gift.selected) {
            setSelectedStyle(holder)
        } else {
            setNomalStyle(holder)
        }

        // 赠送按钮
        holder.itemView.findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Looks up the gift by the position captured when this row was bound.
            listener?.onSend(mData[position])
        }

        // 礼物布局
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // Ends as the index of the last selected row, or -1 if none is selected. If row 2
                // is selected and row 2 is tapped, the indexes match, so every row is cleared,
                // toggling it off. Tapping row 3 instead selects only row 3.
                var selectedIndex = -1
                mData.forEachIndexed { index, it ->
                    if (it.selected) {
                        selectedIndex = index
                    }
                }

                for (it in mData) {
                    it.selected = false
                }

                if (selectedIndex != position) {
                    mData[position].selected = true
                }
                // Called even when the tap has just deselected the gift, so the listener can read
                // gift.selected to tell the two cases apart.
                listener?.onChoose(gift)
                // A full refresh also restyles the row that was selected before.
                notifyDataSetChanged()
            }

        })
    }

    private fun setSelectedStyle(holder: ViewHolder) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_gift)
            .setBackgroundResource(R.drawable.shape_gift_selected_red_style)
        holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility =
            View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_send).visibility =
            View.VISIBLE
    }

    private fun setNomalStyle(holder: ViewHolder) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_gift)
            .setBackgroundResource(R.drawable.shape_gift_selected_white_style)
        holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility =
            View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_send).visibility =
            View.GONE
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {}

    /**
     * Both methods have empty default bodies, so an implementer may override just one of them.
     */
    interface ChooseGiftListener {
        fun onChoose(gift: GiftBean?) {}
        fun onSend(gift: GiftBean?) {}
    }
}
