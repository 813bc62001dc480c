/*
 * Shows a list of RelationBean entries as rows with an avatar, follow button, nickname, tags and
 * slogan, and handles taps on them. onBindViewHolder fills each row from the bean's target and
 * attaches click listeners that capture that same bean. Tapping the avatar or the row opens the
 * member detail screen, with a source label chosen by mRelationType. Tapping the follow button
 * calls follow, which asks RecordModel to cancel or create the follow based on the target's
 * current liked flag. On success it flips that flag on the shared bean, posts
 * EventRefreshUserLiked and rebinds every row, so the button reflects the new state.
 */
package com.selrero.main.memberinfo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.homepage.utils.HomepageConstants
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.record.bean.EventRefreshUserLiked
import com.selrero.main.record.model.RecordModel
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYStyleUtils
import com.selrero.utils.XYToastUtil

import kotlinx.android.synthetic.main.item_member_follow_and_fans.view.*

class MemberFollowAndFansAdapter(var context: Context, var inflater: LayoutInflater, var mRelationType: String, var list: List<RelationBean>) : RecyclerView.Adapter<MemberFollowAndFansAdapter.ViewHolder>() {

    private var TAG = "MessageNotifyAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With attachToRoot false the RecyclerView attaches the row itself; the inflater field is
        // used only for the tag views.
        val view = LayoutInflater.from(context).inflate(R.layout.item_member_follow_and_fans, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This reference is captured by the listeners below, so follow() changes the list's own
        // element and the next rebind reads the new liked value.
        var user: RelationBean? = list[position]
        //头像
        if (XYStringUtils.isEmpty(user?.target?.header)) {
            user?.target?.defaultHeaderRes?.let { holder.itemView?.image_header?.setImageResource(it) }
        } else {
            ImgUtil.getInstance().load(context, holder.itemView.image_header, user?.target?.header, R.drawable.icon_homepage_default_bg)
        }
        //关注
        if (user?.target?.liked == true) {
            // The label and style are set on every bind because holders are reused; a liked target
            // gets the "unselect" style.
            holder.itemView.tv_follow.text = "已关注"
            XYStyleUtils.setFollowUnSelect(holder.itemView.tv_follow)
        } else {
            holder.itemView.tv_follow.text = "关注"
            XYStyleUtils.setFollowSelect(holder.itemView.tv_follow)
        }

        //名字
        if (!XYStringUtils.isEmpty(user?.target?.nickname)) {
            holder.itemView.tv_name.text = user?.target?.nickname
        } else {
            // Clearing the text keeps a reused holder from showing the previous row's name.
            holder.itemView.tv_name.text = ""
        }

        //show tags
        XYStyleUtils.showTags(HomepageConstants.getFansSimpleUserTags(user?.target), user?.target, inflater, holder.itemView?.tfl_flow_layout)

        //内容
        if (!XYStringUtils.isEmpty(user?.target?.slogan)) {
            holder.itemView.tv_desc.text = user?.target?.slogan
        } else {
            // Cleared for the same reuse reason as the name.
            holder.itemView.tv_desc.text = ""
        }

        //关注
        holder.itemView.tv_follow.setOnClickListener { follow(user) }

        //头像和item点击
        holder.itemView.image_header.setOnClickListener {
            var userId = user?.target?.uuid
            // "1" opens the detail screen with "follow" as the source and "2" with "fans"; any
            // other value makes the tap do nothing.
            if (mRelationType == "1") {
                JumpUtil.gotoMemberDetail(userId, "follow")
            } else if (mRelationType == "2") {
                JumpUtil.gotoMemberDetail(userId, "fans")
            }
        }
        // Whole-row taps use the same routing as avatar taps.
        holder.itemView.rl_root.setOnClickListener {
            var userId = user?.target?.uuid
            if (mRelationType == "1") {
                JumpUtil.gotoMemberDetail(userId, "follow")
            } else if (mRelationType == "2") {
                JumpUtil.gotoMemberDetail(userId, "fans")
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

    //****************************************************************************************************************************************************
    //*****************************************************************接口******************************************************************
    //****************************************************************************************************************************************************

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    // Callback contract for row clicks; setOnItemClickListener stores it in mOnItemClickListener.
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }


    //****************************************************************************************************************************************************
    //*****************************************************************事件******************************************************************
    //****************************************************************************************************************************************************

    fun follow(user: RelationBean?) {
        // The current liked flag decides the action: liked cancels the follow, and false or null
        // creates one.
        if (user?.target?.liked == true) {
            RecordModel.cancelFollow(user?.target?.uuid) {
                // A non-null callback result counts as success; null shows a retry toast and
                // leaves liked unchanged.
                if (it != null) {
                    XYToastUtil.show("取消成功")
                    user?.target?.liked = false
                    // The event carries the changed target, so other listeners for that user can
                    // update their follow state.
                    user?.target?.let {
                        var cardInfoBean = EventRefreshUserLiked()
                        cardInfoBean.user = it
                        XYEventBusUtil.post(cardInfoBean)
                    }
                    // A full rebind re-reads liked on every row, which swaps this button's label
                    // and style.
                    notifyDataSetChanged()
                } else {
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        } else {
            // "follow_list" is the source tag sent with the follow request.
            RecordModel.followOrLikeOneOrCreateChat(user?.target?.uuid, "follow_list") {
                if (it != null) {
                    XYToastUtil.show("关注成功")
                    user?.target?.liked = true
                    user?.target?.let {
                        var cardInfoBean = EventRefreshUserLiked()
                        cardInfoBean.user = it
                        XYEventBusUtil.post(cardInfoBean)
                    }
                    notifyDataSetChanged()
                } else {
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }
    }

    fun addItem(position: Int, value: String?) {

    }

    fun removeItem(position: Int): String? {
        return null
    }

}
