/*
 * Hosts a three-page ViewPager holding two MemberFollowAndFansFragment instances (relation types
 * "1" and "2") and one MemberFriendFragment (type "3"), each given the user_id from the intent.
 * Clicking one of the three header RelativeLayouts switches the page. The page-change listener
 * then restyles the three header TextViews so that the selected page's title gets
 * XYStyleUtils.setSelect and the others get setunSelect. The fragments list is filled once in init
 * and read by position through MyAdapter. The starting page comes from an intent extra and is
 * applied after the adapter is set.
 */
package com.selrero.main.memberinfo

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.utils.XYStyleUtils

class MemberFollowFansAndFriendActivity : BaseActivity(), View.OnClickListener {

    private val fragments = ArrayList<Fragment>()
    private var currentItem = 0
    private var targetId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_follow_fans_friend)
        // A null intent or a missing extra both give page 0.
        currentItem = intent?.getIntExtra("fans_follow_friends_current_item", 0)?:0
        targetId = intent?.getStringExtra("user_id")
        init()

    }

    private fun init() {
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener {    finish() }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        findViewById<RelativeLayout>(R.id.rl_title_follow)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_title_fans)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_title_recommend)?.setOnClickListener(this)

        val fragment = MemberFollowAndFansFragment()
        val bundle = Bundle()
        // The fragment_type value equals the page index and becomes the fragment's view tag.
        bundle.putInt("fragment_type", 0)
        bundle.putString("key_relation_type", "1")
        bundle.putString("user_id", targetId)
        fragment.arguments = bundle

        val fragment1 = MemberFollowAndFansFragment()
        val bundle1 = Bundle()
        bundle1.putInt("fragment_type", 1)
        bundle1.putString("key_relation_type", "2")
        bundle1.putString("user_id", targetId)
        fragment1.arguments = bundle1

        // The third page uses a different fragment class but receives the same argument keys.
        val fragment2 = MemberFriendFragment()
        val bundle2 = Bundle()
        bundle2.putInt("fragment_type", 2)
        bundle2.putString("key_relation_type", "3")
        bundle2.putString("user_id", targetId)
        fragment2.arguments = bundle2

        this.fragments.add(fragment)
        this.fragments.add(fragment1)
        this.fragments.add(fragment2)
        val adapter = MyAdapter(supportFragmentManager)
        // The initial styling assumes page 0; other pages get their styles only through
        // onPageSelected.
        XYStyleUtils.setSelect(findViewById<TextView>(R.id.tv_title_follow))
        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_fans))
        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_recommend))

        // Only page selection affects the header styles; the scroll callbacks do nothing.
        findViewById<ViewPager>(R.id.viewpager)!!.addOnPageChangeListener(object :

            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Positions outside 0..2 leave the styles unchanged; getCount is 3, so none occur.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        XYStyleUtils.setSelect(findViewById<TextView>(R.id.tv_title_follow))
                        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_fans))
                        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_recommend))
                    }
                    1 -> {
                        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_follow))
                        XYStyleUtils.setSelect(findViewById<TextView>(R.id.tv_title_fans))
                        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_recommend))
                    }
                    2 -> {
                        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_follow))
                        XYStyleUtils.setunSelect(findViewById<TextView>(R.id.tv_title_fans))
                        XYStyleUtils.setSelect(findViewById<TextView>(R.id.tv_title_recommend))
                    }
                }
            }

        })

        // The adapter is set before currentItem because the pages must exist first; ViewPager
        // clamps an out-of-range extra, so for example 5 gives page 2.
        findViewById<ViewPager>(R.id.viewpager)?.adapter = adapter
        findViewById<ViewPager>(R.id.viewpager)?.currentItem = currentItem
    }

    override fun onClick(v: View?) {
        // The clicked view is compared against fresh lookups of each header; any other view is
        // ignored.
        if (v == findViewById<RelativeLayout>(R.id.rl_title_follow)) {
            findViewById<ViewPager>(R.id.viewpager)?.currentItem = 0
        } else if (v == findViewById<RelativeLayout>(R.id.rl_title_fans)) {
            findViewById<ViewPager>(R.id.viewpager)?.currentItem = 1
        } else if (v == findViewById<RelativeLayout>(R.id.rl_title_recommend)) {
            findViewById<ViewPager>(R.id.viewpager)?.currentItem = 2
        }
    }

    /**
     * Returns the pre-built instances from fragments by position instead of creating new ones in
     * getItem.
     */
    inner class MyAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            return  fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * 此方法可用来显示tab上的名字
         */
        override fun getPageTitle(position: Int): CharSequence? {
            // Every position other than 0 or 1 gets "好友".
            return if (position==0) "关注" else if (position==1) "粉丝" else "好友"
        }

    }




}
