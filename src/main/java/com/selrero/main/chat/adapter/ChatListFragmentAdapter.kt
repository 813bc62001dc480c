/*
 * onBindViewHolder fills a recycled row and sets fresh listeners; open routes by the item's kind;
 * showMenu edits the list it was given in place and redraws everything. The list is the caller's
 * object, so pins and removals here change it too.
 */
package com.selrero.main.chat.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.dialog.MessageDeleteDialog
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.sharePreference.SKey
import com.selrero.main.chat.ChatCompanyActivity
import com.selrero.main.chat.ChatInteractNotifyActivity
import com.selrero.main.chat.ChatRecentVisitorActivity
import com.selrero.main.chat.ChatSayHelloActivity
import com.selrero.main.chat.ChatSystemNotifyActivity
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.chat.model.ChatModel
import com.selrero.main.message.widget.ChatEmojiTextView
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStringUtils

/**
 * The chats tab's rows: the partner's avatar and nickname, the last message, its time and the
 * unread count. A tap opens the chat, or the notice screen a notice row stands for; a long press
 * offers to pin the chat to the top or to close it.
 */
class ChatListFragmentAdapter(
    private val context: Context?,
    private val mOnItemClickListener: OnRecyclerItemClickListener?,
    private val list: ArrayList<CommonChatBean>
) : RecyclerView.Adapter<ChatListFragmentAdapter.ViewHolder>() {

    /**
     * When present, it takes every tap and open is never called.
     */
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val target = item.target
        val header = holder.itemView.findViewById<ImageView>(R.id.image_header)
        // Without an avatar URL the row shows the target's default image resource, or the app icon
        // when that is null.
        if (!XYStringUtils.isEmpty(target?.header)) {
            ImgUtil.getInstance().load(context, header, target?.header, R.drawable.icon_homepage_default_bg)
        } else {
            header.setImageResource(target?.defaultHeaderRes ?: R.mipmap.icon_app)
        }
        UiUtils.setContent(holder.itemView.findViewById(R.id.tv_nickname), target?.nickname)
        UiUtils.setContent(holder.itemView.findViewById<ChatEmojiTextView>(R.id.tv_desc), item.last_msg)
        UiUtils.setContent(holder.itemView.findViewById(R.id.tv_time), item.time_desc)
        // unread_count is text: "3" shows a badge of 3, while null, "abc" or "0" hide it.
        val unread = item.unread_count?.toIntOrNull() ?: 0
        val tvUnread = holder.itemView.findViewById<TextView>(R.id.tv_unread_count)
        tvUnread.text = unread.toString()
        tvUnread.visibility = if (unread > 0) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                // adapterPosition is read at tap time, so it follows later moves; during a pending
                // layout it can be -1.
                mOnItemClickListener.onItemClick(it, holder.adapterPosition)
            } else {
                // item is captured per bind; rebinding the row replaces the listener, so a tap
                // opens the row's current item.
                open(item)
            }
        }
        holder.itemView.setOnLongClickListener {
            showMenu(item)
            // Returning true consumes the press so no click follows it.
            true
        }
    }

    private fun open(item: CommonChatBean) {
        // Checked in this order; an item matching several kinds opens the first listed.
        val screen = when {
            item.isSystemMessage() -> ChatSystemNotifyActivity::class.java
            item.isCompanyMessage() -> ChatCompanyActivity::class.java
            item.isSayHelloMessage() -> ChatSayHelloActivity::class.java
            item.isRecentVisitorMessage() -> ChatRecentVisitorActivity::class.java
            item.isInteractNotifyMessage() -> ChatInteractNotifyActivity::class.java
            else -> null
        }
        if (screen == null) {
            // Any other item opens as a chat by its id.
            JumpUtil.gotoChat(item.id)
            return
        }
        val intent = Intent(context, screen)
        intent.putExtra(SKey.CHAT_NOTIFY_BEAN, item)
        context?.startActivity(intent)
    }

    /** 置顶 moves the chat to the top of the list; 删除 closes it on the server and drops the row. */
    private fun showMenu(item: CommonChatBean) {
        MessageDeleteDialog(context, MessageDeleteDialog.getBuilder(), object : MessageDeleteDialog.Callback {
            override fun onPositiveBtnClick(dialog: MessageDeleteDialog) {
                // Moved only if still present, so a stale menu does nothing; remove takes the
                // first equal item.
                if (list.remove(item)) {
                    list.add(0, item)
                    // The whole list is redrawn since every row above the old position shifts
                    // down.
                    notifyDataSetChanged()
                }
            }

            override fun onNegativeBtnClick(dialog: MessageDeleteDialog) {
                // A null answer keeps the row; an item already gone is not removed twice.
                ChatModel.deleteChat(context, item.id) {
                    if (it != null && list.remove(item)) {
                        notifyDataSetChanged()
                    }
                }
            }
        }).show()
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
