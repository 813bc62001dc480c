/*
 * Shows a paged, pull-to-refresh list of rows fetched with ObtainModel.getTiXianList. onCreateView
 * inflates the layout once and calls init. init wires the RecyclerView, the adapter and the
 * refresh listener, then loads page 1. loadData shows the spinner and remembers the page it asked
 * for. Its callback drops a reply whose page no longer matches mPage; otherwise it appends rows
 * and advances mPage, or shows the empty layout for an empty first page. mList is shared with the
 * adapter and is only changed in place.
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
import com.selrero.main.obtain.adapter.ObtainDetailTiXianAdapter
import com.selrero.main.obtain.bean.ObtainTiXianItemBean
import com.selrero.main.obtain.model.ObtainModel
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.XYContextUtils

class ObtainDetailTiXianFragment: BaseFragment() {

    private var mContext:Context?=null
    private var mView: View? = null
    private var adapter: ObtainDetailTiXianAdapter? = null
    /**
     * Next page to request, starting at 1. It rises only when a reply brings rows, so an empty
     * page is asked for again on the next load-more.
     */
    private var mPage = 1
    private var requestEnd = true
    private val mList  = ArrayList<ObtainTiXianItemBean>()
    /**
     * Defaults to "1" when the key_relation_type argument is missing. showEmptyView sets texts
     * only for "1" and "2".
     */
    private var mRelationType = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is cached in mView. When the view is recreated, the same view is returned, so
        // init and its first load happen once per fragment instance.
        if (mView == null) {
            this.mView = inflater.inflate(R.layout.fragment_obtain_left_income, container, false)
            mRelationType = arguments?.getString("key_relation_type") ?: "1"

            init()
        }
        // Set on every call. It is null without arguments, and 0 when the fragment_type key is
        // missing.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun init(){
        val manager = LinearLayoutManager(mContext)
        mView?.findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = manager
        // mContext!! needs onCreate to have stored a non-null activity. onCreate precedes
        // onCreateView in the fragment lifecycle.
        adapter = ObtainDetailTiXianAdapter(mContext!!,mList)
        mView?.findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = adapter
        // Load-more asks for whatever page mPage currently holds; pull-to-refresh starts from page 1.
        mView?.findViewById<RefreshLayout>(ViewIds.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener{
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                mPage = 1
                loadData()
            }
        })
        // The as? cast yields null for any other animator type, in which case nothing is changed.
        val defaultItemAnimator: DefaultItemAnimator? = mView?.findViewById<RecyclerView>(ViewIds.recyclerView)?.itemAnimator as? DefaultItemAnimator
        defaultItemAnimator?.supportsChangeAnimations = false
        loadData()
    }

    private fun loadData(){
        showLoading()
        // Captured so the callback can tell whether mPage moved while the request was out.
        // Example: two load-mores for page 2 go out. The first reply bumps mPage to 3, so the
        // second (requestedPage 2) is dropped instead of appending page 2 twice.
        val requestedPage = mPage
        ObtainModel.getTiXianList(mPage) {
            // A response for a page other than the current one belongs to a superseded request;
            // the refresh that superseded it was dropped while it ran, so only the spinner stops.
            if (requestedPage != mPage) {
                // A dropped reply never reaches the empty-state branch, so it cannot cover newer
                // rows with the empty layout.
                hideLoading()
                return@getTiXianList
            }
            //加载成功
            if (it?.size?:0 > 0) {
                if (mPage == 1) {
                    // 第一页清除列表
                    mList.clear()
                }
                mPage++
                hideLoading()
                // The it!! is sound, since a size above zero implies a non-null list.
                mList.addAll(it!!)
                adapter?.notifyDataSetChanged()
            } else {
                // 直接判断第一页是否为空
                if (mPage == 1 && it?.size?:0 <= 0 ) {
                    // Only an empty or null first page gets here. Rows already in mList stay in
                    // place.
                    showEmptyView()
                } else {
                    hideLoading()
                }
            }
        }
    }

    /**
     * Hiding the default layout first clears the empty state from a previous request.
     */
    fun showLoading(){
        mView?.findViewById<Loading>(ViewIds.loading_view)?.show()
        mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.visibility = View.GONE
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one is running.
     */
    fun hideLoading(){
        mView?.findViewById<Loading>(ViewIds.loading_view)?.hide()
        mView?.findViewById<RefreshLayout>(ViewIds.refreshView)?.stopRefreshAndLoadMore()
    }

    fun showEmptyView() {
        requestEnd = true

        // When XYContextUtils.isActivityValid reports false, the method returns before hideLoading
        // and changes no view.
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
