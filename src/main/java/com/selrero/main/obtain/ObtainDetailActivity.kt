/*
 * Shows earnings records in a two-page ViewPager: income details on page 0 and withdrawal history
 * on page 1. Two header buttons and the page-change listener both call refreshBtn, which selects
 * the page and restyles the headers, so taps and swipes stay in sync. The fragments list is filled
 * once in initViewPager, and MyAdapter serves pages from it by position. A year/month picker
 * rebuilds its options on each open, and the chosen value only changes the tv_time label and shows
 * a toast.
 */
package com.selrero.main.obtain

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selrero.R
import com.selrero.base.bean.XYConfigBean
import com.selrero.main.base.BaseActivity
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.obtain.fragment.ObtainDetailIncomeFragment
import com.selrero.main.obtain.fragment.ObtainDetailTiXianFragment
import com.selrero.main.pay.bean.EventPayBean
import com.selrero.main.widget.timerpicker.SingleOptionsPicker
import com.selrero.utils.UiUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYToastUtil
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.activity_obtain_detail.*
import org.greenrobot.eventbus.Subscribe

class ObtainDetailActivity : BaseActivity() {

    private val TAG = ObtainDetailActivity::class.java.simpleName
    private var fragments: ArrayList<Fragment> = ArrayList()
    private var mContext: Activity? = null

    private var mUser: UserBean = UserBean.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_obtain_detail)
        UiUtils.initWindowTheme(this, window, rl_root)
        // init ends with refreshBtn(true) before the pager has an adapter, and initViewPager then
        // attaches the adapter and sets the start page from currentItem.
        init()
        initViewPager()
    }

    private fun init() {
        mContext = this

        rl_close?.setOnClickListener {
            finish()
        }

        // Date.year counts from 1900 and Date.month from 0
        val now = Date()
        // Builds a label such as "2024年3月" from the current date, as the month picker's result
        // does.
        val year = (now.year + 1900).toString() + "年"
        val month = (now.month + 1).toString() + "月"
        tv_time?.text = "$year$month"

        ll_detail?.setOnClickListener {
            refreshBtn(true)
        }
        ll_history?.setOnClickListener {
            refreshBtn(false)
        }

        rl_time?.setOnClickListener {
            showMonthPicker()
        }

        tv_right_button?.setOnClickListener {
        }

        refreshBtn(true)
    }

    private fun initViewPager() {
        val detailFragment = ObtainDetailIncomeFragment()
        val args = Bundle()
        // fragment_type matches the page index (0 income, 1 withdrawal), and key_relation_type is
        // passed as "1" or "2" for the same pages.
        args.putInt("fragment_type", 0)
        args.putString("key_relation_type", "1")
        detailFragment.arguments = args

        val tixianFragment = ObtainDetailTiXianFragment()
        val args1 = Bundle()
        args1.putInt("fragment_type", 1)
        args1.putString("key_relation_type", "2")
        tixianFragment.arguments = args1

        // Insertion order fixes the page positions that refreshBtn, onPageSelected and
        // getPageTitle rely on.
        fragments.add(detailFragment)
        fragments.add(tixianFragment)

        val adapter = MyAdapter(supportFragmentManager)

        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // refreshBtn sets currentItem to the page already selected, which ViewPager treats as
            // no change, so this listener does not fire again.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        refreshBtn(true)
                    }
                    1 -> {
                        refreshBtn(false)
                    }
                }
            }

        })

        viewpager?.adapter = adapter
        // currentItem is a property initialised to 0 in the constructor, so the pager opens on the
        // income page.
        viewpager?.currentItem = currentItem
    }

    /**
     * Reads the activity's fragments list, so getCount is 2 once initViewPager has run. Position 0
     * is titled income details, and any other position falls to the withdrawal-history title.
     */
    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                "收益明细"
            } else "提现历史"
        }
    }

    private var currentItem = 0
    /**
     * For the selected side, it hides the plain text button and shows the card view with bold
     * text; the other side gets the opposite. true means page 0, and false means page 1.
     */
    fun refreshBtn(detail: Boolean) {
        if (detail) {
            viewpager?.currentItem = 0
            tv_btn_detail?.visibility = View.INVISIBLE
            card_view_detail?.visibility = View.VISIBLE

            tv_btn_history?.visibility = View.VISIBLE
            card_view_history?.visibility = View.INVISIBLE

            tv_cardview_detail?.setTypeface(Typeface.DEFAULT_BOLD)
            tv_btn_history?.setTypeface(Typeface.DEFAULT)
        } else {
            viewpager?.currentItem = 1
            tv_btn_detail?.visibility = View.VISIBLE
            card_view_detail?.visibility = View.INVISIBLE

            tv_btn_history?.visibility = View.INVISIBLE
            card_view_history?.visibility = View.VISIBLE

            tv_btn_detail?.setTypeface(Typeface.DEFAULT)
            tv_cardview_history?.setTypeface(Typeface.DEFAULT_BOLD)
        }
    }

    /**
     * Initial picker selection. These are never changed here, so the picker always opens on the
     * first year and the first month.
     */
    private var select1: Int = 0
    private var select2: Int = 0
    private var options1Items: ArrayList<XYConfigBean.ProfessionBean> = ArrayList()
    private val options2Items: ArrayList<ArrayList<String>> = ArrayList()
    private fun showMonthPicker() {
        val years = ArrayList<XYConfigBean.ProfessionBean>()
        // i runs 0..5, giving six years from 2021 through 2026. Each year gets twelve children
        // labelled "1月" to "12月" with ids "1" to "12".
        for (i in 0..5) {
            val bean = XYConfigBean.ProfessionBean()
            bean.id = "0"
            bean.name = (2021 + i).toString()

            val childs = ArrayList<XYConfigBean.ProfessionChildBean>()
            for (j in 1..12) {
                val child = XYConfigBean.ProfessionChildBean()
                child.id = j.toString()
                child.name = j.toString() + "月"
                childs.add(child)
            }
            bean.children = childs
            years.add(bean)
        }

        options1Items = years

        // option2Items refers to the same list as years. The loop copies each year's month names
        // into options2Items, so index [i][j] lines up with years[i].children[j].
        val option2Items = years
        for (i in option2Items.indices) {
            val options2Item: ArrayList<String> = ArrayList()
            val childs = option2Items[i].children
            // children was assigned just above for every year, so the !! does not throw for these
            // entries.
            for (j in 0 until childs?.size!!) {
                val childName = option2Items[i].children?.get(j)?.name
                if (childName != null) {
                    options2Item.add(childName)
                }
            }
            if (options2Item.isNotEmpty()) {
                options2Items.add(options2Item)
            }
        }

        // The callback turns indexes back into names. For example, options1=2 and options2=4 give
        // year "2023" and month "5月", so the label becomes "2023年5月".
        val pvOptions = SingleOptionsPicker(this,
            select1, select2,
            options1Items, options2Items, { options1, options2, _, _ ->
                val year = options1Items[options1].name

                val month = options1Items[options1].children?.get(options2)?.name

                tv_time?.text = "${year}年$month"

                XYToastUtil.show("$year   $month")
            })
        pvOptions.show()
    }

    /**
     * Removes this activity from the event bus before the base class tears down, so getPayResult
     * is not called after destruction.
     */
    override fun onDestroy() {
        XYEventBusUtil.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun getPayResult(event: EventPayBean?) {
    }
}
