/*
 * Builds the home screen's two swipeable pages only once per fragment instance: onCreateView
 * inflates the layout and calls initView only while no view is cached, and later calls return the
 * same view. initView puts each page's arguments in a Bundle and registers both page classes with
 * FragmentPagerItems. It gives them to an XYFragmentPagerAdapter on the child fragment manager and
 * links the ViewPager to a SmartTabLayout that draws its tabs with ItemTabLayoutDot.
 */
package com.selrero.main.homepage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.selrero.R
import com.selrero.main.homepage.widget.tablayout.XYFragmentPagerAdapter
import com.selrero.main.widget.tablayout.ItemTabLayoutDot

/**
 * 首页tab：推荐的会员（fragment_type 0）和同城（fragment_type 1）
 */
class TabHomeFragment : Fragment() {

    /**
     * Cached root view, so the pager and tabs are built only once.
     */
    private var mView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tab_home, container, false)
            initView()
        }
        return mView
    }

    /**
     * Call only after mView is set, because the lookups below read it with !!.
     */
    private fun initView() {
        val recommend = Bundle()
        recommend.putInt("fragment_type", 0)
        recommend.putBoolean("samecity", false)
        val sameCity = Bundle()
        sameCity.putInt("fragment_type", 1)
        // One list names both the pages and the custom tabs, so page order and tab order match.
        val titles = listOf("推荐", "同城")
        val pages = FragmentPagerItems.with(requireContext())
            .add(titles[0], HomeRecommendFragment::class.java, recommend)
            .add(titles[1], HomeSameCityFragment::class.java, sameCity)
            .create()
        val adapter = XYFragmentPagerAdapter(requireContext(), childFragmentManager, pages)
        adapter.setInstanceFragmentListener { _, _ -> }
        val viewPager = mView!!.findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = adapter
        val tabLayout = mView!!.findViewById<SmartTabLayout>(R.id.tab_layout)
        tabLayout.setCustomTabView(ItemTabLayoutDot(requireContext(), titles, true))
        tabLayout.setViewPager(viewPager)
    }
}
