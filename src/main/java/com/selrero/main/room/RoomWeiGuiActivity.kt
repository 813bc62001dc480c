/*
 * Shows a paged list of rooms in a RecyclerView, along with a single follow toggle button.
 * onCreate builds the layout and calls init, which wires the adapter to the shared list and the
 * refresh control, then requests page 1. loadData uses requestEnd so that only one request runs at
 * a time. It asks RoomModel for a page, then appends the result to the list and advances mPage.
 * setRequestComplete clears that guard and stops the refresh animation. follow picks one of two
 * RecordModel calls from the user's liked flag and restyles the button on success.
 */
package com.selrero.main.room

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.homepage.adapter.HomeRoomAdapter
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.model.RecordModel
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStyleUtils
import com.selrero.utils.XYToastUtil
import kotlinx.android.synthetic.main.activity_room_wei_gui.*

class RoomWeiGuiActivity : BaseActivity() {

    private var TAG = "RoomWeiGuiActivity"
    private lateinit var mContext : Context

    private val list = ArrayList<RoomBean>()
    private lateinit var adapter: HomeRoomAdapter
    // Next page to request. It starts at 1 and goes up by one after each non-empty result, so once
    // page 1 returns rooms, load-more asks for page 2.
    private var mPage = 1
    // True when no room request is in flight; loadData will not start another until
    // setRequestComplete sets it back.
    private var requestEnd = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.initStartFullBar(window)
        setContentView(R.layout.activity_room_wei_gui)
        UiUtils.initWindowTheme(this, window,rl_root)
        mContext = this
        init()
        loadData(1,true)
    }

    private fun init(){
        // The button acts on whatever UserBean.get() returns at click time, not on a user stored
        // in this activity.
        findViewById<TextView?>(R.id.btn_follow)?.setOnClickListener{follow(UserBean.get())}
        val layoutManager = LinearLayoutManager(mContext)
        recyclerview?.itemAnimator = DefaultItemAnimator()
        recyclerview?.layoutManager = layoutManager
        adapter = HomeRoomAdapter(mContext, list)
        recyclerview!!.adapter = adapter
        // Pull-to-refresh is turned off, so only onLoadMore is expected to reach loadData through
        // this listener.
        refreshView!!.setRefreshEnable(false)
        refreshView!!.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                loadData(mPage, false)
            }
            override fun onRefresh() {
                loadData(1,true)
            }
        })
        // Change animations are turned off so notifyDataSetChanged redraws rows without the
        // default cross-fade.
        val itemAnimator = recyclerview!!.itemAnimator
        (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
    }

    fun loadData(page: Int, showLoading: Boolean) {
        mPage = page
        // A call made while a request is pending returns here without fetching.
        if (!requestEnd) {
            return
        }
        requestEnd = false
        // The callback's list parameter shadows the field, so the field is reached as this.list. A
        // null or empty result takes the else branch.
        RoomModel.getRoomList(mPage){list->
            if (list?.size?:0>0) {
                // The guard is cleared before the validity check, so a finished activity does not
                // leave later loads blocked.
                setRequestComplete()
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return@getRoomList
                } else {
                    // Page 1 replaces the contents; later pages are appended after the rows
                    // already shown.
                    if (mPage == 1) {
                        this.list.clear()
                    }
                    list?.let {
                        this.list.addAll(it)
                        adapter.notifyDataSetChanged()
                        mPage++
                    }
                    findViewById<TextView>(R.id.tv_rooms).visibility = View.GONE
                }
            } else {
                // On an empty or null page the shown rooms stay and mPage is not advanced, so the
                // next load-more asks for the same page again.
                setRequestComplete()
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return@getRoomList
                } else {
                    findViewById<TextView>(R.id.tv_rooms).visibility = View.GONE
                }
            }
        }
    }

    private fun setRequestComplete() {
        requestEnd = true
        findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }

    /**
     * 关注
     */
    fun follow(user: UserBean?){
        // When liked is true the cancel call runs; otherwise, including a null user, the follow
        // call runs with the tag "follow_list".
        if(user?.liked == true){// 取关
            RecordModel.cancelFollow(user?.uuid){
                if(it!=null){
                    XYToastUtil.show("取消成功")
                    // The liked flag on the shared user object flips only on a non-null result, so
                    // the next click picks the opposite call.
                    user?.liked = false
                    findViewById<TextView?>(R.id.btn_follow)?.text = "关注"
                    XYStyleUtils.setRoomFollowUnSelect(findViewById<TextView?>(R.id.btn_follow))
                }else{
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }else{
            RecordModel.followOrLikeOneOrCreateChat(user?.uuid,"follow_list"){
                if(it!=null){
                    XYToastUtil.show("关注成功")
                    user?.liked = true
                    findViewById<TextView?>(R.id.btn_follow)?.text = "已关注"
                    XYStyleUtils.setRoomFollowSelect(findViewById<TextView?>(R.id.btn_follow))
                }else{
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }
    }
}
