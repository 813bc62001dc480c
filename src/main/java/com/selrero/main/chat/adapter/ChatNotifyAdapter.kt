/*
 * Lists system notification messages for one chat, one row per CommonMessageBean in list. Every
 * row shares one avatar, taken from mChatBean's target header, while each list item supplies only
 * that row's subtitle. RecyclerView inflates item_chat_notify in onCreateViewHolder, fills it in
 * onBindViewHolder, and sizes the list from getItemCount.
 */
package com.selrero.main.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.utils.L
import com.selrero.utils.XYStringUtils

/**
 * mChatBean defaults to null. In that case header is null, and the avatar depends on how
 * XYStringUtils.isEmpty treats null.
 */
class ChatNotifyAdapter(var mContext: Context, var mChatBean: CommonChatBean? = null, var list: List<CommonMessageBean>) : RecyclerView.Adapter<ChatNotifyAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_notify, parent, false)
        return ViewHolder(view)
    }

    /**
     * The avatar falls back to the app icon when the header is empty. The subtitle is cleared, then
     * written only for "text" messages that have a non-empty title.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes positions below getItemCount, so this index stays within list.
        val item = list.get(position)

        val header = mChatBean?.target?.header
        if (!XYStringUtils.isEmpty(header)) {
            // The URL is loaded into image_header, and icon_homepage_default_bg is passed as the
            // drawable argument.
            ImgUtil.getInstance().load(mContext, holder.itemView?.findViewById(R.id.image_header), header, R.drawable.icon_homepage_default_bg)
        } else {
            holder.itemView?.findViewById<ImageView>(R.id.image_header)?.setImageResource(R.mipmap.icon_app)
        }

        // Holders are recycled, so the subtitle is reset on every bind. Without this, a row reused
        // after a "text" message would keep the old title.
        holder.itemView?.findViewById<TextView>(R.id.tv_subtitle)?.setText("")
        // For example, msg_type "text" with title "Hi" shows "Hi". A "text" message with an empty
        // title, or any other type, leaves the subtitle blank.
        if ("text" == item?.system_msg?.msg_type && !XYStringUtils.isEmpty(item?.system_msg?.title)) {
            holder.itemView?.findViewById<TextView>(R.id.tv_subtitle)?.setText(item?.system_msg?.title)
        } else if ("image_text" == item?.system_msg?.msg_type) {
            // "image_text" messages are only logged, so their subtitle stays empty here.
            L.v("这一版只支持纯文本")
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows.
        return list.size
    }

    fun addItem(position: Int, value: String?) {

    }

    fun removeItem(position: Int): String? {
        return null
    }
}
