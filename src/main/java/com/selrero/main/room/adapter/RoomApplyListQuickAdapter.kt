/*
 * Shows join requests for a room, one row per UserBean, with avatar, nickname, slogan, and either
 * agree/refuse buttons or a status label chosen from user.state. Tapping a button sends the
 * decision with RoomModel.acceptRoomRequest. When the reply is non-null, the item's state is
 * changed in place and the whole list is rebound, so the row switches from buttons to a label.
 */
package com.selrero.main.room.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.widget.RoomBottomApplyListDialog
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils

/**
 * mRoomBean supplies the room id sent with every decision, and the items of data are changed in
 * place when a decision succeeds.
 */
class RoomApplyListQuickAdapter (var mContext: Context?, var mRoomBean: RoomBean?, layoutResId:Int, data: MutableList<UserBean>?) : BaseQuickAdapter<UserBean, BaseViewHolder>(layoutResId, data){

    private var mCallBack: RoomBottomApplyListDialog.CommonDlgCallback? = null


    fun setCallback(callback : RoomBottomApplyListDialog.CommonDlgCallback?){
        this.mCallBack = callback
    }
    private var size = (XYScreenInfo.WIDTH.toFloat()/4).toInt()

    override fun convert(
        holder: BaseViewHolder,
        user: UserBean
    ) {
        getItemPosition(user)
        // The avatar is only loaded when header is non-empty, with the default drawable as the
        // placeholder.
        if(!XYStringUtils.isEmpty(user.header)) {
            ImgUtil.getInstance().load(context, holder.itemView.findViewById<SelreRoCircleImageView>(R.id.image_header), user.header, R.drawable.icon_homepage_default_bg)
        }

        holder.itemView.findViewById<TextView>(R.id.tv_name)?.let {
            it.text = user.nickname?:""
        }

        holder.itemView.findViewById<TextView>(R.id.tv_desc)?.let {
            it.text = user.slogan?:""
        }

        // State 1 shows the agreed label and state 2 the refused label; any other value, such as a
        // pending request, shows the buttons. Each branch sets both views' visibility because rows
        // are reused for other users.
        if (user.state == 1){//已同意
            holder.itemView.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_has_applyed)?.text = "已同意"

        }else if (user.state == 2){//已拒绝
            holder.itemView.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_has_applyed)?.text = "已拒绝"
        }else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_apply_button)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_has_applyed)?.visibility = View.GONE
        }

        // Refusing sends decision 0; a null reply returns early and leaves the row as it was,
        // while success sets state 2 so the next bind takes the refused branch.
        holder.itemView.findViewById<TextView>(R.id.tv_disagree)?.setOnClickListener {
            RoomModel.acceptRoomRequest(mRoomBean?.id, user.uuid, 0){
                it?: return@acceptRoomRequest
                user.state = 2
                notifyDataSetChanged()
            }

        }
        // Agreeing sends decision 1 and, on a non-null reply, sets state 1 so the row rebinds with
        // the agreed label.
        holder.itemView.findViewById<TextView>(R.id.tv_agree)?.setOnClickListener {
            RoomModel.acceptRoomRequest(mRoomBean?.id, user.uuid, 1){
                it?: return@acceptRoomRequest
                user.state = 1
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Adds nothing; the base adapter decides the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


}
