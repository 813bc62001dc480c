/*
 * Shows products as cards, three across the screen width after 54dp is removed, with coin count,
 * price, optional description and a selected background. Selection state lives in each
 * ProductBean's selected flag, where 1 means selected, inside the list the caller passed in. A
 * card click rewrites those flags, rebinds every row and then reports the clicked product to the
 * listener.
 */
package com.selrero.main.pay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.pay.bean.ProductBean
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils

class PayMethodDialogAdapter : RecyclerView.Adapter<PayMethodDialogAdapter.MyViewHolder> {

    private val context: Context
    private val data: MutableList<ProductBean>
    private var eachWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(54)) / 3

    var itemSelectListener: ItemSelectListener? = null


    constructor(
        context: Context,
        data: MutableList<ProductBean>
    ) : super() {
        this.context = context
        this.data = data
    }

    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(container: ViewGroup, type: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_pay_bottom_dialog, container, false)
        return MyViewHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.findViewById<CardView>(R.id.cardview_content).layoutParams.width =
            eachWidth

        // The click listener captures this element and position from the bind in which it was set.
        var element = data[position]
        holder.itemView.findViewById<CardView>(R.id.cardview_content).setOnClickListener {
            // Clear every selection, then mark the clicked item as selected
            var originSelect = -1
            for (i in data.indices) {
                if (data[i].selected == 1) {
                    originSelect = i
                }
            }
            // Clearing every flag first leaves at most one product selected afterwards.
            for (i in data) {
                i.selected = 0
            }
            // Both branches set the clicked position to 1, so clicking an already-selected card
            // keeps it selected; flags [0,1,0] with a click on index 2 become [0,0,1].
            if (originSelect != position) {
                data[position].selected = 1
            }else{
                data[originSelect].selected = 1
            }

            // A full rebind lets every card redraw its background from the new flags. The listener
            // fires even when the selection did not change.
            notifyDataSetChanged()
            itemSelectListener?.onItemSelected(element)
        }

        // An empty count leaves the label blank; otherwise count goes through toInt, with 0 if it
        // is null.
        if (!XYStringUtils.isEmpty(element.count)) {
            var count = element.count?.toInt() ?: 0

            holder.itemView.findViewById<TextView>(R.id.tv_coin_price).text =
                "${count}"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_coin_price).text = ""
        }

        if (!XYStringUtils.isEmpty(element.price)) {
            holder.itemView.findViewById<TextView>(R.id.tv_real_price).apply {
                // For example, price "6" is shown as "6元".
                text = "${element.price}元"
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_real_price).text = ""
        }

        // Visibility is set in both branches because recycled holders may carry the previous row's
        // state; GONE also removes the label's space.
        if (!XYStringUtils.isEmpty(element.desc)) {
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).text = element.desc
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).visibility = View.GONE
        }

        // Both branches set a background so a recycled card never keeps another row's selection
        // look.
        if (element.selected == 1){
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_bg)
                .setBackgroundResource(R.drawable.shape_pay_info_item_bg_selected)
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_bg)
                .setBackgroundResource(R.drawable.shape_pay_info_item_bg_normal)
        }

    }

    interface ItemSelectListener {
        fun onItemSelected(product: ProductBean)
    }
}
