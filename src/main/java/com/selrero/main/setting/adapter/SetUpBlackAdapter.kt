/*
 * Backs a RecyclerView list of blocked users. Each row is built from a RelationBean whose target
 * supplies the avatar, nickname and time_desc. The adapter holds the caller's ArrayList itself, so
 * removing an entry after an unblock also changes that list for its owner. Tapping a row's
 * tv_right asks UserModel.setBlack to unblock the target.
 */
package com.selrero.main.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.message.widget.ChatEmojiTextView
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

class SetUpBlackAdapter(var context: Context, var list : ArrayList<RelationBean> ) :  RecyclerView.Adapter<SetUpBlackAdapter.ViewHolder>(){

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_set_up_black,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val relationBean = list[position] ?: return

        var user = relationBean.target

        // Loads the target's header into image_header and passes icon_homepage_default_bg as the
        // default drawable. A null target passes a null header.
        ImgUtil.getInstance().load(context, holder.itemView.findViewById(R.id.image_header), user?.header, R.drawable.icon_homepage_default_bg)

        // Empty values still set the text to an empty string, so a recycled row never keeps the
        // previous user's nickname. The same holds for time_desc below.
        if (!XYStringUtils.isEmpty(user?.nickname)) {
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = user?.nickname
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = ""
        }

        if (!XYStringUtils.isEmpty(user?.time_desc)) {
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_view).text = user?.time_desc
        } else {
            holder.itemView.findViewById<ChatEmojiTextView>(R.id.emoji_text_view).text = ""
        }

        holder.itemView?.apply {
            findViewById<TextView>(R.id.tv_right)?.apply {
                setOnClickListener {
                    // The row is removed only inside the setBlack callback, not at the moment of
                    // the tap, and only once the server has unblocked the user.
                    UserModel.setBlack(user?.uuid, 0) {
                        // A null result leaves the row in place and shows no toast.
                        if (it == null) return@setBlack
                        // Removes by object rather than by position, so the correct entry goes
                        // even if earlier rows were removed after this row was bound.
                        // notifyDataSetChanged then redraws every row because later positions
                        // shift.
                        list.remove(relationBean)
                        notifyDataSetChanged()
                        XYToastUtil.show("已解除拉黑")
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)


    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
