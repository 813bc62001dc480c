/*
 * Shows purchasable products as fixed-width cards, each one third of the screen width minus 54dp.
 * The selection is kept in each ProductBean's selected field, where 1 means selected. A card click
 * clears every item, marks the clicked one, redraws the whole list and reports the product to the
 * optional ItemSelectListener. Binding reads the count, price, tag and selected fields to fill
 * each card.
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

class PayAdapter(
    private val context: Context,
    private val data: List<ProductBean>
) : RecyclerView.Adapter<PayAdapter.MyViewHolder?>() {

    private var eachWidth = 0

    init {
        // Example: a 1080 px wide screen at density 3 gives dp2px(54) = 162, so (1080 - 162) / 3 =
        // 306 px per card, with integer division dropping any remainder.
        eachWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(54)) / 3
    }

    // 创建View
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): MyViewHolder {
        val layout: View =
            LayoutInflater.from(context).inflate(R.layout.item_pay, container, false)
        return MyViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // 通过id找到该项布局中的每一个控件
        val cardView = holder.itemView.findViewById<CardView>(R.id.cardview_content)
        // The width is changed on the card's existing layoutParams object rather than on a new
        // one.
        val params: ViewGroup.LayoutParams = cardView.layoutParams
        params.width = eachWidth
        val product = data[position]

        cardView.setOnClickListener {

            //找到上次点击的位置
            var lastPosition = -1;
            // Finds the last index whose selected is 1, leaving -1 when nothing is selected yet.
            var index=0;
            for( item in data){
                if(item.selected==1)
                    lastPosition = index
                 index++;
            }

            //重置selected
            for( item in data){
                item.selected = 0
            }

            //设置点击后selected
            if(lastPosition != position) {
                data[position].selected = 1
            }else{
                data[lastPosition].selected = 1
            }


            // A full refresh is used because both the old and new card backgrounds have to change.
            notifyDataSetChanged()
            itemSelectListener?.onItemSelected(product)
        }

        if(!XYStringUtils.isEmpty(product.count)) {
            // The count goes through an int and back, so "0100" is shown as "100"; a non-numeric
            // count makes parseInt throw NumberFormatException.
            val value = Integer.parseInt(product.count);
            val coin = holder.itemView.findViewById<TextView>(R.id.tv_coin_price)
            coin.text = value.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_coin_price).text = ""
        }

        if(!XYStringUtils.isEmpty(product.price)){
            val realPrice = holder.itemView.findViewById<TextView>(R.id.tv_real_price)
            realPrice.text = product.price + "元"
        }

        if(!XYStringUtils.isEmpty(product.tag))
        {
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).visibility = View.VISIBLE
            val topDesc = holder.itemView.findViewById<TextView>(R.id.tv_top_desc)
            topDesc.text = product.tag
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_top_desc).visibility = View.GONE
        }

        if(product.selected==1) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.drawable.shape_pay_info_item_bg_selected)
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.drawable.shape_pay_info_item_bg_normal)
        }

    }

    // 每一个Item样式的类
    class MyViewHolder(item: View?) : RecyclerView.ViewHolder(item!!)

    // item选择监听接口
    interface ItemSelectListener {
        fun onItemSelected(product: ProductBean)
    }

    /**
     * When this is null, clicks only change the selection.
     */
    private var itemSelectListener: ItemSelectListener? = null
    fun getItemSelectListener(): ItemSelectListener? {
        return itemSelectListener
    }

    fun setItemSelectListener(itemSelectListener: ItemSelectListener?) {
        this.itemSelectListener = itemSelectListener
    }


}
