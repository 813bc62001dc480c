/*
 * A RecyclerView adapter that binds each InteractNotifyBean into an item_chat_interact_notify row:
 * the target's nickname and avatar, the content text, and an area on the right whose form depends
 * on extra_type. Every bind rewrites each text and visibility it touches, so recycled rows do not
 * carry over the previous entry's values. Two click paths are set per bind: tapping the whole row
 * opens a record detail for source_type "Moment", and tapping the avatar card opens the target's
 * member detail. Data comes only from the list passed to the constructor.
 */
package com.selrero.main.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.CommonUtils
import com.selrero.main.chat.bean.InteractNotifyBean
import com.selrero.main.message.widget.ChatEmojiTextView
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStringUtils

/**
 * list is read directly by getItemCount and onBindViewHolder; after it changes, the adapter must
 * be notified before rows reflect it.
 */
class ChatInteractNotifyAdapter(var context: Context, var list: List<InteractNotifyBean>)
    : RecyclerView.Adapter<ChatInteractNotifyAdapter.ViewHolder>() {

    private var TAG = "MessageNotifyAdapter"
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_chat_interact_notify, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null element makes the bind return at once, leaving that recycled row with whatever it
        // last showed.
        val bean = list[position] ?: return

        // The else branch writes "" so that a recycled row does not keep the previous entry's
        // nickname.
        if (!XYStringUtils.isEmpty(bean.target?.nickname)) {
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = bean?.target?.nickname
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = ""
        }

        // The avatar load runs even when header is null or empty; the drawable passed is the
        // placeholder resource.
        ImgUtil.getInstance().load(context, holder.itemView.findViewById<ImageView>(R.id.image_header),
                bean?.target?.header, R.drawable.icon_homepage_default_bg)

        if (!XYStringUtils.isEmpty(bean.content)) {
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_view).text = bean?.content
        } else {
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_view).text = ""
        }

        // Each branch sets all three of rl_right, emoji_text_right and card_view_image, because
        // rows are recycled. "text" shows the text and hides the card. "image" and "video" hide
        // the text and load extra_desc as an image into image_header2; for example, extra_type
        // "video" with an image url in extra_desc shows only the card. "audio" and any other value
        // hide the whole right area.
        if (bean.extra_type == "text") {
            if (!XYStringUtils.isEmpty(bean.extra_desc)) {
                holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_right).text = bean?.extra_desc
            } else {
                holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_right).text = ""
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_right).visibility = View.VISIBLE
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_right).visibility = View.VISIBLE
            holder.itemView.findViewById<CardView>(R.id.card_view_image).visibility = View.GONE
        } else if (bean.extra_type == "image") {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_right).visibility = View.VISIBLE
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_right).visibility = View.GONE
            holder.itemView.findViewById<CardView>(R.id.card_view_image).visibility = View.VISIBLE
            ImgUtil.getInstance().load(context, holder.itemView.findViewById<ImageView>(R.id.image_header2),
                    bean?.extra_desc, R.drawable.icon_homepage_default_bg)
        } else if (bean.extra_type == "audio") {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_right).visibility = View.GONE
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_right).visibility = View.GONE
            holder.itemView.findViewById<CardView>(R.id.card_view_image).visibility = View.GONE
        } else if (bean.extra_type == "video") {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_right).visibility = View.VISIBLE
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_right).visibility = View.GONE
            holder.itemView.findViewById<CardView>(R.id.card_view_image).visibility = View.VISIBLE
            ImgUtil.getInstance().load(context, holder.itemView.findViewById<ImageView>(R.id.image_header2),
                    bean?.extra_desc, R.drawable.icon_homepage_default_bg)
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_right).visibility = View.GONE
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_right).visibility = View.GONE
            holder.itemView.findViewById<CardView>(R.id.card_view_image).visibility = View.GONE
        }

        // The row click is set again on each bind to capture this bean; only source_type "Moment"
        // navigates, passing source_id, and any other type does nothing.
        holder.itemView.setOnClickListener {
            if (bean?.source_type == "Moment") {
                JumpUtil.gotoRecordDetailActivity(context, bean?.source_id)
            }
        }

        // The safe call skips this when the layout has no card_view_header. Member detail is
        // opened only when the context is a valid activity and a FragmentActivity, using the
        // target's uuid and a fixed source label.
        holder.itemView.findViewById<CardView>(R.id.card_view_header)?.setOnClickListener {
            if (XYContextUtils.isActivityValid(context) && context is FragmentActivity) {
                CommonUtils.gotoMemberDetail(context, bean.target?.uuid, "互动通知")
            }
        }


    }

    /**
     * The row count is exactly the list size; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps no view references, so each bind finds its views by id again.
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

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
