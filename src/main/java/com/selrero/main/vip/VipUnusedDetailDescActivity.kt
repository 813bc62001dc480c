/*
 * Shows a horizontal row of tabs above a ViewPager of preview pages and keeps the two in step.
 * initView builds the tab data first, then initTitles inflates one tab view per entry into
 * ll_titles, and then the pager gets one page string per tab. Tapping a tab sets the pager's
 * current item. The pager's onPageSelected calls selectTab, which records the index, scrolls the
 * tab strip and marks only that tab selected. The tab views must exist before the pager is set up,
 * because selectTab reads them by index.
 */
package com.selrero.main.vip

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.homepreview.dialog.SameCityFilterDialog
import com.selrero.main.homepreview.utils.ZoomOutPageTransformer
import com.selrero.main.pay.adapter.PayDetailDescAdapter
import com.selrero.main.pay.bean.ChannelEntity
import com.selrero.utils.L
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

import kotlinx.android.synthetic.main.activity_vip_unused_detail_desc.*

class VipUnusedDetailDescActivity : BaseActivity(), View.OnClickListener {

    private val TAG = VipUnusedDetailDescActivity::class.java.simpleName
    private var adapter: PayDetailDescAdapter? = null
    private var list: ArrayList<String> = ArrayList<String>()
    private var mHandler: Handler? = null
    // Index of the tab to mark selected. initTitles reads it only while building tabs, so at 0 the
    // first tab starts selected; selectTab updates it later.
    private var columnSelectIndex = 0

    private var dlg: SameCityFilterDialog? = null
    var titles = ArrayList<ChannelEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_unused_detail_desc)
        mHandler = Handler()
        initView()
    }

    private fun initView() {

        rl_close.setOnClickListener {
            finish()
        }

        // Builds 13 placeholder entries, indexes 0 through 12, because the loop repeats while i is
        // at most 12.
        var i = 0
        do {
            val item = ChannelEntity()
            item.name = "频道$i"
            titles.add(item)
            i++
        } while (i <= 12)

        // Tabs are inflated before the pager is configured because the pager's listener hands
        // selectTab indexes into ll_titles.
        initTitles()

        val count = titles.size

        // Adds one page string per tab, so pager positions and tab indexes match one to one; with
        // 13 tabs the pager has 13 pages.
        if (count > 0) {
            var j = 0
            do {
                list.add("1123")
                j++
            } while (j < count)
        }

        //初始化礼物数据二级界面
        val lp = view_pager_preview.layoutParams as RelativeLayout.LayoutParams
        // Page width is the screen width less 80dp, and height is that width divided by 0.70; a
        // 1000 px width gives a 1428 px height.
        lp.width = XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(80)
        lp.height = (lp.width * 1f / 0.70f).toInt()
        view_pager_preview.layoutParams = lp
        adapter = PayDetailDescAdapter(this, list)
        view_pager_preview.adapter = adapter
        view_pager_preview.pageMargin = XYDisplayUtil.dp2px(1)
        view_pager_preview.clipChildren = false
        // A limit equal to the page count keeps every page attached, so no page is destroyed and
        // rebuilt while swiping.
        view_pager_preview.offscreenPageLimit = list.size //保证所有item的顺序
        //两边缩小
        val zoomOutPageTransformer = ZoomOutPageTransformer()
        view_pager_preview.setPageTransformer(true, zoomOutPageTransformer)
        //默认第一项
        view_pager_preview.currentItem = 0
        //添加PageChangeListener
        view_pager_preview.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                L.d(
                    TAG,
                    "onPageSelected :: select position = $position"
                )
                selectTab(position)
            }

        })
    }

    private fun initTitles() {

        ll_titles.removeAllViews()

        val nums = titles.size
        if (nums > 0) {
            var i = 0
            do {
                val colll = LayoutInflater.from(this).inflate(
                    R.layout.item_pay_gift_detail,
                    null, false
                )
                val p = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Every tab gets a 16dp left margin. Only the last tab also gets a 16dp right
                // margin, so the row ends with the same gap it starts with.
                if (i == nums - 1) {
                    p.leftMargin = XYDisplayUtil.dp2px(16)
                    p.rightMargin = XYDisplayUtil.dp2px(16)
                } else {
                    p.leftMargin = XYDisplayUtil.dp2px(16)
                    p.rightMargin = XYDisplayUtil.dp2px(0)
                }

                val tv_col = colll.findViewById(R.id.tv_desc) as TextView
                tv_col.text = "头像挂件" + i
                if (columnSelectIndex == i) {
                    colll.isSelected = true
                } else {
                    colll.isSelected = false
                }
                // Walks every tab, marks only the tapped one selected and moves the pager to its
                // index. The page change then runs selectTab, which repeats the selection and
                // scrolls the strip. Tapping the tab already shown leaves the pager on the same
                // item, so onPageSelected does not fire.
                colll.setOnClickListener {
                    val count = ll_titles.childCount
                    if (count > 0) {
                        var j = 0
                        do {
                            val column = ll_titles.getChildAt(j)

                            if (column == it) {
                                column.isSelected = true
                                view_pager_preview.currentItem = j
                            } else {
                                column.isSelected = false
                            }
                            j++
                        } while (j < count)
                    }
                }
                ll_titles.addView(colll, p)

                i++
            } while (i < nums)
        }


    }

    // tab_postion must be the index of an existing tab, because the child at that index is read
    // without a check.
    fun selectTab(tab_postion: Int) {
        columnSelectIndex = tab_postion
        val childCount = ll_titles.childCount
        val newWidth = ll_titles.getChildAt(tab_postion).measuredWidth
        val l =
            ll_titles.getChildAt(tab_postion).left + newWidth
        // 滚动到选中的位置
        val scrollX: Int = l - XYScreenInfo.WIDTH / 2
        scroll_view.smoothScrollTo(scrollX, 0)
        //判断是否选中
        for (j in 0 until childCount) {
            val checkView: View = ll_titles.getChildAt(j)
            val ischeck: Boolean = j == tab_postion
            checkView.isSelected = ischeck
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops any callbacks or messages still queued on the handler so none run after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
    }

    override fun onClick(v: View?) {

    }
}
