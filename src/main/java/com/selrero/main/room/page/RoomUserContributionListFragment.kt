/*
 * Shows a paged list of users for one room in a RecyclerView with pull-to-refresh, load-more, a
 * loading indicator and an empty state. onCreateView reads the arguments and builds the view once,
 * then init wires the list and refresh listener and starts the first loadData. loadData asks
 * RoomModel for page mPage of the room's list and appends the results to mList, which the adapter
 * shares. mPage advances only when a page comes back non-empty. showLoading, hideLoading and
 * showEmptyView switch between the loading indicator, the refresh state and the default layout.
 */
package com.selrero.main.room.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.BaseFragment
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.room.adapter.RoomBottomUserContributionAdatper
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil

class RoomUserContributionListFragment : BaseFragment() {

    private var adapter: RoomBottomUserContributionAdatper? = null

    private var mContext: Context? = null

    private var targetId: String? = null

    private var isMe = false

    private var mRoomBean: RoomBean? = null

    private var mView: View? = null

    private var requestEnd = true

    /**
     * The adapter holds this same list, so changes to it show up after notifyDataSetChanged.
     */
    private val mList = arrayListOf<UserBean>()

    private var mRelationType = "1"

    /**
     * The next page to request; it starts at 1 and grows only after a page returns at least one
     * item.
     */
    private var mPage: Int = 1//列表页码

    private var mRole: Int? = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init later uses mContext!!, which relies on onCreate running before onCreateView, as the
        // fragment lifecycle does.
        mContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is kept in mView, so the arguments are read and init runs only the first time;
        // later calls return the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_room_user_contribution, container, false)
            mRelationType = arguments?.getString("key_relation_type") ?: "1"
            targetId = arguments?.getString("user_id")
            isMe = UserBean.get().isMe(targetId)

            // Bundle.getInt returns 0 for a missing key, so mRole is 0 rather than the default 2
            // when arguments exist without "room_role".
            mRole = arguments?.getInt("room_role")
            var mRoombeanJson = arguments?.getString("room_bean")
            mRoomBean = XYGsonUtil.getGson().fromJson(mRoombeanJson, RoomBean::class.java)

            L.v(TAG, "RoomUserContributionListFragment => rolr: $mRole      roombean: ${mRoomBean?.toJson()}")
            init()
        }
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun init() {

        val layoutManager2 = LinearLayoutManager(mContext)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager2

        adapter =
            RoomBottomUserContributionAdatper(mContext!!, layoutInflater, mRelationType, mList)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter


        mView?.findViewById<RefreshLayout>(R.id.refreshView)
            ?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Resetting to page 1 makes the next non-empty result replace the list instead
                    // of appending to it.
                    mPage = 1
                    loadData()
                }

                override fun onLoadMore() {
                    loadData()
                }
            })

        val itemAnimator = mView?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator
        // With change animations off, rows that notifyDataSetChanged rebinds are not cross-faded.
        if (itemAnimator is DefaultItemAnimator) itemAnimator.supportsChangeAnimations = false

        loadData()
    }

    private fun loadData() {
        showLoading()
        RoomModel.getRoomRequestList(
            mRoomBean?.id, mPage
        ) { list ->
            if ((list?.size ?: 0) > 0) {//刷新
                if (mPage == 1) {
                    mList.clear()
                }
                mPage++
                hideLoading()
                mList.addAll(list!!)
                adapter?.notifyDataSetChanged()
            } else {//加载失败或者无数据
                // A null or empty first page counts as an empty list. On later pages the rows
                // already shown stay in place.
                if (mPage == 1 && (list?.size ?: 0) <= 0) {
                    showEmptyView()
                } else {//加载失败 | 加载更多
                    hideLoading()
                }
            }

        }
    }

    fun showLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.show()
        // Hiding the default layout here clears any empty state left by an earlier load.
        mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.visibility = View.GONE
    }

    fun hideLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.hide()
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }

    fun showEmptyView() {
        requestEnd = true
        // requestEnd is set before this check, but the views stay untouched if the activity is no
        // longer valid.
        if (!XYContextUtils.isActivityValid(context)) return
        hideLoading()
        mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.visibility = View.VISIBLE
        // The wording depends on whether the list belongs to the current user and on the relation
        // type. A type other than "1" or "2" keeps whatever title and description the layout
        // already had.
        if (isMe) {
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.showButton(View.GONE)
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)
                ?.setIcon(R.drawable.icon_default_friend)
            when(mRelationType){
                "1"->{
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无关注")
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("快去关注吧")
                }
                "2"->{
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无粉丝")
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有人关注你哦～")
                }
            }
        } else {
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.showButton(View.GONE)
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)
                ?.setIcon(R.drawable.icon_default_friend)
            when(mRelationType){
                "1"->{
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无关注")
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有关注的人～")
                }
                "2"->{
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无粉丝")
                    mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有人关注TA哦～")
                }
            }
        }
    }

}
