/*
 * Lays out RoomBean entries as square image cells for a two-column grid in a RecyclerView.
 * realWidth is computed once from the screen width when the adapter is built. Each bind sets the
 * image to that size and attaches a click that opens the guest room screen for the bound RoomBean.
 * This adapter binds no name, tag or count text; it only sizes the image and sets its click. The
 * banner branch fills the shared mBannerData list on each bind and gives it to a new banner
 * adapter.
 */
package com.selrero.main.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.selrero.R
import com.selrero.main.homepage.bean.HomeRecommendBannerBean
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomStartParamBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

/**
 * getItemCount and onBindViewHolder read list directly, so callers must notify the adapter after
 * changing it.
 */
class HomeRoomDoubleColumAdapter(
    var mContext: Context,
    var list: MutableList<RoomBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    private var mOnItemLongClickListener: onRecyclerItemLongClickListener? = null

    /**
     * Half of what is left after taking XYDisplayUtil.dp2px(40) from XYScreenInfo.WIDTH. For
     * example, if WIDTH is 1080 and dp2px(40) returns 120, then realWidth is (1080 - 120) / 2 =
     * 480f. It is fixed at construction, so a later change in screen width is not picked up.
     */
    private var realWidth: Float = ((XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(40)) * 1f / 2)


    /** ======================= banner相关 !!!!!!!!!!!!!!!*/
    private val mBannerData = ArrayList<HomeRecommendBannerBean>()



    /**
     * Inflates item_home_room_two_colum for normal rows, with attachToRoot false so that
     * RecyclerView does the attaching.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == LAYOUT_TYPE_BANNER) {
            var mBannerHolder = LayoutInflater.from(mContext).inflate(R.layout.item_home_room_banner_layout, parent, false)
            return HomeRoomBannerHolder(mBannerHolder)
        } else {
            var mRecommendHolder = LayoutInflater.from(mContext).inflate(R.layout.item_home_room_two_colum, parent, false)
            return HomeRoomNormalHolder(mRecommendHolder)
        }
    }


    /**
     * Every position reports LAYOUT_TYPE_NORMAL, so each row is built as a HomeRoomNormalHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return LAYOUT_TYPE_NORMAL
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is HomeRoomNormalHolder) {
            var roomBean = list[position]

            // The params are changed and then assigned back, because the assignment is what makes
            // the view lay out again; editing the object alone may not take effect. toInt
            // truncates, so 480.7f becomes a 480 by 480 square.
            var params = holder.itemView.findViewById<ImageView>(R.id.image_icon).layoutParams
            params.width = realWidth.toInt()
            params.height = realWidth.toInt()
            holder.itemView.findViewById<ImageView>(R.id.image_icon).layoutParams = params


            // Only the image is clickable here. The lambda captures this bind's roomBean and opens
            // the room with role 2.
            holder.itemView.findViewById<ImageView>(R.id.image_icon).setOnClickListener {
                var roomParam = RoomStartParamBean()
                roomParam?.role = 2
                roomParam?.roomBean = roomBean
                JumpUtil.gotoRoomGuestActivity(mContext, roomParam)
            }

        } else if(holder is HomeRoomBannerHolder){
            // The list is cleared before refilling so it does not grow on rebinds. The loop adds
            // eight empty beans, for i = 0 to 7.
            mBannerData.clear()
            var i = 0
            do {
                mBannerData.add(HomeRecommendBannerBean())
                i ++
            } while (i <= 7)

            var bannerAdapter = HomeRecommendBannerAdapter(mContext, mBannerData);
            var banner = holder.itemView.findViewById<Banner<HomeRecommendBannerBean, HomeRecommendBannerAdapter>>(R.id.banner)
            banner.setAdapter(bannerAdapter)
            banner.setIndicator(CircleIndicator(mContext))
            holder?.itemView?.findViewById<Banner<HomeRecommendBannerBean, HomeRecommendBannerAdapter>>(R.id.banner_view)?.setOnBannerListener { data, position -> }
        }
    }

    class HomeRoomNormalHolder(item: View) : RecyclerView.ViewHolder(item)

    class HomeRoomBannerHolder(item: View) : RecyclerView.ViewHolder(item)

    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: onRecyclerItemLongClickListener?) {
        mOnItemLongClickListener = onItemLongClickListener
    }


    interface OnRecyclerItemClickListener {
        fun onItemClick(v: View?, position: Int)
        fun onLike(v: View?, position: Int)
    }

    interface onRecyclerItemLongClickListener {
        fun onItemLongClick(v: View?, position: Int)
    }

    fun addItem(position: Int, string: String?) {}

    fun removeItem(position: Int): String? {
        return null
    }

    /**
     * The constants stay private to the adapter and are checked in onCreateViewHolder.
     */
    companion object {
        private const val TAG = "HomeRecommendAdapter"
        private val LAYOUT_TYPE_NORMAL = 0
        private val LAYOUT_TYPE_BANNER = 1
    }
}
