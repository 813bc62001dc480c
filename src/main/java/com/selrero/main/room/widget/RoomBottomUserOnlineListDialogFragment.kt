/*
 * DialogFragment with two swipeable pages, online users and today's contribution list, plus two
 * header tabs kept in step with the pager. onCreate reads the role and room bean from the
 * arguments. onCreateView inflates the view once and runs init, which builds both child fragments
 * with the same role, user id and room bean. onStart styles the window and dims the activity, and
 * onDestroyView undoes the dimming. Header clicks move the pager, and each page change restyles
 * the headers, so the two stay in sync in both directions.
 */
package com.selrero.main.room.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selrero.R
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.page.RoomUserContributionListFragment
import com.selrero.main.room.page.RoomUserOnlineFragment
import com.selrero.utils.L
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStyleUtils

/**
 * 房间在线列表dialog
 */
class RoomBottomUserOnlineListDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Holds the hosting activity, captured in onCreate. It is used only for the alpha changes.
     */
    private var mContext: Context? = null
    private var mCallBack: CommonDlgCallback? = null

    /**
     * Cached root view. onCreateView inflates and runs init only while this is null, so the two
     * fragments are added to the list only once.
     */
    private var mView: View? = null
    private var TAG = "RoomBottomUserOnlineListDialogFragment"
    private val fragments = ArrayList<Fragment>()
    /**
     * Passed as "user_id" to both pages. Nothing in this class changes it.
     */
    private var targetId = "123456"
    /**
     * Role used when no arguments bundle is present. It is forwarded to both pages as "room_role".
     */
    private var mRole = 2

    /**
     * Starting page index. It stays 0 here, which matches the header styling set by hand in init.
     */
    private var currentItem: Int = 0
    private var mRoomBean: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key. So the default 2 applies only when arguments
        // itself is null, not when the bundle lacks "room_role".
        mRole = arguments?.getInt("room_role") ?: 2
        mRoomBean = arguments?.getString("room_bean")
        L.v(TAG,"RoomBottomUserOnlineListDialogFragment => rolr: $mRole      roombean: $mRoomBean")
        // Must be set before onStart, because initWindow uses it for the alpha change.
        mContext = activity
    }

    override fun onStart() {
        super.onStart()
        // Window styling runs in onStart because the dialog and its window exist by then. It runs
        // again on every restart, setting the alpha to 0.5 again.
        initWindow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == mView) {
            // Inflated with a null parent, so the layout's root params are dropped. The window
            // size comes from setLayout in initWindow.
            mView = inflater.inflate(R.layout.dialog_room_bottom_user_online_list, null)
            init()
        }
        return mView
    }

    private fun initWindow() {
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext as Activity, 0.5f)
        }
        //初始化显示效果
        dialog?.window?.let { dialogWindow ->
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setWindowAnimations(R.style.bottom_in_out_dialog_anim)
            // Full width, with height wrapping the content.
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogWindow.setBackgroundDrawableResource(R.drawable.shape_top_circle_white_bg)
        }
    }

    private fun init() {
        mView!!.findViewById<RelativeLayout>(R.id.rl_title_follow)?.setOnClickListener(this)
        mView!!.findViewById<RelativeLayout>(R.id.rl_title_fans)?.setOnClickListener(this)

        // Add order sets page order: index 0 is the online list and index 1 the contribution list.
        // onPageSelected, onClick and getPageTitle all rely on this order.
        val onlineFragment = RoomUserOnlineFragment()
        val bundle = Bundle()
        // fragment_type 0 versus 1 and key_relation_type "1" versus "2" are what tell the two
        // pages' argument bundles apart.
        bundle.putInt("fragment_type", 0)
        bundle.putString("key_relation_type", "1")
        bundle.putInt("room_role", mRole)
        bundle.putString("user_id", targetId)
        bundle.putString("room_bean", mRoomBean)
        onlineFragment.arguments = bundle
        val contributionFragment = RoomUserContributionListFragment()
        val contributionBundle = Bundle()
        contributionBundle.putInt("fragment_type", 1)
        contributionBundle.putString("key_relation_type", "2")
        contributionBundle.putString("user_id", targetId)
        contributionBundle.putInt("room_role", mRole)
        contributionBundle.putString("room_bean", mRoomBean)
        contributionFragment.arguments = contributionBundle

        fragments.add(onlineFragment)
        fragments.add(contributionFragment)
        // childFragmentManager ties the pages to this dialog's lifecycle rather than the
        // activity's.
        val adapter = MyAdapter(childFragmentManager)

        // Setting a new pager to page 0 does not fire onPageSelected, so the initial header styles
        // are set here by hand.
        XYStyleUtils.setSelect(mView?.findViewById(R.id.tv_title_follow))
        XYStyleUtils.setunSelect(mView?.findViewById(R.id.tv_title_fans))

        mView?.findViewById<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        XYStyleUtils.setSelect(mView?.findViewById(R.id.tv_title_follow))
                        XYStyleUtils.setunSelect(mView?.findViewById(R.id.tv_title_fans))
                    }
                    1 -> {
                        XYStyleUtils.setunSelect(mView?.findViewById(R.id.tv_title_follow))
                        XYStyleUtils.setSelect(mView?.findViewById(R.id.tv_title_fans))
                    }

                }
            }

        }
        )
        mView?.findViewById<ViewPager>(R.id.viewpager)?.adapter = adapter
        mView?.findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(currentItem)
    }

    override fun onClick(v: View?) {
        when (v) {
            // Each header is matched by looking it up again and comparing it with the clicked
            // view.
            mView?.findViewById<RelativeLayout>(R.id.rl_title_follow) -> {
                mView?.findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(0)
            }
            mView?.findViewById<RelativeLayout>(R.id.rl_title_fans) -> {
                mView?.findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(1)
            }
        }
    }

    fun setCallback(callback: CommonDlgCallback): RoomBottomUserOnlineListDialogFragment {
        mCallBack = callback
        return this@RoomBottomUserOnlineListDialogFragment
    }


    /**
     * Restores the alpha whenever the view is torn down, not only on dismiss.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mContext is Activity) {
            UiUtils.setBackgroundAlpha(mContext as Activity, 1.0f)
        }
    }

    /**
     * Inner class, so it returns the dialog's pre-built fragment instances instead of creating new
     * ones.
     */
    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {

            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Any position other than 0 gets the contribution title.
            return if (position == 0) "在线用户" else "今日贡献榜"
        }
    }


    interface CommonDlgCallback {
        fun onSubmit(listDialogFragment: RoomBottomUserOnlineListDialogFragment)

        fun onClose(listDialogFragment: RoomBottomUserOnlineListDialogFragment)

        fun onChoose(roomMoreBean: RoomMoreBean)
    }

}
