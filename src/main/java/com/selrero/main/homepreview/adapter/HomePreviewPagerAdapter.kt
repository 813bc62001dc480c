/*
 * Shows one page per UserBean in a ViewPager, inflating each page from a member-info layout when
 * the pager asks for it and removing it when the pager drops it. The page view itself is the
 * pager's key object, so instantiateItem returns it and destroyItem casts it back to remove it.
 * initView loads the avatar and makes the avatar, nickname, introduction and two layout sections
 * each open that member's detail screen.
 */
package com.selrero.main.homepreview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.shapeimageview.RoundedImageView
import com.selrero.common.CommonUtils
import com.selrero.main.login.dialog.UserBean
import com.selrero.utils.L

class HomePreviewPagerAdapter(private val context: Context, private var data: List<UserBean>) : PagerAdapter() {

    companion object {
        private val TAG = HomePreviewPagerAdapter::class.java.simpleName
    }

    private var mListener: ViewPagerItemClickListener? = null

    /**
     * Swaps only the list reference. Pages already built keep the bean they were bound with,
     * because initView captures it in their click handlers.
     */
    fun setData(data: List<UserBean>) {
        this.data = data
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        return arg0 == arg1
    }

    override fun getItemPosition(`object`: Any): Int {
        // The base implementation reports every page as unchanged, so the pager does not rebuild
        // existing pages when the data changes.
        return super.getItemPosition(`object`)
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        L.i(TAG, "instantiateItem :: position =$position")
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_fragment_preview_member_info, null)
        // The page's position is kept as its view tag.
        view.tag = position
        container.addView(view)
        // Binding runs after the view is attached. Position must be below data.size, or
        // data[position] throws.
        initView(view,position)
        return view
    }

    private fun initView(view:View,position:Int) {
        // All five listeners capture this bean, so a tap opens the detail screen for the uuid
        // bound at creation, with an empty string as the third argument.
        val bean = data[position]
        // Loads bean.header into the avatar and passes the default homepage drawable as the
        // fallback resource.
        ImgUtil.getInstance().load(context,view.findViewById<RoundedImageView>(R.id.iv_head), bean.header,R.drawable.icon_homepage_default_bg)

        view.findViewById<RoundedImageView>(R.id.iv_head).setOnClickListener {
            CommonUtils.gotoMemberDetail(context, bean.uuid, "")
        }
        view.findViewById<TextView>(R.id.tv_nickname).setOnClickListener {
            CommonUtils.gotoMemberDetail(context, bean.uuid, "")
        }
        view.findViewById<TextView>(R.id.tv_introduce).setOnClickListener {
            CommonUtils.gotoMemberDetail(context, bean.uuid, "")
        }
        view.findViewById<LinearLayout>(R.id.ll_base).setOnClickListener {
            CommonUtils.gotoMemberDetail(context, bean.uuid, "")
        }

        view.findViewById<LinearLayout>(R.id.ll_photos).setOnClickListener {
            CommonUtils.gotoMemberDetail(context, bean.uuid, "")
        }

    }
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun getView(position: Int) {

    }

    interface ViewPagerItemClickListener {
        fun onItemClick(position: Int)
    }
}
