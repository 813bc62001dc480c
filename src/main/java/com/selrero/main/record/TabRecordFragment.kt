/*
 * Hosts two record lists in a ViewPager, with a RecordFriendFragment at page 0 and a
 * RecordFragment at page 1, and keeps the header titles styled to match the page shown. Tapping a
 * header sets the pager page. The page-change listener then restyles the titles and stores the
 * page in mIndex, and refreshData reads mIndex to decide whether to post a refresh event. The
 * fragment registers with EventBus and a keyboard listener when it is set up and releases both in
 * onDestroy. An EventJustCreateRecord switches the pager to page 1.
 */
package com.selrero.main.record

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.event.EventTabRecordRefreshData
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.bean.EventJustCreateRecord
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStyleUtils
import com.selrero.utils.XYUtils

import java.util.ArrayList

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import org.greenrobot.eventbus.Subscribe

/**
 * 记录tab
 */
class TabRecordFragment : Fragment() {

    private var mView: View? = null
    private var mUser: UserBean? = null
    /**
     * The order of this list sets the pager positions, and MyAdapter serves these same instances.
     */
    private var fragments = ArrayList<Fragment>()
    private var recordFragment: RecordFragment? = null
    private var likeRecordFragment: RecordFriendFragment? = null
    /**
     * Mirrors the pager's current page; it starts at 1 to match the initial currentItem.
     */
    private var mIndex = 0
    private var mContext: Context? = null
    private var unregistrar: Unregistrar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView casts this to Activity for the keyboard listener, so it must be set before the
        // view is created.
        mContext = activity
        // This registration is paired with the unregister in onDestroy.
        XYEventBusUtil.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView appends to fragments, so inflating only once keeps the pager at two pages
        // instead of adding duplicates.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_main_record, container, false)
            initView()
            initListener()
        }
        return mView
    }

    private fun initView() {
        mUser = UserBean.get()
        likeRecordFragment = RecordFriendFragment()
        val bundle = Bundle()
        // This is the same "fragment_type" key that RecordMemberFragment stores as its view tag.
        bundle.putInt("fragment_type", 0)
        likeRecordFragment?.arguments = bundle

        recordFragment = RecordFragment()
        val bundle2 = Bundle()
        bundle2.putInt("fragment_type", 1)
        recordFragment?.arguments = bundle2

        fragments.add(likeRecordFragment!!)
        fragments.add(recordFragment!!)

        //创建适配器
        val mAdapter = MyAdapter(childFragmentManager)
        //设置适配器
        mView?.findViewById<ViewPager>(ViewIds.viewPage)?.adapter = mAdapter
        // The page-change listener is added only after currentItem is set, so it never fires for
        // this first page; the titles are styled by hand to match.
        mView?.findViewById<ViewPager>(ViewIds.viewPage)?.currentItem = 1
        mIndex = 1
        XYStyleUtils.setHomePageSelect(mView?.findViewById(ViewIds.tv_title_recommend), mView?.findViewById(ViewIds.tv_title_line_right))
        XYStyleUtils.setHomePageUnSelect(mView?.findViewById(ViewIds.tv_title_follow), mView?.findViewById(ViewIds.tv_title_line_left))
        mView?.findViewById<ViewPager>(ViewIds.viewPage)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Page 0 selects the follow title with the left line, and page 1 selects the
                // recommend title with the right line.
                when (position) {
                    0 -> {
                        mIndex = 0
                        XYStyleUtils.setHomePageSelect(mView?.findViewById(ViewIds.tv_title_follow), mView?.findViewById(ViewIds.tv_title_line_left))
                        XYStyleUtils.setHomePageUnSelect(mView?.findViewById(ViewIds.tv_title_recommend), mView?.findViewById(ViewIds.tv_title_line_right))
                    }
                    1 -> {
                        mIndex = 1
                        XYStyleUtils.setHomePageUnSelect(mView!!.findViewById(ViewIds.tv_title_follow), mView?.findViewById(ViewIds.tv_title_line_left))
                        XYStyleUtils.setHomePageSelect(mView!!.findViewById(ViewIds.tv_title_recommend), mView?.findViewById(ViewIds.tv_title_line_right))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        //添加监听器
        mView?.findViewById<ImageView>(ViewIds.image_publish_record)?.setOnClickListener {
            // Any video is released before the create-record screen opens.
            XYUtils.releaseVideo()
            JumpUtil.gotoCreateRecordActivity()
        }

        // The returned Unregistrar is kept so that onDestroy can remove the listener.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(mContext as Activity) { isOpen -> }
    }

    private fun initListener() {
        // Setting currentItem fires onPageSelected, which updates mIndex and the title styles.
        mView?.findViewById<LinearLayout>(ViewIds.ll_friend)?.setOnClickListener { mView?.findViewById<ViewPager>(ViewIds.viewPage)?.currentItem = 0 }
        mView?.findViewById<LinearLayout>(ViewIds.ll_recommend)?.setOnClickListener { mView?.findViewById<ViewPager>(ViewIds.viewPage)?.currentItem = 1 }
        mView?.findViewById<ImageView>(ViewIds.image_notify)?.setOnClickListener { JumpUtil.gotoNotifyPage() }
    }

    /** 刷新老的数据  */
    fun refreshData() {
        // Only page 1 posts EventTabRecordRefreshData; page 0 does nothing.
        when (mIndex) {
            0 -> {
            }
            1 -> {
                XYEventBusUtil.post(EventTabRecordRefreshData())
            }
        }
    }

    @Subscribe
    fun createRecordEvent(record: EventJustCreateRecord) {
        // If page 1 is already shown, nothing changes and onPageSelected does not fire.
        mView?.findViewById<ViewPager>(ViewIds.viewPage)?.currentItem = 1
    }

    /**
     * getItem returns the instances built in initView instead of creating new ones, and every
     * position other than 0 gets the second title.
     */
    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "关注" else "推荐"
        }
    }

    override fun onResume() {
        super.onResume()
        // The user is read again on each resume.
        mUser = UserBean.get()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        XYEventBusUtil.unregister(this)
        // Removes the keyboard listener registered in initView.
        unregistrar?.unregister()
    }
}
