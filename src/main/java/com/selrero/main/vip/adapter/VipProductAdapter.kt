/*
 * Lists ProductBean plans as cards and marks the chosen one through each bean's selected field,
 * where 1 means chosen. A tap rewrites those flags in the shared data list, rebinds every row so
 * colours follow the flags, and then passes the tapped bean to the listener given to setListener.
 * The beans are the only selection state, so the caller sees the new flags in the same objects it
 * passed in.
 */
package com.selrero.main.vip.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.pay.bean.ProductBean
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils

/**

 * vip type 类型适配器

 */
class VipProductAdapter(private val context: Context, private val data: List<ProductBean>) : RecyclerView.Adapter<VipProductAdapter.MyViewHolder>() {

    private var eachWidth: Int = 0

    init {
        eachWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(128)) / 3
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip_product, container, false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
        return data.size
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = data[position]
        if (!XYStringUtils.isEmpty(bean?.price))
            holder.itemView.findViewById<TextView>(R.id.tv_price).text = bean?.price
        // An empty tag hides the top label with GONE, freeing its space, while an empty name or
        // desc below uses INVISIBLE and keeps its space.
        if (!XYStringUtils.isEmpty(bean?.tag)) {
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).text = bean?.tag
        } else
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).visibility = View.GONE

        if (!XYStringUtils.isEmpty(bean?.name)){
            holder.itemView.findViewById<TextView>(R.id.tv_center_desc).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_center_desc).text = bean?.name
        }

        else
            holder.itemView.findViewById<TextView>(R.id.tv_center_desc).visibility = View.INVISIBLE


        if (!XYStringUtils.isEmpty(bean?.desc)) {
            holder.itemView.findViewById<TextView>(R.id.tv_bottom_desc).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_bottom_desc).text = bean?.desc
        } else
            holder.itemView.findViewById<TextView>(R.id.tv_bottom_desc).visibility = View.INVISIBLE

        // The click first finds the last index whose flag is 1, then clears every flag, then marks
        // the tapped row.
        holder.itemView.findViewById<CardView>(R.id.cardview_content).setOnClickListener {
            var selectedPosition = -1
            data.forEachIndexed { index, productBean ->
                if (productBean?.selected == 1)
                    selectedPosition = index
            }
            data.forEach {
                it.selected = 0
            }
            // Both branches write the tapped index, so a tap never deselects. For example, with
            // row 1 selected, tapping row 2 gives selectedPosition 1, clears all flags and marks
            // row 2, while tapping row 1 again marks row 1 once more.
            if (selectedPosition != position)
                data[position].selected = 1
            else
                data[selectedPosition].selected = 1
            // Colours are set only in onBindViewHolder, so rebinding every row is what repaints
            // both the old and the new selection. The position and bean captured at bind time
            // refer to the same item.
            notifyDataSetChanged()
            itemSelectListener?.onItemSelected(bean)

        }
        // Each branch sets all four text colours and the background, because a recycled view may
        // still carry the other state's look.
        if (bean?.selected == 1) {
            holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#FEAD02"))
            holder.itemView.findViewById<TextView>(R.id.tv_center_desc).setTextColor(Color.parseColor("#FEAD02"))
            holder.itemView.findViewById<TextView>(R.id.tv_icon).setTextColor(Color.parseColor("#FEAD02"))
            holder.itemView.findViewById<TextView>(R.id.tv_bottom_desc).setTextColor(Color.parseColor("#FEAD02"))
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.shape_vip_product_item_selected)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#303030"))
            holder.itemView.findViewById<TextView>(R.id.tv_center_desc).setTextColor(Color.parseColor("#303030"))
            holder.itemView.findViewById<TextView>(R.id.tv_icon).setTextColor(Color.parseColor("#303030"))
            holder.itemView.findViewById<TextView>(R.id.tv_bottom_desc).setTextColor(Color.parseColor("#303030"))
            holder.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.shape_vip_product_item_unselected)
        }
    }
    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }
    var itemSelectListener: ItemSelectListener? = null

    interface ItemSelectListener {
        fun onItemSelected(product: ProductBean)
    }

    /**
     * Passing null stops the selection callbacks, while taps still update the flags.
     */
    fun setListener(listener: ItemSelectListener?) {
        itemSelectListener = listener
    }
}
