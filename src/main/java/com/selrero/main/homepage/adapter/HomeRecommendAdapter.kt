/*
 * Binds a list of UserBean entries into RecyclerView rows. onCreateViewHolder inflates a layout
 * for the view type, and onBindViewHolder fills each normal row with the avatar, nickname, VIP
 * colours and badge, online state, gender icon, joined tags and slogan. The praise icon opens a
 * chat when the bean already has a positive chat_id. Otherwise it asks RecordModel to follow and
 * create a chat, writes the returned id back onto the bean and rebinds that row, so the bean list
 * is the shared state between binding and click callbacks. A banner holder path fills a Banner
 * with eight default beans rendered by HomeRecommendBannerAdapter.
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

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.CommonUtils
import com.selrero.main.homepage.bean.HomeRecommendBannerBean
import com.selrero.main.homepage.utils.HomepageConstants
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.model.RecordModel
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import com.selrero.utils.XYUtils

/**
 * des: 首页推荐的适配器
 */
class HomeRecommendAdapter(
        var mContext: Context,/*列表集合*/
        var list: MutableList<UserBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*定义条目点击事件回调接口*/
    private var mOnItemClickListener: OnRecyclerItemClickListener? = null

    /*定义条目长按事件接口*/
    private var mOnItemLongClickListener: onRecyclerItemLongClickListener? = null

    /*双列条目的宽度*/
    private var realWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(48)) * 1.0f / 2

    /*轮播图数据*/
    private val mBannerData = ArrayList<HomeRecommendBannerBean>()

    /*定义条目点击事件回调接口*/
    interface OnRecyclerItemClickListener {
        fun onItemClick(view: View?, position: Int)
        fun onLike(view: View?, position: Int)
    }


    /*定义条目长按事件接口*/
    interface onRecyclerItemLongClickListener {
        fun onItemLongClick(view: View?, position: Int)
    }

    /*设置条目点击事件*/
    fun setOnItemClickListener(onItemClickListener: OnRecyclerItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /*设置条目长按事件*/
    fun setOnItemLongClickListener(onItemLongClickListener: onRecyclerItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener
    }

    /*创建新View，被LayoutManager所调用*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type returned by getItemViewType picks the layout. LAYOUT_TYPE_BANNER (1)
        // inflates the banner layout, and any other value inflates the normal row. Passing
        // attachToRoot false leaves attaching the view to RecyclerView.
        return if (viewType == LAYOUT_TYPE_BANNER) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend_banner_layout, parent, false)
            HomePageBannerHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend_new_layout, parent, false)
            HomePageNormalHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // There is one row per UserBean, and the count is read straight from list. Anyone changing
        // list must notify the adapter afterwards.
        return  list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports LAYOUT_TYPE_NORMAL, so onCreateViewHolder takes the normal branch
        // for each row.
        return  LAYOUT_TYPE_NORMAL
    }

    /*view被复用，更新view内容*/
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomePageNormalHolder) {
            val bean = list.get(position)

            // An empty header URL falls back to the bean's defaultHeaderRes, or 0 when that is
            // null. Otherwise ImgUtil loads the URL with icon_homepage_default_bg as the
            // placeholder.
            val headerUrl  = bean?.header
            if (XYStringUtils.isEmpty(headerUrl)){
                holder.itemView?.findViewById<ImageView>(R.id.image_header)?.setImageResource(bean?.defaultHeaderRes?:0)
            }else{
                ImgUtil.getInstance().load(mContext, holder.itemView?.findViewById(R.id.image_header), bean?.header, R.drawable.icon_homepage_default_bg)
            }
            // Both branches set all three text colours on every bind. Holders are reused, so a row
            // last bound to a VIP would otherwise keep the orange text.
            val vip = bean?.wealth?.is_vip?:false
            if (vip) {
                setVipStyle(holder)
            } else {
                setNomalStyle(holder)
            }
            // A blank nickname shows the fixed fallback text instead.
            holder.itemView?.findViewById<TextView>(R.id.tv_nickname)?.setText(if (XYStringUtils.isEmpty(bean?.nickname)) "嗒洛" else bean?.nickname)
            // The VIP badge is shown or hidden on every bind for the same reuse reason as the
            // colours.
            if (bean?.wealth?.is_vip?:false == true) {
                holder.itemView?.findViewById<ImageView>(R.id.image_vip)?.setVisibility(View.VISIBLE)
            } else {
                holder.itemView?.findViewById<ImageView>(R.id.image_vip)?.setVisibility(View.GONE)
            }
            XYUtils.handleOnline(holder.itemView?.findViewById(R.id.tv_online), bean?.online)
            if (bean?.isFemale?:false){
                holder.itemView?.findViewById<ImageView>(R.id.image_icon)?.setImageResource(R.drawable.icon_female_small)
            }else{
                holder.itemView?.findViewById<ImageView>(R.id.image_icon)?.setImageResource(R.drawable.icon_male_small)
            }
            // Tags are joined with " | ", and the trailing three-character separator is then
            // deleted. For example, tags [a, b] build "a | b | " (length 8), and deleting from 5
            // to 8 leaves "a | b". maxOf(0, ...) keeps the start index at 0 when there are no tags
            // and the buffer is empty.
            val stringBuffer = StringBuilder()
            HomepageConstants.getHomepageUserTags(bean)?.forEach {
                stringBuffer.append(it).append(" | ")
            }
            val tempContent = stringBuffer.delete(maxOf(0, stringBuffer.length - 3), stringBuffer.length).toString()
            holder.itemView?.findViewById<TextView>(R.id.tv_info)?.setText(tempContent)
            holder.itemView?.findViewById<TextView>(R.id.tv_slogan)?.setText(if (XYStringUtils.isEmpty(bean?.slogan)) "" else bean?.slogan)

            // A chat_id that passes isValidNumber and parses to a positive Int means a chat
            // already exists, so the send-message icon is shown. Otherwise the not-praised icon is
            // shown.
            if (XYUtils.isValidNumber(bean?.chat_id) && (bean?.chat_id?.toInt()?:0) > 0){
                holder.itemView?.findViewById<ImageView>(R.id.image_praise)?.setImageResource(R.drawable.icon_home_send_message)
            }else{
                holder.itemView?.findViewById<ImageView>(R.id.image_praise)?.setImageResource(R.drawable.icon_home_not_praise)
            }
            holder.itemView?.findViewById<ImageView>(R.id.image_praise)?.setOnClickListener {
                // The condition is evaluated again when the click happens, not taken from bind
                // time. A chat_id stored by the callback below therefore leads straight to
                // gotoChat on the next tap.
                if (XYUtils.isValidNumber(bean?.chat_id) && (bean?.chat_id?.toInt()?:0) > 0) {
                    JumpUtil.gotoChat(bean?.chat_id)
                } else {
                    // The "call" request goes to RecordModel. On a non-null result, the returned
                    // id is written into the bean and notifyItemChanged rebinds this row, so the
                    // icon switches to send-message.
                    RecordModel.followOrLikeOneOrCreateChat(bean.uuid, "call") { commonChatBean ->
                        if (commonChatBean != null) {
                            bean?.chat_id = commonChatBean.id
                            notifyItemChanged(position)
                        } else {
                            // A null result leaves chat_id unchanged and only shows a retry toast,
                            // so the icon stays as not-praised.
                            XYToastUtil.show("关注失败，请重新尝试")
                        }
                    }
                }

            }
            //点击跳转，详情界面
            holder.itemView?.findViewById<RelativeLayout>(R.id.rl_root)?.setOnClickListener {
                // Navigation to the member detail page only happens when mContext is a
                // FragmentActivity that XYContextUtils reports as valid. Otherwise the click does
                // nothing.
                if (XYContextUtils.isActivityValid(mContext) && mContext is FragmentActivity) {
                    CommonUtils.gotoMemberDetailByChatId(mContext,bean.uuid, bean?.chat_id, "homepage")
                }
            }
        } else if (holder is HomePageBannerHolder) {
            // The banner data is rebuilt on each bind: it is cleared, then filled with eight
            // default beans (0..7 inclusive). These are wrapped in a new
            // HomeRecommendBannerAdapter and given a CircleIndicator, so rebinding does not stack
            // up duplicate slides.
            mBannerData.clear()
            for (index in 0..7) {
                mBannerData?.add(HomeRecommendBannerBean())
            }
            val bannerAdapter = HomeRecommendBannerAdapter(mContext, mBannerData)
            val mBanner = holder.itemView.findViewById<Banner<HomeRecommendBannerBean, HomeRecommendBannerAdapter>>(R.id.banner_view)
            mBanner.setAdapter(bannerAdapter)
            mBanner.setIndicator(CircleIndicator(mContext))
            holder.itemView?.findViewById<Banner<HomeRecommendBannerBean, HomeRecommendBannerAdapter>>(R.id.banner_view)?.setOnBannerListener { data, position -> }
        }
    }

    fun addItem(position: Int, data: String) {}

    fun removeItem(position: Int): String? {
        return null
    }

    /**
     * Sets the non-VIP palette: a dark grey nickname with light grey info and slogan. It must stay
     * the counterpart of setVipStyle, because one of the two is applied on every bind.
     */
    fun setNomalStyle(holder: HomePageNormalHolder?) {
        holder?.itemView?.findViewById<TextView>(R.id.tv_nickname)?.setTextColor(Color.parseColor("#444444"))
        holder?.itemView?.findViewById<TextView>(R.id.tv_info)?.setTextColor(Color.parseColor("#999999"))
        holder?.itemView?.findViewById<TextView>(R.id.tv_slogan)?.setTextColor(Color.parseColor("#999999"))

    }

    /**
     * Sets the VIP palette: an orange nickname with gold info and slogan, covering the same three
     * views as setNomalStyle.
     */
    fun setVipStyle(holder: HomePageNormalHolder?) {
        holder?.itemView?.findViewById<TextView>(R.id.tv_nickname)?.setTextColor(Color.parseColor("#FF9743"))
        holder?.itemView?.findViewById<TextView>(R.id.tv_info)?.setTextColor(Color.parseColor("#E8BB5D"))
        holder?.itemView?.findViewById<TextView>(R.id.tv_slogan)?.setTextColor(Color.parseColor("#E8BB5D"))
    }

    class HomePageNormalHolder(item: View) : RecyclerView.ViewHolder(item) {
    }

    class HomePageBannerHolder(item: View) : RecyclerView.ViewHolder(item) {

    }
    /**
     * The LAYOUT_TYPE_* values are the view types compared in onCreateViewHolder and returned by
     * getItemViewType.
     */
    companion object {
        private const val TAG = "HomeRecommendAdapter"
        //常规item
        private const val LAYOUT_TYPE_NORMAL = 0

        //banner
        private const val LAYOUT_TYPE_BANNER = 1
    }
}
