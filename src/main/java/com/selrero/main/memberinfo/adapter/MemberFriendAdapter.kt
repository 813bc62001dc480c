/*
 * Shows a list of RelationBean entries as rows of item_member_friends, each with the target user's
 * avatar, nickname and slogan. onCreateViewHolder inflates a row, onBindViewHolder looks its views
 * up by id and fills them from list[position].target, and getItemCount reports the list size. Taps
 * on the chat view or the avatar hand the target uuid to JumpUtil, which opens a conversation or
 * the member detail page.
 */
package com.selrero.main.memberinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.me.bean.RelationBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYStringUtils

/**
 * list is held by reference, and binding and item count read it live at each call.
 */
class MemberFriendAdapter(
    var context: Context,
    var list: List<RelationBean>
) :
    RecyclerView.Adapter<MemberFriendAdapter.ViewHolder>() {
    private var TAG = "MessageNotifyAdapter"
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }

    /**
     * No views are cached here, so every bind calls findViewById on itemView again.
     */
    class ViewHolder(item: View) :
        RecyclerView.ViewHolder(item)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself, and parent is passed
         * so the layout's params are applied.
         */
        val view = LayoutInflater.from(context).inflate(R.layout.item_member_friends, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var user = list.get(position)
        val header = user?.target?.header
        // An empty header URL falls back to the target's local defaultHeaderRes, and when that is
        // null no image is set in this branch.
        if (XYStringUtils.isEmpty(header)) {
            val defaultHeaderRes = user?.target?.defaultHeaderRes
            if (defaultHeaderRes != null) {
                holder.itemView.findViewById<ImageView?>(R.id.image_header)
                    ?.setImageResource(defaultHeaderRes)
            }
        } else {
            val view = holder.itemView.findViewById<ImageView>(R.id.image_header)
            // A non-empty header is loaded through ImgUtil, with icon_homepage_default_bg passed
            // as the drawable argument.
            ImgUtil.getInstance()
                .load(context, view, header, R.drawable.icon_homepage_default_bg)
        }

        val nickname = user?.target?.nickname
        // The text is cleared to "" when the value is empty, so a recycled row does not keep the
        // previous user's nickname, and the slogan below is handled the same way.
        if (!XYStringUtils.isEmpty(nickname)) {
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).setText(nickname)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).setText("")
        }

        val slogan = user?.target?.slogan
        if (!XYStringUtils.isEmpty(slogan)) {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).setText(slogan)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_desc).setText("")
        }

        // Listeners are set again on every bind, and each lambda captures this row's user, so the
        // uuid always matches the row that was tapped.
        holder.itemView.findViewById<TextView>(R.id.tv_chat).setOnClickListener {
            JumpUtil.gotoConversation(user?.target?.uuid, "follow_list")

        }
        holder.itemView.findViewById<ImageView>(R.id.image_header).setOnClickListener {
            JumpUtil.gotoMemberDetail(user?.target?.uuid, "friend")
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
