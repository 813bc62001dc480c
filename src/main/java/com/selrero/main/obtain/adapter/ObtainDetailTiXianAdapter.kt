/*
 * Shows a list of ObtainTiXianItemBean entries in a RecyclerView using the shared
 * item_obtain_detail row layout. Each bind writes only the name and time text views from the bean
 * at that position. Every other view in the row is left as the layout defines it.
 */
package com.selrero.main.obtain.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.obtain.bean.ObtainTiXianItemBean
import com.selrero.utils.XYStringUtils

/**
 * 收益明细提现
 */
class ObtainDetailTiXianAdapter(
    var context: Context,
    var list: List<ObtainTiXianItemBean>
) : RecyclerView.Adapter<ObtainDetailTiXianAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView takes care of attaching the inflated row to
        // parent.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_obtain_detail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //当前
        val bean = list[position]


        // The title is shown only when non-empty. The VISIBLE branch is needed because a reused
        // row may have been hidden by an earlier bind.
        if (!XYStringUtils.isEmpty(bean.title)) {
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.setText(bean.title)
        } else {
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility = View.GONE
        }

        // The created_at text is handled the same way, shown in tv_desc or hidden with GONE.
        if (!XYStringUtils.isEmpty(bean.created_at)) {
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.setText(bean.created_at)
        } else {
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.GONE
        }

    }

    override fun getItemCount(): Int {
        // The list size read here must match what was last reported to the RecyclerView, so edits
        // to the list need a notify call.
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
