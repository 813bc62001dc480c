/*
 * Shows a list of RoomBean entries as room cards on the home page, using a RecyclerView.
 * getItemViewType decides the view type, and onCreateViewHolder inflates the banner layout only
 * for LAYOUT_TYPE_BANNER; otherwise it inflates the room card layout. onBindViewHolder branches on
 * the holder class. A room card gets its image, name, tag, hit count and a style that depends on
 * its position, and a click on it opens the guest room screen for that RoomBean. The banner branch
 * refills the shared mBannerData list on each bind before handing it to a new banner adapter.
 */
package com.selrero.main.homepage.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.homepage.bean.HomeRecommendBannerBean
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomStartParamBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils

/**
 * The adapter reads list live in getItemCount and onBindViewHolder, so any change to list must be
 * followed by a RecyclerView notify call, or binding can index past the new size.
 */
class HomeRoomAdapter(
    var mContext: Context,
    var list: MutableList<RoomBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null
    private var mOnItemLongClickListener: onRecyclerItemLongClickListener? = null

    private var realWidth: Float = ((XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(40)) * 1f / 2)
    /**
     * The view is inflated with parent but attachToRoot false: parent supplies the layout params
     * for the XML root, and RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == LAYOUT_TYPE_BANNER) {
            var mBannerHolder = LayoutInflater.from(mContext).inflate(R.layout.item_home_room_banner_layout, parent, false)
            return HomeRoomBannerHolder(mBannerHolder)
        } else {
            var mRecommendHolder = LayoutInflater.from(mContext).inflate(R.layout.item_home_room, parent, false)
            return HomeRoomNormalHolder(mRecommendHolder)
        }
    }


    /**
     * Returns LAYOUT_TYPE_NORMAL for every position, so onCreateViewHolder takes its else branch
     * and inflates item_home_room for each row.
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
            ImgUtil.getInstance().load(mContext, holder.itemView?.findViewById<ImageView>(R.id.image_icon), roomBean?.background, R.drawable.icon_homepage_default_bg)

            // The else branches set "" on purpose, because a recycled holder still holds the
            // previous row's text; without them, a room with an empty name or tag would show
            // another room's value.
            if (!XYStringUtils.isEmpty(roomBean?.name)) {
                holder?.itemView?.findViewById<TextView>(R.id.tv_title)?.setText(roomBean?.name)
            } else {
                holder?.itemView?.findViewById<TextView>(R.id.tv_title)!!.setText("")
            }

            if(!XYStringUtils.isEmpty(roomBean?.tag_name)){
                holder?.itemView?.findViewById<TextView>(R.id.tv_tag)?.setText(roomBean?.tag_name)
            } else{
                holder?.itemView?.findViewById<TextView>(R.id.tv_tag)!!.setText("")
            }

            // The count goes through toString with no formatting, so 1250 shows as "1250".
            holder.itemView.findViewById<TextView>(R.id.tv_count).setText(roomBean?.hit_count.toString())

            // Positions 0, 2 and 5 get the private style. Both branches set the background and the
            // tag colour, so a holder recycled from position 0 to position 3 is restored to the
            // normal look.
            if(position == 0 || position == 2 || position == 5) {
                setPrivateStyle(holder)
            } else {
                setNormalStyle(holder)
            }

            // The listener is replaced on each bind and captures this bind's roomBean, so a click
            // opens the room last bound to the card, always with role 2.
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_room).setOnClickListener {
               var roomParam = RoomStartParamBean()
                roomParam?.role = 2
                roomParam?.roomBean = roomBean
                JumpUtil.gotoRoomGuestActivity(mContext, roomParam)
            }
        } else if(holder is HomeRoomBannerHolder){
            // mBannerData is shared by every banner bind, so it is cleared first to keep entries
            // from piling up. The do-while then runs for i = 0 to 7, adding eight empty beans.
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

    /**
     * Color.parseColor reads "#80000000" as #AARRGGBB, so alpha 0x80 (128 of 255) gives
     * half-transparent black for the tag.
     */
    private fun setNormalStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_room).setBackgroundResource(R.drawable.selector_room_list_normal)
        holder.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(Color.parseColor("#80000000"))
    }

    /**
     * "#978AF9" has no alpha byte, so parseColor treats it as fully opaque.
     */
    private fun setPrivateStyle(holder: RecyclerView.ViewHolder) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_room).setBackgroundResource(R.drawable.selector_room_list_private)
        holder.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(Color.parseColor("#978AF9"))
    }

    /**
     * The holders carry no fields, so every bind looks up its views again with findViewById.
     */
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
     * The two view-type constants are compared only in onCreateViewHolder against the value from
     * getItemViewType.
     */
    companion object {
        private const val TAG = "HomeRecommendAdapter"
        private val LAYOUT_TYPE_NORMAL = 0
        private val LAYOUT_TYPE_BANNER = 1
    }

    /** ======================= banner相关 !!!!!!!!!!!!!!!*/
    private val mBannerData = ArrayList<HomeRecommendBannerBean>()
}
