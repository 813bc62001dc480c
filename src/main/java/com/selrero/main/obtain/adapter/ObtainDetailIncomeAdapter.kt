/*
 * Shows a list of ObtainIncomeListBean entries in a RecyclerView, reusing the item_obtain_detail
 * row layout. Binding fills only the name and time text views. This adapter never sets the header
 * image, amount or amount-note views in that layout, so they keep what the layout itself defines.
 */
package com.selrero.main.obtain.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.obtain.bean.ObtainIncomeListBean
import com.selrero.utils.XYStringUtils

/**
 * 收益明细收益
 */
class ObtainDetailIncomeAdapter(
    var context: Context,
    var list: List<ObtainIncomeListBean>
) : RecyclerView.Adapter<ObtainDetailIncomeAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_obtain_detail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //当前
        val bean = list[position]


        // Each bind sets VISIBLE or GONE, so a recycled row never keeps an earlier entry's hidden
        // state. An empty title, as judged by XYStringUtils.isEmpty, removes the view from the
        // layout.
        if (!XYStringUtils.isEmpty(bean.title)) {
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.setText(bean.title)
        } else {
            holder.itemView?.findViewById<TextView>(R.id.tv_name)?.visibility = View.GONE
        }

        // created_at follows the same rule and goes into tv_desc.
        if (!XYStringUtils.isEmpty(bean.created_at)) {
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.VISIBLE
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.setText(bean.created_at)
        } else {
            holder.itemView?.findViewById<TextView>(R.id.tv_desc)?.visibility = View.GONE
        }

    }

    override fun getItemCount(): Int {
        // The row count is the list size at call time, so changing the list requires notifying the
        // adapter.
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
