/*
 * Feeds a chat RecyclerView, placing a message on the right when its sender uuid is null or equals
 * the current user's, and on the left otherwise. getItemViewType returns 1 or 0 for these cases,
 * and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder passes the row
 * view, the full list and the position to a left or right holder manager, whose init does the
 * binding. idMap is only exposed through getMap.
 */
package com.selrero.main.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.bean.CommonMessageBean

/**
 * 消息adapter
 */
class MessageAdapter(private val context: Context, private var mCommonMessageList: List<CommonMessageBean>) : RecyclerView.Adapter
<RecyclerView.ViewHolder>() {
    private var idMap = HashMap<String, Int>()
    // Captured once at construction, so every row's side is decided against this uuid.
    private val me: UserBean = UserBean.get()

    override fun onCreateViewHolder(parent: ViewGroup, derection: Int): RecyclerView.ViewHolder {
        // The view type from getItemViewType: 1 selects the right layout, and any other value
        // selects the left one.
        if (derection == 1) {
            val v = LayoutInflater.from(context).inflate(R.layout.item_message_right, parent, false)
            return ChatHolderRight(v)
        }
        val v = LayoutInflater.from(context).inflate(R.layout.item_message_left, parent, false)
        return ChatHolderLeft(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatHolderLeft) {
            // A new manager is built on every bind; the holders themselves keep no state.
            MessageLeftHolderManager(context, holder.itemView, mCommonMessageList, position).init()
        } else if (holder is ChatHolderRight) {
            MessageRightHolderManager(context, holder.itemView, mCommonMessageList, position).init()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val commonMessage = mCommonMessageList[position]
        val senderId = commonMessage.user?.uuid
        // A message with no user counts as the current user's own, so it is drawn on the right.
        return if (senderId == null || senderId == me.uuid) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return mCommonMessageList.size
    }

    fun getMap(): HashMap<String, Int> {
        return idMap
    }

    class ChatHolderLeft(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class ChatHolderRight(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
