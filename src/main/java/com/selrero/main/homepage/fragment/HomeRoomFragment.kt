/*
 * Lists rooms page by page in a RecyclerView with pull-to-refresh and load-more, inflating its
 * view once and reusing it afterwards. loadData is the single loader: a requestEnd flag drops
 * calls while one is pending, mPage holds the next page, and RoomModel's callback either appends
 * rooms or handles an empty or null result. After each result showNoDataView resets the guard,
 * hides loading and shows an empty-state layout when the list has no rooms. Header taps open the
 * room start screen, gated on audio permission, or GoheadActivity.
 */
package com.selrero.main.homepage.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.BaseFragment
import com.selrero.base.event.EventTabHomeRecomendRefreshData
import com.selrero.main.homepage.adapter.HomeRoomAdapter
import com.selrero.main.login.GoheadActivity
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYPermissionUtil
import com.selrero.utils.XYToastUtil

import org.greenrobot.eventbus.Subscribe

class HomeRoomFragment : BaseFragment() {

    private var mContext: Context? = null
    private var mView: View? = null
    private val list = arrayListOf<RoomBean>()
    /**
     * Next page to load; set at the start of loadData and raised by one after a non-empty result.
     */
    private var mPage = 1
    private var adapter: HomeRoomAdapter? = null
    /**
     * True while no room request is pending; loadData returns at once when it is false.
     */
    private var requestEnd = true
    /**
     * Counts taps on the start-room image, whether or not the permission check passed.
     */
    var count=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        // Registered once per instance here, while onDestroyView unregisters.
        XYEventBusUtil.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates, wires the views and loads page 1; later calls return the
        // cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_homepage_room, container, false)
            init()
            loadData(1, true)
        }

        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun init() {
        // With audio permission as reported by XYPermissionUtil this opens the room start screen
        // through JumpUtil; otherwise a toast asks for the microphone permission.
        mView!!.findViewById<ImageView>(R.id.image_start_room)?.setOnClickListener {
            if (!XYPermissionUtil.hasAudioPermission(mContext, null)) {
                XYToastUtil.show("请开启麦克风权限")
            } else {
                JumpUtil.gotoRoomStartActivity(mContext)
            }
            count++
        }
        mView!!.findViewById<LinearLayout>(R.id.ll_title_follow).setOnClickListener {
            val intent = Intent(mContext, GoheadActivity::class.java)
            mContext?.startActivity(intent)
        }
        val manager = LinearLayoutManager(mContext)
        mView!!.findViewById<RecyclerView>(R.id.recyclerview)?.itemAnimator = DefaultItemAnimator()
        mView!!.findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager = manager
        adapter = HomeRoomAdapter(mContext!!, list)
        mView!!.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData(1, true)
            }

            // Passes mPage, which already points one past the last page that returned rooms.
            override fun onLoadMore() {
                loadData(mPage, false)
            }
        })
        val itemAnimator = mView!!.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    /**
     * Reloads page 1 without showing the loading indicator.
     */
    fun getDataWithRefresh() {
        loadData(1, false)
    }

    @Subscribe
    fun refreshData(event: EventTabHomeRecomendRefreshData) {
    }

    /**
     * Requests rooms for one page; both result branches end in showNoDataView, which resets the
     * guard and the indicators.
     */
    fun loadData(page: Int, showLoading: Boolean) {
        // Ignore the call while a previous request is still running
        if (!requestEnd) {
            return
        }
        mPage = page
        if (mView == null) {
            return
        }
        requestEnd = false
        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.loading).show()
        }
        // A non-empty list takes the append branch; an empty or null list takes the other.
        RoomModel.getRoomList(page) { rooms ->
            if ((rooms?.size?:0) > 0) {
                setRequestComplete()
                if (!XYContextUtils.isActivityValid(context)) {
                    return@getRoomList
                }
                // mPage still equals the requested page here, so a page-1 result replaces the old
                // rooms.
                if (mPage == 1) {
                    list.clear()
                }
                rooms?.let {
                    list.addAll(it)
                    // Example: page 1 with 10 rooms leaves 10 rows and mPage 2, and the next
                    // load-more requests page 2.
                    mPage++
                }
                adapter!!.notifyDataSetChanged()
                showNoDataView()
            } else {
                // This branch resets the guard only through showNoDataView, after the context
                // check.
                if (!XYContextUtils.isActivityValid(context)) {
                    return@getRoomList
                }
                // Only an empty page-1 result clears the list; null keeps the old rooms, and mPage
                // stays put so load-more asks for the same page again.
                if (mPage == 1 && rooms != null) {
                    list.clear()
                    adapter!!.notifyDataSetChanged()
                }
                showNoDataView()
            }
        }
    }

    /**
     * Called after every handled result; it repeats setRequestComplete so the empty branch also
     * releases the guard.
     */
    private fun showNoDataView() {
        setRequestComplete()
        mView!!.findViewById<Loading>(R.id.loading).hide()
        val visibleCount = list.size
        val defaultLayout = mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)
        // Example: a load-more returning nothing after 10 rooms keeps the default layout hidden,
        // since the list still holds 10.
        if (visibleCount > 0) {
            defaultLayout?.visibility = View.GONE
        } else {
            defaultLayout?.visibility = View.VISIBLE
            defaultLayout?.setTitle("还没有人开播~")
            defaultLayout?.setDesc("您可以优先开播，开启交友之旅~")
            defaultLayout?.showButton(View.GONE)
            // The button, passed View.GONE through showButton, reloads page 1 with the loading
            // indicator when clicked.
            defaultLayout?.getButton()?.setOnClickListener {
                loadData(1,true)
            }
        }

    }

    /**
     * Marks the request done and stops the refresh, load-more and loading animations.
     */
    private fun setRequestComplete() {
        requestEnd = true
        mView!!.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
        mView!!.findViewById<Loading>(R.id.loading).hide()
    }

    override fun onDestroyView() {
        XYEventBusUtil.unregister(this)
        super.onDestroyView()
    }
}
