/*
 * Shows recent visitors as rows with an avatar, nickname, slogan and time description. Tapping a
 * row opens that visitor's member detail. Rows come from a MutableList of UserBean, which
 * RecyclerView reads through getItemCount and onBindViewHolder. Each bind sets every view and the
 * click listener again, so a recycled row holds nothing from its previous visitor.
 */
package com.selrero.main.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.CommonUtils
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.widget.ChatEmojiTextView
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStringUtils

/**
 * The caller may edit list, but RecyclerView only sees the change after it is notified.
 */
class ChatRecentVisitorAdapter(var context: Context, var list: MutableList<UserBean>) : RecyclerView.Adapter<ChatRecentVisitorAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_chat_recent_visitor, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list.get(position)
        // If the header is empty and there is no defaultHeaderRes, the image view shows the
        // default background.
        if (!XYStringUtils.isEmpty(item.header)) {
            // A non-empty header URL takes precedence over defaultHeaderRes, even when both are
            // set.
            ImgUtil.getInstance().load(context, holder.itemView?.findViewById(R.id.image_header), item.header, R.drawable.icon_homepage_default_bg)
        } else if (item.defaultHeaderRes != null) {
            // The null check on the branch condition is what keeps this !! from throwing.
            holder.itemView?.findViewById<ImageView>(R.id.image_header)?.setImageResource(item.defaultHeaderRes!!)
        } else {
            // An image is set in every branch, so a recycled view never keeps the previous
            // visitor's avatar.
            holder.itemView?.findViewById<ImageView>(R.id.image_header)?.setImageResource(R.drawable.icon_homepage_default_bg)
        }

        UiUtils.setContent(holder.itemView?.findViewById(R.id.tv_nickname), item.nickname)
        // tv_desc is looked up as a ChatEmojiTextView, and it receives the visitor's slogan.
        UiUtils.setContent(holder.itemView?.findViewById<ChatEmojiTextView>(R.id.tv_desc), item.slogan)

        // countTx is "" whenever XYStringUtils.isEmpty reports time_desc as empty; otherwise it is
        // time_desc unchanged, such as "5 min".
        val countTx = if (XYStringUtils.isEmpty(item.time_desc)) "" else item.time_desc
        UiUtils.setContent(holder.itemView?.findViewById(R.id.tv_count), countTx)

        // The listener captures this bind's item, so a reused row opens the visitor it currently
        // shows. The fixed string is passed as the source label.
        holder.itemView.setOnClickListener {
            CommonUtils.gotoMemberDetail(context, item.uuid, "最近访客")
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun addItem(position: Int, value: String?) {

    }

    fun removeItem(position: Int): String? {
        return null
    }
}
