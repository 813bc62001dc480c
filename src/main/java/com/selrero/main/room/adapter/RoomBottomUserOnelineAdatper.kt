/*
 * Shows a list of users as rows with an avatar, a nickname, a slogan and one action button whose
 * job depends on mRole. When mRole is 0 the button invites the user to the mic through
 * RoomModel.inviteRoomMic, and its label follows UserBean.state. Any other mRole makes the button
 * follow or unfollow through RecordModel, with the label following UserBean.liked. After a
 * successful network callback, the adapter changes that flag on the UserBean itself and calls
 * notifyDataSetChanged, so onBindViewHolder redraws the label from the new value. Taps on the row
 * itself go to the listener set with setOnItemClickListener.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.record.model.RecordModel
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.widget.RoomBottomApplyListDialog
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYStyleUtils
import com.selrero.utils.XYToastUtil

/**
 * The list is stored as passed, so the flags that follow and invite change on its elements are
 * also seen by the caller; mRole of null or any non-zero value selects follow mode, and only 0
 * selects invite mode.
 */
class RoomBottomUserOnelineAdatper(
    var context: Context,
    var inflater: LayoutInflater,
    var mRoomBean: RoomBean?,
    var mRole: Int?,
    var mRelationType: String?,
    var list: MutableList<UserBean>
) :
    RecyclerView.Adapter<RoomBottomUserOnelineAdatper.ViewHolder>() {

    private var TAG = "RoomBottomUserOnelineAdatper"

    private var mCallBack: RoomBottomApplyListDialog.CommonDlgCallback? = null

    fun setCallback(callback: RoomBottomApplyListDialog.CommonDlgCallback?) {
        mCallBack = callback
    }
    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.item_bottom_user_online_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: UserBean? = list.get(position)

        if (item != null){
            // The avatar is requested only for a non-null item with a non-empty header, passing
            // icon_homepage_default_bg to ImgUtil along with the URL.
            if (!XYStringUtils.isEmpty(item.header)) {
                ImgUtil.getInstance().load(
                    context, holder.itemView.findViewById<SelreRoCircleImageView>(R.id.image_header), item.header,
                    R.drawable.icon_homepage_default_bg
                )
            }
        }

        // A null item or null field shows an empty string rather than the text "null".
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = item?.nickname ?: ""
        holder.itemView.findViewById<TextView>(R.id.tv_desc)?.text = item?.slogan ?: ""

        // Example: mRole = 2 or null takes this follow branch and labels the button from liked,
        // while mRole = 0 takes the invite branch below.
        if (mRole == null || mRole != 0){
            if (item!!.liked){
                holder.itemView.findViewById<TextView>(R.id.btn_operation)?.text = "已关注"
                XYStyleUtils.setRoomFollowSelect(holder.itemView.findViewById<TextView>(R.id.btn_operation))
            }else{
                holder.itemView.findViewById<TextView>(R.id.btn_operation)?.text = "关注"
                XYStyleUtils.setRoomFollowUnSelect(holder.itemView.findViewById<TextView>(R.id.btn_operation))
            }
        }else{
            // Only state 1 shows the invited label; every other value shows the invite label,
            // matching invite(), which sends a request only when state is 0.
            if (item!!.state == 1){
                holder.itemView.findViewById<TextView>(R.id.btn_operation)?.text = "已邀请"
                XYStyleUtils.setRoomFollowSelect(holder.itemView.findViewById<TextView>(R.id.btn_operation))
            }else{
                holder.itemView.findViewById<TextView>(R.id.btn_operation)?.text = "邀请上麦"
                XYStyleUtils.setRoomFollowUnSelect(holder.itemView.findViewById<TextView>(R.id.btn_operation))
            }
        }


        // The click listener is replaced on each bind, so the closure acts on the item bound to
        // this row now, and the mode is checked again on mRole at click time.
        holder.itemView?.findViewById<TextView>(R.id.btn_operation)?.setOnClickListener {
            if (mRole == null || mRole != 0) {
                follow(item)
            }else{
                invite(item)
            }
        }
        // adapterPosition is read at click time, so it reflects moves since binding; it is
        // RecyclerView.NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener { v -> mOnItemClickListener?.onItemClick(v, holder.adapterPosition) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    fun addItem(position: Int, value: String) {
    }

    fun removeItem(position: Int): String? {
        return null
    }

    class ViewHolder(item: View) :
        RecyclerView.ViewHolder(item)

    /**
     * 单击的监听
     */
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * 邀请上麦
     */
    fun invite(user:UserBean?){
        if (user == null) return
        // Only a user in state 0 is sent an invite, so taps on an already invited row (state 1) do
        // nothing.
        if (user!!.state == 0){
            RoomModel.inviteRoomMic(mRoomBean?.id, user.uuid) {
                // A non-null callback result counts as success; state becomes 1 and every row is
                // rebound, so this button switches to the invited label.
                if (it != null) {
                    user!!.state = 1
                    notifyDataSetChanged()
                } else {
                    XYToastUtil.show("邀请失败，请重新尝试")
                }
            }
        }
    }

    /**
     * 关注
     */
    fun follow(user:UserBean?){
        // The current liked flag chooses the request: true sends cancelFollow, and false or a null
        // user sends a follow request tagged "follow_list".
        if (user?.liked == true){
            RecordModel.cancelFollow(user?.uuid) {
                // On success liked is set to false and all rows are rebound; a null result only
                // shows a toast and leaves liked unchanged.
                if (it != null){
                    XYToastUtil.show("取消成功")
                    user?.liked = false
                    notifyDataSetChanged()
                }else{
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }else{
            RecordModel.followOrLikeOneOrCreateChat(user?.uuid, "follow_list") {
                // On success liked becomes true, so the next bind shows the followed label and the
                // next tap takes the cancel branch.
                if (it != null){
                    XYToastUtil.show("关注成功")
                    user?.liked = true
                    notifyDataSetChanged()
                }else{
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }
    }

}
