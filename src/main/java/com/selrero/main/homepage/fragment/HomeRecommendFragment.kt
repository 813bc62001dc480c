/*
 * Shows a paged member list in a RecyclerView with pull-to-refresh and load-more, inflating its
 * view once and reusing it when the view is recreated. Every load goes through getHomeMemberList,
 * which the refresh layout, getDataWithRefresh and an event-bus tab-refresh event call with a page
 * number. A requestEnd flag drops calls while a request is in flight, and both network callbacks
 * clear it through setRequestComplete. Page 1 replaces the shared list, later pages append, and
 * the page field then moves to the next page to ask for.
 */
package com.selrero.main.homepage.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.BaseFragment
import com.selrero.base.event.EventTabHomeRecomendRefreshData
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.homepage.adapter.HomeRecommendAdapter
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYToastUtil

import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeRecommendFragment : BaseFragment() {

    /**
     * Captured in onCreate; init asserts it non-null when building the layout manager and adapter.
     */
    private var mContext: FragmentActivity? = null
    /**
     * Cached across view recreation, so onCreateView inflates, wires and loads only the first
     * time.
     */
    private var mView: View? = null
    /**
     * Handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val list = arrayListOf<UserBean>()
    /**
     * Next page to request: set when a load starts and raised by one after a response carrying
     * data, so a refresh loads 1, leaves 2, and load-more asks for 2.
     */
    private var page = 1
    private var adapter: HomeRecommendAdapter? = null
    /**
     * True while no request is in flight; cleared before enqueueing and set again by
     * setRequestComplete.
     */
    private var requestEnd = true
    private var isSameCity=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_homepage_recommond, container, false)
            isSameCity=arguments?.getBoolean("samecity")?:false
            init()
            getHomeMemberList(1, true)
        }
        mView?.tag = arguments?.getInt("fragment_type")
        // Registered on every onCreateView and unregistered in onDestroyView, so the two stay
        // paired per view.
        XYEventBusUtil.register(this)
        return mView
    }

    private fun init() {
        val manager = LinearLayoutManager(mContext)
        mView!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        adapter = HomeRecommendAdapter(mContext!!, list)
        mView!!.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = adapter
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getHomeMemberList(1, true)
            }

            // Uses the page field, which already points one past the last page that returned data.
            override fun onLoadMore() {
                getHomeMemberList(page, false)
            }
        })
        // Turns off the cross-fade DefaultItemAnimator plays for changed items.
        val itemAnimator = mView!!.findViewById<RecyclerView>(R.id.recyclerview).itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        mView!!.findViewById<TextView>(R.id.tv_start_room).setOnClickListener {
        }
        mView!!.findViewById<TextView>(R.id.tv_live).setOnClickListener {
        }
    }

    fun likeTo(context: Context?, userBean: UserBean?) {
    }

    /**
     * Reloads page 1 without showing the loading indicator.
     */
    fun getDataWithRefresh() {
        getHomeMemberList(1, false)
    }

    /**
     * Event-bus subscriber for the tab refresh event; reloads page 1 with the loading indicator.
     */
    @Subscribe
    fun refreshData(event: EventTabHomeRecomendRefreshData) {
        L.v(TAG, "收到双击tab的刷新请求")
        getHomeMemberList(1, true)
    }

    /**
     * Starts one request for the given page; its response or failure callback later resets the
     * guard, stops the refresh layout and hides loading.
     */
    fun getHomeMemberList(page: Int, showLoading: Boolean) {
        // Ignore the call while a previous request is still running
        if (!requestEnd) {
            return
        }
        this.page = page
        if (mView == null) {
            return
        }
        requestEnd = false
        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.loading).show()
        }
        XYRequestUtil.getYXInstance().getMemebers(page).enqueue(object : Callback<XYResponse<List<UserBean>>> {
            override fun onResponse(call: Call<XYResponse<List<UserBean>>>, response: Response<XYResponse<List<UserBean>>>) {
                // Resets the guard before the context check, so a request finishing after the
                // screen is gone still lets later loads run.
                setRequestComplete()
                if (!XYContextUtils.isActivityValid(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    // Only code 0 updates the list; a null body, other codes or an HTTP error
                    // leave it as is.
                    if (body?.code == 0) {
                        // This page is the method parameter captured by the callback, not the
                        // field, so it is the page this request asked for.
                        if (page == 1) {
                            list.clear()
                            adapter!!.notifyDataSetChanged()
                        }
                        // The field advances whenever data is non-null, even for an empty list.
                        // Example: page 1 returning 20 members leaves 20 rows and page set to 2.
                        if (body.data != null) {
                            list.addAll(body.data!!)
                            L.v(TAG, "首页获取的列表： $list")
                            adapter!!.notifyDataSetChanged()
                            (this@HomeRecommendFragment.page)++
                        }
                    }
                }
                showNoDataView()
            }

            // List and page stay unchanged here, so the next load-more asks for the same page
            // after the error toast.
            override fun onFailure(call: Call<XYResponse<List<UserBean>>>, t: Throwable) {
                setRequestComplete()
                if (!XYContextUtils.isActivityValid(context)) {
                    return
                }
                XYToastUtil.show(XYRequestUtil.getExceptionText(context, "请求失败", t))
                showNoDataView()
            }
        })
    }

    private fun showNoDataView() {
        mView!!.findViewById<Loading>(R.id.loading).hide()
    }

    /**
     * Runs first in both callbacks, so the loading and refresh indicators stop whatever the
     * outcome.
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
