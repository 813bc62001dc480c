/*
 * Binds transaction records to rows. For each PayTaBiBean it loads an image, shows the desc and
 * created_at texts, and colours the count by whether it starts with "+". Rows are recycled, so
 * every field is set in both its present and absent cases.
 */
package com.selrero.main.pay.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.pay.bean.PayTaBiBean
import com.selrero.utils.XYStringUtils

/**
 * @说明 交易记录
 */
class PayDetailAdapter(
    var context: Context,
    var list: List<PayTaBiBean>
) :
    RecyclerView.Adapter<PayDetailAdapter.ViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_pay_detail, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var payinfo= list.get(position)
        // The desc value is also passed as the image source, with icon_homepage_default_bg as the
        // fallback drawable.
        ImgUtil.getInstance().load(
            context,
            holder.itemView.findViewById<ImageView>(R.id.image_header),
            payinfo.desc,
            R.drawable.icon_homepage_default_bg
        );


        // An empty desc sets the name view to GONE so the row collapses; a non-empty desc sets it
        // back to VISIBLE, because a recycled holder may still be hidden.
        if(!XYStringUtils.isEmpty(payinfo.desc) ) {
             holder.itemView.findViewById<TextView>(R.id.tv_name)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_name)?.setText(payinfo.desc);
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_name)?.visibility = View.GONE
        }

        if(!XYStringUtils.isEmpty(payinfo.created_at) ) {
            holder.itemView.findViewById<TextView>(R.id.tv_desc)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_desc)?.setText(payinfo.created_at);
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_desc)?.visibility = View.GONE
        }

        var plus:Boolean=false;


        // Only a count beginning with "+" counts as a gain. A null count, "-20" or a bare "20" all
        // fall to the "#333333" colour. Example: "+100" is drawn in "#8DB5FE".
        if(payinfo.count?.startsWith("+") == true) {
            plus=true;
        }


        if(plus) {
            holder.itemView.findViewById<TextView>(R.id.tv_coin)?.setTextColor(Color.parseColor("#8DB5FE"));
            holder.itemView.findViewById<TextView>(R.id.tv_coin)?.setText(payinfo.count);
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_coin)?.setTextColor(Color.parseColor("#333333"));
            holder.itemView.findViewById<TextView>(R.id.tv_coin)?.setText(payinfo.count);
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    fun addItem(position: Int, value: String?) {}
    fun removeItem(position: Int): String? {
        return null
    }

    class ViewHolder(itemView: View?) :
        RecyclerView.ViewHolder(itemView!!)
}
