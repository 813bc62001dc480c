/*
 * Supplies the pages of a ViewPager, one page per entry in data. Each page is inflated from
 * item_pay_detail_desc and added to the container. The page view itself is returned as the page's
 * key object, which is why isViewFromObject compares by identity and destroyItem removes that same
 * view. initView sizes each page's card and head image from the screen width.
 */
package com.selrero.main.pay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.selrero.R
import com.selrero.base.shapeimageview.RoundedImageView
import com.selrero.common.CommonUtils
import com.selrero.utils.L
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

/**
 * @description 套餐说明的PagerAdapter
 */
class PayDetailDescAdapter(private val context: Context, data: List<String>) : PagerAdapter() {



    private var data: List<String>
    private var twoImageWidth = 0
    private var mod = 0.7f
    private var mListener: ViewPagerItemClickListener? = null

    /**
     * Only replaces the list; the pager picks up the new count only after the caller invokes
     * notifyDataSetChanged.
     */
    fun setData(data: List<String>) {
        this.data = data
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        L.i(
            TAG,
            "instantiateItem :: position =$position"
        )
        // Inflating with a null parent drops the root element's layout_ attributes; the view is
        // attached afterwards through addView.
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_pay_detail_desc, null)
        container.addView(view)
        initView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    private fun initView(view: View) {
        var params =
            view.findViewById<CardView>(R.id.cardview_content)!!.layoutParams as RelativeLayout.LayoutParams
        // Example: a 1080 px screen at density 3 gives 1080 - 240 = 840 px width and 840 / 0.7 =
        // 1200 px height.
        params.width = XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(80)
        params.height = (params.width * 1 * 1f / 0.7f).toInt()
        view.findViewById<CardView>(R.id.cardview_content)!!.layoutParams = params

        // 头像
        val headParams =
            view.findViewById<RoundedImageView>(R.id.iv_head)!!.layoutParams as LinearLayout.LayoutParams
        // The head image is a square whose side is the screen width minus 110dp, for example 1080
        // - 330 = 750 px at density 3.
        headParams.height =
            XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(110)
        headParams.width = headParams.height
        view.findViewById<RoundedImageView>(R.id.iv_head)!!.layoutParams = headParams

        view.findViewById<RoundedImageView>(R.id.iv_head)!!.setOnClickListener { // 跳转个人信息
            // Opens the member detail page with two empty string arguments.
            CommonUtils.gotoMemberDetail(context, "","")
        }
    }

    /**
     * ViewPager的item点击回调
     */
    interface ViewPagerItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object {
        private val TAG = PayDetailDescAdapter::class.java.simpleName
    }

    /**
     * This block gives data its first value. It runs after the property initializers declared
     * above it, so mod already holds 0.7f here.
     */
    init {
        // Half of the screen width minus 92dp, for example (1080 - 276) / 2 = 402 px at density 3.
        twoImageWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(92f)) / 2
        this.data = data
    }
}
