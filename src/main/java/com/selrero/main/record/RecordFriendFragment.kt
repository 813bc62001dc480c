/*
 * Shows the paged "liked" record list, sharing AbsRecordFragment's view, list, adapter and paging
 * fields. loadData or refreshData starts a request through fetchRecordList, guarded by requestEnd
 * so only one runs at a time. The Retrofit callback ends in doRecordResponseResult on success or
 * in an inline failure path. Both paths call showEmptyLayout, which shows a placeholder only when
 * recordList is empty. The "my_temporary_comment" preference entry can be put at the top of the
 * list and is cleared when its row is deleted, 60 s after insertion, or on destroy.
 */
package com.selrero.main.record

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.adapter.RecordAdapter
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecordFriendFragment : AbsRecordFragment() {

    /**
     * Becomes true after the stored record was inserted at index 0, and decides whether
     * addMyComment removes a row before re-adding it.
     */
    private var isAddedMyComment = false
    private var mContext: Context? = null
    private var mHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //防止重复加载布局
        if (mView == null) {
            // The view is inflated only once and reused afterwards. The fragment_type argument
            // becomes its tag.
            mView = super.onCreateView(inflater, container, savedInstanceState)
            mView?.let {
                it.tag = arguments?.getInt("fragment_type");
            }

        }

        return mView

    }

    override fun initRecyclerView(adapter: RecordAdapter?) {
        RecordParamBean()
        super.initRecyclerView(null)
    }

    override fun loadData(page: Int, showLoading: Boolean) {
        L.i(TAG, "getDataFromService :: showLoading = $showLoading, requestEnd = $requestEnd")
        // The spinner state changes even when the busy check below drops the call.
        if (showLoading) {
            mView!!.findViewById<Loading>(ViewIds.loading_view).show()
        } else {
            mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        }
        // Only one request runs at a time. doRecordResponseResult or a failed request sets
        // requestEnd back to true.
        if (!requestEnd) {
            return
        }
        requestEnd = false
        // fetchRecordList reads the page stored here, and doRecordResponseResult advances it.
        this.page = page
        fetchRecordList()

    }

    /**
     * Public entry for a full reload from page 1 with the loading view shown.
     */
    fun refreshData() {
        loadData(1, true)
    }

    private fun fetchRecordList() {
        UserBean.get().uuid
        // Requests the current page of the "liked" list.
        XYRequestUtil.getYXInstance().getRecordList(page, "liked").enqueue(object : Callback<XYResponse<List<RecordBean>>> {
            override fun onResponse(call: Call<XYResponse<List<RecordBean>>>, response: Response<XYResponse<List<RecordBean>>>) {
                doRecordResponseResult(response)
            }

            override fun onFailure(call: Call<XYResponse<List<RecordBean>>>, t: Throwable) {
                // A network failure keeps the existing rows and page. The placeholder appears only
                // if the list is already empty.
                requestEnd = true
                mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
                mView!!.findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()
                showEmptyLayout("请求失败")
            }
        })
    }

    fun doRecordResponseResult(response: Response<XYResponse<List<RecordBean>>>) {
        requestEnd = true
        mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        //刷新完成，隐藏刷新header和footer
        mView!!.findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()

        // requestEnd and both spinners are reset before the activity check, so a late response
        // still frees the next load.
        if (!XYContextUtils.isActivityValid(context)) return
        var error: String? = null;
        // A failed HTTP status or a non-zero code goes to the else branch, which leaves the rows
        // and page as they are.
        if (response.isSuccessful && response.body()!!.code == 0) {
            val list = response.body()!!.data
            // A null or empty list leaves page unchanged, so the next load-more asks for the same
            // page again; on the first page it also empties recordList.
            if (list != null && !list.isEmpty()) {
                // The first page replaces all rows and scrolls to the top, so the reloaded list
                // starts at row 0.
                if (page <= 1) {
                    mView!!.findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0);
                    recordList.clear()
                    recordList.addAll(list)
                    recordAdapter!!.notifyDataSetChanged()
                } else {
                    recordList.addAll(list)
                    // The new rows are the last list.size entries. For example, 15 rows plus 10
                    // new ones give size 25 and startIndex 15.
                    val startIndex = recordList.size - list.size
                    recordAdapter!!.notifyItemRangeInserted(startIndex, list.size)
                }

                page++
            } else if (page <= 1) {
                // An empty first page clears the rows left from the last load.
                recordList.clear()
                recordAdapter!!.notifyDataSetChanged()
            }
        } else {
            XYRequestUtil.makeErrorText(context, response)
            error = "请求失败";
        }
        // Runs on every outcome after the activity check, so the placeholder follows the current
        // list size.
        showEmptyLayout(error)
    }

    //删除动态
    fun notifyListSetDelete(record: RecordBean, position: Int) {
        // Only updates the stored record: if row 0 with the same id is deleted, the preference is
        // cleared. The row itself is not removed here.
        var shareCommentStr = S.getString("my_temporary_comment")
        var shareCommentRecord = XYGsonUtil.getGson().fromJson(shareCommentStr, RecordBean::class.java)
        if (shareCommentRecord != null && position == 0 && record.id == shareCommentRecord.id) {
            //根据位置判断和缓存数据是否是同一个系，确认的话 移除 动态分享完成后缓存的进否动态数据
            S.putString("my_temporary_comment", null)
        }

    }

    /**
     * The first call inserts the stored record at index 0 and schedules clearing it after 60 000
     * ms. Later calls remove the row at position and re-insert the current stored record, or reset
     * the flag once the stored string is empty.
     */
    private fun addMyComment(position: Int) {

        //处理分享出去的动态，点赞、无评论数量问题处理，特殊处理一下
        var shareCommentStr = S.getString("my_temporary_comment")
        var shareCommentRecord = XYGsonUtil.getGson().fromJson(shareCommentStr, RecordBean::class.java)

        if (!isAddedMyComment) {
            if (!TextUtils.isEmpty(shareCommentStr)) {
                recordList.add(0, shareCommentRecord)
                // The Handler is kept so onDestroy can cancel the delayed clear.
                mHandler = Handler()
                mHandler?.postDelayed({
                    // 60s后清空暂存动态
                    S.putString("my_temporary_comment", null)
                }, 60 * 1000)
                isAddedMyComment = true
            }
        } else {

            recordList.removeAt(position)
            if (!TextUtils.isEmpty(shareCommentStr)) {
                recordList.add(0, shareCommentRecord)
            } else {
                isAddedMyComment = false
            }

        }


        recordAdapter?.notifyDataSetChanged()
    }

    fun showEmptyLayout(error: String?) {
        // Visibility depends only on whether recordList is empty. The placeholder always uses the
        // fixed no-followed-people icon and text with no button.
        if (recordList.size == 0) {
            var layout = mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)
            layout?.visibility = View.VISIBLE
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setIcon(R.drawable.icon_default_no_liked_record)
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setTitle("暂无关注的人")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setDesc("快去关注有趣的人吧")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.showButton(View.GONE)
        } else {
            var layout = mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)
            layout?.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (mHandler != null) {
            // Cancels the pending 60 s clear before the stored record is blanked on the next line.
            mHandler?.removeCallbacksAndMessages(null);
            mHandler = null
        }
        S.putString("my_temporary_comment", "")
    }

}
