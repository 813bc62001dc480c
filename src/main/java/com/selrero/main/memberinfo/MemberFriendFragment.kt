/*
 * Shows a paged list of relation entries fetched through UserModel.getRelations for the relation
 * type passed in the arguments, with pull-to-refresh and load-more. The view is inflated and set
 * up once and cached in mView; init wires the RecyclerView to an adapter that shares mList, then
 * requests page 1. Each loadData call shows the loading view, and its callback either fills the
 * list, shows the empty view, or only stops the loading indicators. mPage holds the next page to
 * ask for and only advances after a non-empty page.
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
import com.selrero.main.memberinfo.adapter.MemberFriendAdapter
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils
import com.selrero.utils.XYContextUtils

class MemberFriendFragment : BaseFragment() {

    private var mContext: Context? = null
    private var requestEnd = true
    private val mList = ArrayList<RelationBean>()
    private var adapter: MemberFriendAdapter? = null
    private var targetId: String? = null
    private var mRelationType: String? = "1"
    private var isMe: Boolean = false
    private var mPage: Int = 1
    private var mView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Because the view is kept, a later onCreateView returns the same view, list and page
        // counter without reading arguments again or reloading.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_member_friend, container, false)
            mRelationType = arguments?.getString("key_relation_type")?:"1"
            targetId = arguments?.getString("user_id")
            isMe = UserBean.get().isMe(targetId)
            init()
        }
        // The tag is set on every call, including when the cached view is returned.
        mView?.setTag(arguments?.getInt("fragment_type"))
        return mView
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(mContext)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        // The adapter holds mList itself, so every change to mList must be followed by
        // notifyDataSetChanged.
        adapter = MemberFriendAdapter(mContext!!, mList)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener{
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                // Resetting to page 1 makes the next non-empty result replace the list instead of
                // being appended.
                mPage = 1
                loadData()
            }
        })
        (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as? DefaultItemAnimator)?.apply {
            supportsChangeAnimations = false
        }
        loadData()
    }

    private fun loadData() {
        showLoading()
        UserModel.getRelations(mPage, mRelationType) {
            // For example, page 1 returning 10 items clears the list, sets mPage to 2 and shows
            // those 10; a later load-more returning nothing leaves mPage at 2 and only hides the
            // loading indicators.
            if (it?.size?:0 > 0) {
                if (mPage == 1)
                    mList.clear()
                mPage++
                hideLoading()
                mList.addAll(it!!)
                adapter?.notifyDataSetChanged()
            } else if (mPage == 1 && it?.size?:0 <= 0) {
                mList.clear()
                adapter?.notifyDataSetChanged()
                // The loading indicator is hidden inside showEmptyView, and only while the
                // activity is still valid.
                showEmptyView()
            } else {
                hideLoading()
            }
        }
    }

    private fun showList(data: List<RelationBean>?) {
        if (adapter == null) {
            mList.addAll(data!!)
        }
    }

    fun showLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.show()
        // Hiding the default layout removes any empty view left by an earlier load.
        mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.visibility = View.GONE
    }

    fun hideLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.hide()
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }

    fun showEmptyView() {
        requestEnd = true;
        if (!XYContextUtils.isActivityValid(context)) {
            return;
        }
        hideLoading()
        UiUtils.setEmptyView(mView?.findViewById(R.id.default_layout), R.drawable.icon_default_friend, "暂无好友", "相互关注可以成为好友");
    }

}
