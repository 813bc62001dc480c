/*
 * Shows one banner page per ProductPrivilegeBean: onCreateHolder inflates the page, and onBindView
 * fills its single ImageView, found by id on every bind because the holder keeps no fields.
 */
package com.selrero.main.vip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.adapter.BannerAdapter
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.pay.bean.ProductPrivilegeBean

/**

 * vip权益详情

 */
class VipPrivilegeBannerAdapter(var context: Context, var data: List<ProductPrivilegeBean>) :
    BannerAdapter<ProductPrivilegeBean, VipPrivilegeBannerAdapter.MyViewHolder>(data) {


    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip_privilege_bannner_adapter, parent,false)
        return MyViewHolder(view)
    }


    /**
     * The local drawable goes in first, so a recycled page drops the previous picture before
     * ImgUtil loads this bean's image along with its own fallback drawable.
     */
    override fun onBindView(holder: MyViewHolder?, data: ProductPrivilegeBean?, position: Int, size: Int) {
        holder?.itemView?.findViewById<ImageView>(R.id.image_content)?.setImageResource(R.drawable.icon_vip_bottom_dialog_top_image)
        ImgUtil.getInstance().load(context, holder?.itemView?.findViewById<ImageView>(R.id.image_content), data?.image, R.drawable.icon_homepage_default_bg)
    }


    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }
}
