/*
 * Sizes the cells of a RecyclerView so that three fit across the screen width after 64dp is
 * removed. Cell height and the circular image's side are both derived from that width. Binding
 * sets only these sizes and writes no product data into the row. The selected setter passes the
 * product at the given index to the listener.
 */
package com.selrero.main.pay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.pay.bean.ProductBean
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

class PayGiftHeadAdapter : RecyclerView.Adapter<PayGiftHeadAdapter.MyViewHolder> {

    private val context: Context
    private val data: MutableList<ProductBean>
    /**
     * For example, at a density where 64dp is 192px, a 1080px-wide screen gives (1080 - 192) / 3 =
     * 296px per cell.
     */
    var eachWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(64)) / 3
    var eachHeigh: Int
    var headerWidth: Int

    var itemSelectListener: ItemSelectListener? = null

    /**
     * Assigning a value calls the listener with data[value], so the value must be a valid index;
     * an empty list or an out-of-range value throws. The initial 0 bypasses the setter, and the
     * setter does not rebind any rows.
     */
    var selected = 0
        set(value) {
            field = value
            itemSelectListener?.onItemSelected(data[value])
        }

    constructor(
        context: Context,
        data: MutableList<ProductBean>
    ) : super() {
        this.context = context
        this.data = data
        // The card keeps a 98:122 width-to-height ratio and the image takes 65/98 of the width,
        // both truncated by toInt: 296 gives 368 and 196.
        eachHeigh = (122 * eachWidth * 1.0f / 98).toInt()
        headerWidth = (65 * eachWidth * 1.0f / 98).toInt()
    }

    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(container: ViewGroup, type: Int): PayGiftHeadAdapter.MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_pay_gift_header, container, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The position is unused, and every row receives identical sizes.
     */
    override fun onBindViewHolder(holder: PayGiftHeadAdapter.MyViewHolder, position: Int) {
        holder.itemView.findViewById<CardView>(R.id.cardview_content).layoutParams.width =
            eachWidth
        holder.itemView.findViewById<CardView>(R.id.cardview_content).layoutParams.height =
            eachHeigh

        var layoutParams =
            holder.itemView.findViewById<SelreRoCircleImageView>(R.id.image_desc).layoutParams
        // Assigning layoutParams back makes the image view lay itself out again with the new
        // square size.
        if (layoutParams != null) {
            layoutParams.width = headerWidth
            layoutParams.height = headerWidth
            holder.itemView.findViewById<SelreRoCircleImageView>(R.id.image_desc).layoutParams =
                layoutParams
        }
    }

    interface ItemSelectListener {
        fun onItemSelected(product: ProductBean)
    }
}
