/*
 * Shows one paged list of relation entries for the relation type passed in arguments, inside a
 * RecyclerView wrapped by a RefreshLayout. onCreateView inflates the layout once, reads the
 * arguments and calls init, which wires the adapter and refresh callbacks and then starts the
 * first loadData. loadData asks UserModel.getRelations for page mPage; a non-empty result replaces
 * mList on page 1 or appends to it, advances mPage and notifies the adapter. An empty first page
 * instead shows an empty layout whose texts depend on isMe and the relation type.
 */
package com.selrero.main.memberinfo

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
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.memberinfo.adapter.MemberFollowAndFansAdapter
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.XYContextUtils

class MemberFollowAndFansFragment : BaseFragment() {

    /**
     * Set to the host activity in onCreate; init dereferences it with !!, so init must run after
     * onCreate.
     */
    private var mContext: Context? = null
    private var mView: View? = null
    private val mList = ArrayList<RelationBean>()
    private var adapter: MemberFollowAndFansAdapter? = null
    private var mRelationType = "1" //1 关注 2 粉丝 3 好友
    private var requestEnd = true // 请求是否为最后一条数据
    private var targetId: String? = null // 查看的用户Id
    private var isMe = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached, so later onCreateView calls return the same view and do not
        // re-read arguments, re-init or reload.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_member_follow_and_fans, container, false)
            // Falls back to "1" when the argument is absent.
            mRelationType = arguments?.getString("key_relation_type")
                ?: "1"
            targetId = arguments?.getString("user_id")
            // Only used to pick the empty-state description wording.
            isMe = UserBean.get().isMe(targetId)
            init()
        }
        // This runs on every onCreateView call; getInt yields 0 when "fragment_type" is absent.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(mContext)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        adapter = MemberFollowAndFansAdapter(mContext!!, layoutInflater, mRelationType, mList)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        val refreshLayout = mView?.findViewById<RefreshLayout>(R.id.refreshView)
        refreshLayout?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 1 makes the next non-empty response clear mList instead of
                // appending.
                mPage = 1
                loadData()
            }

            // Requests mPage as already advanced by the last non-empty load.
            override fun onLoadMore() {
                loadData()
            }

        })

        (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations =
            false
        //取消recycleView的刷新动画

        loadData()
    }

    /**
     * Next page to request; starts at 1 and increments only after a non-empty response.
     */
    private var mPage: Int = 1
    private fun loadData() {

        showLoading()
        // Example: mPage=1 and 10 items arrive, so mList is cleared, mPage becomes 2 and 10 rows
        // show; a later load-more that returns an empty list takes the last branch, only hiding
        // loading, and mPage stays 2.
        UserModel.getRelations(mPage, mRelationType) { list ->
            if (list?.size ?: 0 > 0) {
                if (mPage == 1) {

                    mList.clear()
                }
                mPage++
                hideLoading()
                mList.addAll(list!!)

                adapter?.notifyDataSetChanged()

            } else if (mPage == 1 && list?.size ?: 0 <= 0) {
                mList.clear()
                adapter?.notifyDataSetChanged()
                // showEmptyView also hides the loading indicator, unless its activity check
                // returns early.
                showEmptyView()
            } else {
                hideLoading()
            }
        }
    }

    fun showLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.show()

        // Hiding the empty layout keeps an earlier empty state from covering newly loaded rows.
        mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.visibility =
            View.GONE
    }

    /**
     * 隐藏loading
     */
    fun hideLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.hide()
        // Stops both the refresh and the load-more indicators, whichever one started the load.
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()

    }

    /**
     * 显示空页面
     */
    fun showEmptyView() {
        requestEnd = true
        // When XYContextUtils.isActivityValid reports false for context, returns before hiding
        // loading or showing the empty layout.
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }
        hideLoading()
        mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.visibility =
            View.VISIBLE

        // Both branches hide the button and set the same icon; only the descriptions differ, and
        // types other than "1" and "2" keep whatever title and description the layout already had.
        if (isMe) {
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.showButton(View.GONE)
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setIcon(R.drawable.icon_default_friend)
            if (mRelationType == "1") {
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无关注")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("快去关注吧")
            } else if (mRelationType == "2") {
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无粉丝")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有人关注你哦～")
            }

        } else {
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.showButton(View.GONE)
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setIcon(R.drawable.icon_default_friend)
            if (mRelationType == "1") {
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无关注")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有关注的人～")
            } else if (mRelationType == "2") {
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无粉丝")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有人关注TA哦～")
            }

        }

    }
}
