/*
 * A RecyclerView adapter that turns each CompanyBean in list into one inflated item_chat_company
 * row, with its image, title, subtitle, description and time text. Views whose data is empty are
 * hidden. Tapping the row opens a web view on the entry's url. Binding looks every view up by id
 * on each call, because the holder keeps no references, and all state comes from the list the
 * adapter was built with.
 */
package com.selrero.main.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.bean.WebParamBean
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.chat.bean.CompanyBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStringUtils

/**
 * list is read directly by getItemCount and onBindViewHolder, so after replacing or changing it
 * the adapter must be told of the change before rows show it.
 */
class ChatCompanyAdapter(var context: Context, var list: List<CompanyBean>)
    : RecyclerView.Adapter<ChatCompanyAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_chat_company, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val bean = list[position]

        // Both branches set the image visibility because rows are recycled: a row that once showed
        // an image would otherwise keep it visible for an entry with no image.
        if (!XYStringUtils.isEmpty(bean?.image)) {
            holder.itemView.findViewById<ImageView>(R.id.image_content).visibility = View.VISIBLE
            ImgUtil.getInstance().load(context, holder.itemView.findViewById<ImageView>(R.id.image_content),
                    bean?.image, R.drawable.icon_homepage_default_bg)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.image_content).visibility = View.GONE
        }

        UiUtils.setContent(holder.itemView.findViewById<TextView>(R.id.tv_title), bean?.title)
        UiUtils.setContent(holder.itemView.findViewById<TextView>(R.id.tv_subtitle), bean?.subtitle)
        UiUtils.setContent(holder.itemView.findViewById<TextView>(R.id.tv_link_desc), bean?.desc)

        // The separator tv_line follows desc, not title or subtitle: it is shown only when desc is
        // non-empty.
        if (!XYStringUtils.isEmpty(bean?.desc)) {
            holder.itemView.findViewById<TextView>(R.id.tv_line)?.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_line)?.visibility = View.GONE
        }

        // Text is written only in the visible branch; a hidden tv_time may keep a recycled row's
        // old text, but it is not shown.
        if (!XYStringUtils.isEmpty(bean?.time_desc)) {
            holder.itemView.findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_time)?.text = bean?.time_desc
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
        }

        // The listener is set again on every bind so that it captures this position's bean; a tap
        // on an entry whose url is empty does nothing, and the web view always opens with the same
        // fixed title.
        holder.itemView.findViewById<RelativeLayout>(R.id.ll_root).setOnClickListener {
            if (!XYStringUtils.isEmpty(bean?.url)) {
                val webParam = WebParamBean()
                webParam.url = bean?.url
                webParam.setTitle("温馨提示")
                JumpUtil.goToWebView(webParam)
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Holds no view references, which is why onBindViewHolder calls findViewById for every field
     * each time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 设置item的监听事件
     */
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }

    fun addItem(position: Int, value: String) {

    }

    fun removeItem(position: Int): String? {
        return null
    }
}
