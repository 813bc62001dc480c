/*
 * Loads one member's records from the server page by page into the inherited list, and shows an
 * empty-state layout when the first page comes back empty. loadData sets the spinner, then starts
 * a request only when requestEnd is true, clearing it while the call is in flight. The request's
 * callback ends in manageSuccess or manageFail, and both set requestEnd back to true so the next
 * load can start. On success, page 1 replaces the list and later pages are appended with a range
 * insert, after which page is advanced.
 */
package com.selrero.main.record

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.adapter.RecordAdapter
import com.selrero.main.record.bean.EventJustCreateRecord
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYToastUtil

import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecordMemberFragment : AbsRecordFragment() {

    /**
     * Holds the hosting activity, captured in onCreate.
     */
    private var mContext: Context? = null
    private var isAddedMyComment = false
    /**
     * Any pending callbacks on this handler are removed in onDestroy.
     */
    private var mHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built once and cached in mView, so a later onCreateView returns the same
        // hierarchy and list instead of inflating again.
        if (mView == null) {
            mView = super.onCreateView(inflater, container, savedInstanceState)
            // The tag is null when there are no arguments, and 0 when the bundle lacks the key,
            // since Bundle.getInt defaults to 0.
            mView?.tag = arguments?.getInt("fragment_type")
        }
        return mView
    }

    override fun initRecyclerView(adapter: RecordAdapter?) {
        val paramBean = RecordParamBean()
        super.initRecyclerView(null)
    }

    override fun loadData(page: Int, showLoading: Boolean) {
        L.i(TAG, "getDataFromService :: showLoading = $showLoading, requestEnd = $requestEnd")
        // The spinner is updated even when the guard below drops the call, so a repeated call
        // still shows or hides it.
        if (showLoading) {
            mView!!.findViewById<Loading>(ViewIds.loading_view).show()
        } else {
            mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        }
        // requestEnd is false while a request is in flight, so overlapping calls start no second
        // request.
        if (!requestEnd) return
        requestEnd = false
        this.page = page
        requestMemberRecords()
    }

    @Subscribe
    fun createRecordEvent(record: EventJustCreateRecord) {
        loadData(1, true)
    }

    private fun requestMemberRecords() {
        L.v(TAG, "------ getRecordList target id: $targetId     ${UserBean.get().uuid}")
        // Retrofit's enqueue runs the call asynchronously, and on Android it delivers the
        // callbacks on the main thread.
        XYRequestUtil.getYXInstance().getMemberRecords(targetId, page).enqueue(object : Callback<XYResponse<MutableList<RecordBean>>> {
            override fun onResponse(call: Call<XYResponse<MutableList<RecordBean>>>, response: Response<XYResponse<MutableList<RecordBean>>>) {
                manageSuccess(response)
            }

            override fun onFailure(call: Call<XYResponse<MutableList<RecordBean>>>, t: Throwable) {
                manageFail(t)
            }
        })
    }

    protected fun manageSuccess(response: Response<XYResponse<MutableList<RecordBean>>>) {
        // The flag is reset before the activity check, so a response that arrives after the
        // activity is gone still unblocks later loads.
        requestEnd = true
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }
        mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        mView!!.findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()
        // Both HTTP success and a body code of 0 are needed; a null body gives a null code, which
        // falls through to the error text below.
        if ((response.isSuccessful && response.body()?.code == 0)) {
            if (page == 1) {
                // The list is cleared before the data is checked, so a page-1 success with null
                // data leaves the list empty.
                recordList.clear()   //首次刷新 移除所有数据
                recordAdapter?.notifyDataSetChanged()
            }
            if ((response.body() != null && response.body()!!.data != null)) {
                val list = response.body()!!.data!!
                recordList.addAll(list) //添加到全局列表中

                //更新界面
                if (page == 1) {
                    recordAdapter!!.notifyDataSetChanged()
                    if (recordList.size <= 0) {
                        showEmptyLayout()
                    } else {
                        mView!!.findViewById<CommonDefaultLayout>(ViewIds.default_layout).visibility = View.GONE
                    }
                } else {
                    // With 20 rows shown and 10 returned, the size is 30 and rows 20 to 29 are new.
                    val position = (recordList.size - list.size)
                    recordAdapter!!.notifyItemRangeInserted(position, list.size)
                }
                // page is advanced only when data arrived; loadData overwrites it with its
                // argument on the next call.
                page += 1
            }
            return
        }
        XYRequestUtil.makeErrorText(context, response)
    }

    /**
     * On your own profile the empty layout shows a button that opens the create-record screen; for
     * anyone else it shows an icon and a title and hides the button.
     */
    private fun showEmptyLayout() {
        mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.visibility = View.VISIBLE
        if (isMe) {
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setTitle("")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setDesc("")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.showButton(View.VISIBLE)
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.getButton()?.setOnClickListener { JumpUtil.gotoCreateRecordActivity() }
        } else {
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setIcon(R.drawable.icon_record_empty_default)
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setTitle("空空如也")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.showButton(View.GONE)
        }
    }

    /**
     * Neither the list nor page is changed here, so a retry asks for the same page again.
     */
    fun manageFail(t: Throwable) {
        requestEnd = true
        mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        mView!!.findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()
        // The spinner and refresh are stopped before this check, but the toast and the adapter
        // refresh happen only while the activity is still valid.
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }
        XYToastUtil.show(XYRequestUtil.getExceptionText(context, "请求失败", t))
        recordAdapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }
}
