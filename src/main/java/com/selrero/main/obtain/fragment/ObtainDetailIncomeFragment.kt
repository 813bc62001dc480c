/*
 * Shows a paged, pull-to-refresh list of rows fetched with ObtainModel.getInComeList. onCreateView
 * inflates the layout once and calls init. init wires the RecyclerView, the adapter and the
 * refresh listener, then loads the first page. Every fetch goes through loadData: it shows the
 * spinner, and its callback either appends rows and advances mPage, or shows the empty layout when
 * page 1 comes back empty. The adapter shares mList, so changes to that list show up after
 * notifyDataSetChanged.
 */
package com.selrero.main.obtain.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.BaseFragment
import com.selrero.main.obtain.adapter.ObtainDetailIncomeAdapter
import com.selrero.main.obtain.bean.ObtainIncomeListBean
import com.selrero.main.obtain.model.ObtainModel
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.XYContextUtils

class ObtainDetailIncomeFragment:BaseFragment() {

    private var mContext: Context?=null
    private var mView: View? = null
    private var adapter: ObtainDetailIncomeAdapter? = null
    /**
     * Next page to request, starting at 1. It rises only when a reply brings rows, so an empty
     * page is asked for again on the next load-more.
     */
    private var mPage = 1
    private var requestEnd = true
    /**
     * Handed to the adapter in init and only changed in place, never replaced, so the adapter
     * always reads this same list.
     */
    private val mList  = ArrayList<ObtainIncomeListBean>()
    /**
     * Read from key_relation_type with "1" as the default. Only showEmptyView reads it, picking
     * texts for "1" or "2"; any other value leaves the title and description as they were.
     */
    private var mRelationType = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is cached in mView. When the view is recreated, the same view is returned, so
        // init and its first load run once per fragment instance.
        if (mView == null) {
            this.mView = inflater.inflate(R.layout.fragment_obtain_left_income, container, false)
            mRelationType = arguments?.getString("key_relation_type") ?: "1"

            init()
        }
        // Reapplied on every call. It becomes null when there are no arguments, and 0 when
        // fragment_type is absent, since that is Bundle.getInt's default.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun init(){
        val manager = LinearLayoutManager(mContext)
        mView?.findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = manager
        // mContext!! relies on onCreate having stored a non-null activity. onCreate runs before
        // onCreateView in the fragment lifecycle.
        adapter = ObtainDetailIncomeAdapter(mContext!!,mList)
        mView?.findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = adapter
        // Load-more requests the page mPage points at; refresh starts again from page 1.
        mView?.findViewById<RefreshLayout>(ViewIds.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener{
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                mPage = 1
                loadData()
            }
        })
        // The as? cast gives null for any other animator type, and the setting is then skipped.
        val defaultItemAnimator: DefaultItemAnimator? = mView?.findViewById<RecyclerView>(ViewIds.recyclerView)?.itemAnimator as? DefaultItemAnimator
        defaultItemAnimator?.supportsChangeAnimations = false
        loadData()
    }

    private fun loadData(){
        showLoading()
        // Trace: page 1 returns 10 rows, so mList is cleared, refilled, and mPage becomes 2. A
        // later empty reply for page 2 only stops the indicators and leaves mPage at 2. A null
        // reply counts as zero rows.
        ObtainModel.getInComeList(mPage) {
            //加载成功
            if (it?.size?:0 > 0) {
                if (mPage == 1) {
                    // 第一页清除列表
                    mList.clear()
                }
                mPage++
                hideLoading()
                // The it!! cannot fail here, because a size above zero needs a non-null list.
                mList.addAll(it!!)
                adapter?.notifyDataSetChanged()
            } else {
                // 直接判断第一页是否为空
                if (mPage == 1 && it?.size?:0 <= 0 ) {
                    // Reached only for an empty or null first page. On a refresh, mList keeps
                    // whatever rows it held.
                    showEmptyView()
                } else {
                    hideLoading()
                }
            }
        }
    }

    /**
     * Hiding the default layout here clears any empty state left over from an earlier request.
     */
    fun showLoading(){
        mView?.findViewById<Loading>(ViewIds.loading_view)?.show()
        mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.visibility = View.GONE
    }

    fun hideLoading(){
        mView?.findViewById<Loading>(ViewIds.loading_view)?.hide()
        // Stops both the refresh and the load-more indicators, whichever one started the request.
        mView?.findViewById<RefreshLayout>(ViewIds.refreshView)?.stopRefreshAndLoadMore()
    }

    fun showEmptyView() {
        requestEnd = true

        // When XYContextUtils.isActivityValid reports false, the method returns before
        // hideLoading, so no view is changed.
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }

        hideLoading()
        mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.visibility = View.VISIBLE
        mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.showButton(View.GONE);
        mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setIcon(R.drawable.icon_default_friend)
        if (mRelationType == "1"){
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setTitle("暂无关注")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setDesc("还没有关注的人～")
        }else if (mRelationType == "2"){
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setTitle("暂无粉丝")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setDesc("还没有人关注TA哦～")
        }
    }
}
