/*
 * Supplies the pages of a Banner view. onCreateHolder inflates one image item layout per page, and
 * onBindView puts the same drawable on every page without reading the bean. As a result, the
 * number of pages depends only on the size of the data list handed to BannerAdapter.
 */
package com.selrero.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.adapter.BannerAdapter
import com.selrero.R
import com.selrero.main.homepage.bean.HomeRecommendBannerBean

/**
 * des: 首页推荐轮播图的适配器
 */
class HomeRecommendBannerAdapter(var context: Context, var data: List<HomeRecommendBannerBean>) : BannerAdapter<HomeRecommendBannerBean, HomeRecommendBannerAdapter.MyViewHolder>(data) {

    class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_vip_privilege_bannner_adapter, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindView(holder: MyViewHolder?, data: HomeRecommendBannerBean?, position: Int, size: Int) {
        // No bean field is used here. Safe calls skip the bind when the holder or image view is
        // null.
        holder?.itemView?.findViewById<ImageView>(R.id.image_content)?.setImageResource(R.drawable.image_tu4)
    }
}
