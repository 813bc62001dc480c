/*
 * Lists privilege items, each with an icon loaded through ImgUtil and an optional name, and sends
 * every tap to the same pay dialog. onBindViewHolder reads the bean by position and wires each
 * row's root to showCommonPayBottomDlg. That method builds one VipBottomDialog on first use and
 * keeps it in vipBottomDialog, so every row shares that single dialog for as long as the adapter
 * lives.
 */
package com.selrero.main.vip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.pay.bean.ProductBean
import com.selrero.main.pay.bean.ProductPrivilegeBean
import com.selrero.main.vip.VipBottomDialog
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils

/**
 * vip权益type 类型适配器
 */
class VipPrivilegeDescAdapter(private val context: Context, private val data: List<ProductPrivilegeBean>) : RecyclerView.Adapter<VipPrivilegeDescAdapter.MyViewHolder>() {

    private var eachWidth: Int = 0
    private var vipBottomDialog: VipBottomDialog? = null

    init {
        eachWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(128)) / 3
    }

    override fun onCreateViewHolder(container: ViewGroup, type: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip_privilege_desc, container, false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
        return data.size
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = data[position]
        ImgUtil.getInstance().load(context, holder.itemView.findViewById<ImageView>(R.id.image_bg), bean?.icon, R.drawable.icon_homepage_default_bg)


        // Both branches set visibility because rows are recycled, and INVISIBLE rather than GONE
        // keeps the text's space in the layout.
        if (!XYStringUtils.isEmpty(bean?.name)){
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_desc).text = bean.name
        }

        else
            holder.itemView.findViewById<TextView>(R.id.tv_desc).visibility = View.INVISIBLE



        // The listener ignores which row was tapped, so every row opens the same dialog.
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            showCommonPayBottomDlg()

        }

    }
    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }
    var itemSelectListener: ItemSelectListener? = null

    interface ItemSelectListener {
        fun onItemSelected(product: ProductBean)
    }


    /**
     * The first call builds the dialog and makes it cancelable, and later calls reuse it. The
     * isShowing check keeps a second tap from calling show on a dialog that is already on screen.
     */
    private fun showCommonPayBottomDlg() {
        if (vipBottomDialog == null) {
            vipBottomDialog = VipBottomDialog(context, VipBottomDialog.getBuilder())
            vipBottomDialog?.setCancelable(true)
        }
        if (vipBottomDialog != null && !vipBottomDialog!!.isShowing) {
            vipBottomDialog?.show()
        }
    }
}
