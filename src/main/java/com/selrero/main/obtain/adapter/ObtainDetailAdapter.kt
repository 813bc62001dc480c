/*
 * Shows a list of ObtainDetailBean entries in a RecyclerView, one row per list element, each
 * inflated from the item_obtain_detail layout. onCreateViewHolder only inflates the row.
 * onBindViewHolder looks up the header image and the name, time, amount and amount-note views by
 * id on each bind and fills them from the bean at that position. Because rows are recycled, the
 * optional text views are set to VISIBLE or GONE on every bind.
 */
package com.selrero.main.obtain.adapter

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
import com.selrero.main.obtain.bean.ObtainDetailBean
import com.selrero.utils.XYStringUtils

/**
 * 收益明细
 */
class ObtainDetailAdapter(
    var context: Context,
    var list: List<ObtainDetailBean>
) : RecyclerView.Adapter<ObtainDetailAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the root's layout params resolve.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_obtain_detail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //当前
        val bean=list[position]
        // bean.desc is passed to ImgUtil as the image source, with icon_homepage_default_bg as the
        // drawable argument beside it.
        ImgUtil.getInstance().load(context,holder.itemView?.findViewById<ImageView>(R.id.image_header),bean.desc,R.drawable.icon_homepage_default_bg)

        // VISIBLE is set explicitly because a recycled row may still be GONE from an earlier entry
        // with no title.
        if(!XYStringUtils.isEmpty(bean.title)){
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility=View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.setText(bean.title)
        }else{
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility=View.GONE
        }

        // The time text follows the same show-or-hide rule as the title.
        if(!XYStringUtils.isEmpty(bean.created_at)){
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.visibility=View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.setText(bean.created_at)
        }else{
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.visibility=View.GONE
        }

        // A count starting with "+" is blue and anything else is dark grey. For example, "+10" is
        // blue and "-5" is grey. A null count fails the == true test and takes the grey branch.
        if(bean.count?.startsWith("+") == true){
            holder.itemView?.findViewById<TextView>(R.id.tv_coin)?.setTextColor(Color.parseColor("#8DB5FE"))
            holder.itemView?.findViewById<TextView>(R.id.tv_coin)?.setText(bean.count)
        }else{
            holder.itemView?.findViewById<TextView>(R.id.tv_coin)?.setTextColor(Color.parseColor("#333333"))
            holder.itemView?.findViewById<TextView>(R.id.tv_coin)?.setText(bean.count)
        }

        // The amount note is hidden when empty, so the row collapses around it.
        if(!XYStringUtils.isEmpty(bean.count_desc)){
            holder.itemView?.findViewById<TextView>(R.id.tv_coin_desc)?.visibility=View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_coin_desc)?.setText(bean.count_desc)
        }else{
            holder.itemView?.findViewById<TextView>(R.id.tv_coin_desc)?.visibility=View.GONE
        }

    }

    override fun getItemCount(): Int {
        // The count reads the current list property, so replacing or changing the list needs a
        // notify call before the RecyclerView rebinds.
        return list.size
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }

    fun addItem(position: Int, value: String?) {

    }

    fun removeItem(position: Int): String? {
        return null
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     *点击接口
     */
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
