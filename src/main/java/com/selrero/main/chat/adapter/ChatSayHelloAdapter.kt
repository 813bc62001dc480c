/*
 * Lists say-hello conversations. Each CommonChatBean row shows the other party's avatar and
 * nickname from target, plus the chat's last message and time. Each row has two tap targets. The
 * avatar card opens member detail for target's uuid, and the rest of the row opens the chat by the
 * bean's id. Both listeners are reattached on every bind, so recycled rows act on their current
 * item.
 */
package com.selrero.main.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.CommonUtils
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.message.widget.ChatEmojiTextView
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStringUtils

class ChatSayHelloAdapter(var context: Context, var list: MutableList<CommonChatBean>) : RecyclerView.Adapter<ChatSayHelloAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_chat_say_hello, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list.get(position)
        // target may be null, so every read of it goes through ?. and yields null when it is
        // absent.
        val bean = item.target

        if (!XYStringUtils.isEmpty(bean?.header)) {
            // The avatar falls back in order: header URL first, then defaultHeaderRes, then
            // icon_homepage_default_bg.
            ImgUtil.getInstance().load(context, holder.itemView?.findViewById(R.id.image_header), bean?.header, R.drawable.icon_homepage_default_bg)
        } else if (bean?.defaultHeaderRes != null) {
            // This branch is reached only when defaultHeaderRes is non-null, which is what lets !!
            // pass.
            holder.itemView?.findViewById<ImageView>(R.id.image_header)?.setImageResource(bean?.defaultHeaderRes!!)
        } else {
            holder.itemView?.findViewById<ImageView>(R.id.image_header)?.setImageResource(R.drawable.icon_homepage_default_bg)
        }

        UiUtils.setContent(holder.itemView?.findViewById(R.id.tv_nickname), bean?.nickname)
        // The description is the chat's own last_msg, not a field of target, and it is shown in a
        // ChatEmojiTextView.
        UiUtils.setContent(holder.itemView?.findViewById<ChatEmojiTextView>(R.id.tv_desc), item.last_msg)
        UiUtils.setContent(holder.itemView?.findViewById(R.id.tv_time), item.time_desc)

        // The card has its own click listener, so Android hands it the tap. An avatar tap
        // therefore opens the profile with source "say_hello" and does not open the chat.
        holder.itemView.findViewById<CardView>(R.id.card_view_header).setOnClickListener {
            CommonUtils.gotoMemberDetail(context, bean?.uuid, "say_hello")
        }

        // Taps anywhere outside the avatar card open the chat identified by this row's id.
        holder.itemView.setOnClickListener {
            JumpUtil.gotoChat(item.id)
        }
    }

    override fun getItemCount(): Int {
        // The row count follows list.size, so an empty list shows nothing.
        return list.size
    }

    fun addItem(position: Int, value: String?) {

    }

    fun removeItem(position: Int): String? {
        return null
    }
}
