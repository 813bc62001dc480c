/*
 * Lists users from the given list, showing avatar and nickname, and forwards row taps to an
 * OnRecyclerItemClickListener. follow separately toggles whether the current user follows a
 * RelationBean's target. It calls RecordModel to follow or to cancel, shows a toast with the
 * outcome and, on success, updates target.liked and rebinds all rows.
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
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.record.model.RecordModel
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

/**
 * The adapter holds the passed list reference, and getItemCount and binding read it directly.
 */
class RoomBottomUserContributionAdatper(var context: Context, var inflater: LayoutInflater, var mRelationType: String, var list: List<UserBean>) : RecyclerView.Adapter<RoomBottomUserContributionAdatper.ViewHolder>() {

    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    private var TAG = "RoomBottomUserOnelineAdatper"

    /**
     * Passing null removes the listener, after which row taps do nothing.
     */
    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * 定义RecyclerView选项单击事件的回调接口
     */
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun addItem(position: Int, value: String?) {

    }

    fun removeItem(position: Int): String? {
        return null
    }

    /**
     * 重写创建ViewHolder方法
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bottom_user_contribution, parent, false))
    }

    /**
     * 重写数据绑定方法（数据和视图绑定）
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        // The avatar load is skipped when header is empty.
        if (!XYStringUtils.isEmpty(bean.header)) {
            ImgUtil.getInstance().load(
                context, holder.itemView.findViewById<SelreRoCircleImageView>(R.id.image_header), bean.header,
                R.drawable.icon_homepage_default_bg
            )
        }
        holder.itemView.findViewById<TextView>(R.id.tv_name)?.text = bean.nickname ?: ""
        // adapterPosition is read at tap time rather than captured at bind, so it reflects moves
        // since binding; RecyclerView returns NO_POSITION (-1) if the item is gone.
        holder.itemView.setOnClickListener { v -> mOnItemClickListener?.onItemClick(v, holder.adapterPosition) }
    }

    /**
     * liked counts as true only when it is exactly true, so a null user, target or flag takes the
     * follow branch, sending the tag "follow_list". A true flag cancels instead. A null user
     * passes a null uuid.
     */
    fun follow(user: RelationBean?) {
        var liked = (user?.target?.liked == true)
        if (!liked) {
            RecordModel.followOrLikeOneOrCreateChat(user?.target?.uuid, "follow_list") {
                // A non-null reply counts as success, so the flag is set before the refresh.
                if (it != null) {
                    XYToastUtil.show("关注成功")
                    user?.target?.liked = true
                    this.notifyDataSetChanged()
                } else {
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        } else {
            // On a non-null reply, liked becomes false and all rows rebind.
            RecordModel.cancelFollow(user?.target?.uuid) {
                if (it != null) {
                    XYToastUtil.show("取消成功")
                    user?.target?.liked = false
                    this.notifyDataSetChanged()
                } else {
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }
    }

    /**
     * 获取列表项数量
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * 自定义ViewHolder类，得到该类的对象后，用它来设置RecyclerView某一位置的现实内容
     */
    class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

}
