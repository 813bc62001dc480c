/*
 * Shows a paged feed of records requested with the "recommend" type, on top of AbsRecordFragment,
 * which holds the view, record list, adapter and paging state. loadData is the entry point, called
 * directly and by two EventBus subscribers that reload page 1. It toggles the loading view and,
 * when the shared requestEnd flag allows, starts fetchRecordList. The Retrofit callback goes to
 * manageSuccess or manageFail, and both set requestEnd back to true so the next load can run. A
 * record stored under the "my_temporary_comment" preference can be put at the top of the list; it
 * is cleared when its row is deleted, 60 s after insertion, or when the fragment is destroyed.
 */
package com.selrero.main.record

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.event.EventTabRecordRefreshData
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.sharePreference.S
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.adapter.RecordAdapter
import com.selrero.main.record.bean.EventJustCreateRecord
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.bean.RecordRecommend
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYToastUtil
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 动态列表
 */
class RecordFragment : AbsRecordFragment() {

    /**
     * Becomes true once the stored record has been put at index 0, so the next addMyComment call
     * removes the row at the given position before re-adding it. It is reset when the stored
     * string is found empty.
     */
    private var isAddedMyComment = false
    private var mContext: Context? = null
    private var mHandler: Handler? = null
    private val recommendList = ArrayList<RecordRecommend>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //防止重复加载布局
        if (mView == null) {
            // The view is inflated only once and reused on later onCreateView calls. The
            // fragment_type argument is stored as its tag, or null when the fragment has no
            // arguments.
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
        // The loading view is shown or hidden before the busy check, so a call that is dropped
        // because a request is running still changes the spinner.
        if (showLoading) {
            mView!!.findViewById<Loading>(ViewIds.loading_view).show()
        } else {
            mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        }
        // requestEnd is false while a request is in flight, so a second call in that time returns
        // without fetching and its page is not stored.
        if (!requestEnd) {
            return
        }
        requestEnd = false
        // fetchRecordList reads the page kept here, and manageSuccess advances it.
        this.page = page

        fetchRecordList()
    }

    //立即发帖的事件 重新刷新列表数据
    @Subscribe
    fun createRecordEvent(record: EventJustCreateRecord) {
        // A newly created record triggers a reload from page 1 with the loading view shown.
        loadData(1, true)
    }

    @Subscribe
    fun refreshData(event: EventTabRecordRefreshData) {
        L.v(TAG, "收到双击tab的刷新请求")
        loadData(1, true)
    }


    private fun fetchRecordList() {

        L.v(TAG, "------ getRecordList target id: $targetId     ${UserBean.get().uuid}")
        // Requests the current page of the "recommend" list. The response is handled
        // asynchronously by the callback below.
        XYRequestUtil.getYXInstance().getRecordList(page, "recommend").enqueue(object : Callback<XYResponse<List<RecordBean>>> {
            override fun onResponse(call: Call<XYResponse<List<RecordBean>>>, response: Response<XYResponse<List<RecordBean>>>) {
                manageSuccess(response)
            }

            override fun onFailure(call: Call<XYResponse<List<RecordBean>>>, t: Throwable) {
                manageFail(t)
            }
        })
    }


    protected fun manageSuccess(response: Response<XYResponse<List<RecordBean>>>) {
        // requestEnd is reset before the activity check, so a response that arrives after the
        // activity is gone still frees the next load.
        requestEnd = true


        if (!XYContextUtils.isActivityValid(context)) return

        mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        //刷新完成，隐藏刷新header和footer
        mView!!.findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()

        if (response.isSuccessful && response.body()?.code == 0) {

            // On page 1 the old rows are dropped before the null-data check. A first page with no
            // data therefore leaves an empty list and page unchanged.
            if (page == 1) {
                recordList.clear()
                recordAdapter!!.notifyDataSetChanged()
            }
            //数据判空处理
            if (response.body() == null || response.body()!!.data == null) return

            val list = response.body()!!.data!!

            recordList.addAll(list)

            if (page == 1) {
                recordAdapter!!.notifyDataSetChanged()
                if (recordList.size <= 0) {
                    showEmptyLayout()
                } else {

                    mView!!.findViewById<CommonDefaultLayout>(ViewIds.default_layout).visibility = View.GONE
                }
            } else {
                // The new rows are the last list.size entries. For example, 20 existing rows plus
                // 10 new ones give size 30 and startIndex 20, so only rows 20 to 29 are announced.
                val startIndex = recordList.size - list.size
                recordAdapter!!.notifyItemRangeInserted(startIndex, list.size)
            }

            // page advances only after a successful response with data, so the next load-more asks
            // for the following page.
            page++
        } else {
            // A failed HTTP status or a non-zero code leaves the rows and page untouched and
            // passes the response to makeErrorText.
            XYRequestUtil.makeErrorText(context, response)
        }


    }

    /**
     * Called only for an empty first page. isMe, from the base class, chooses between a blank
     * prompt whose button opens record creation and a fixed icon and text with no button.
     */
    private fun showEmptyLayout() {
        var layout = mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)
        layout?.visibility = View.VISIBLE
        if (isMe) {
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setTitle("")

            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setDesc("")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.showButton(View.VISIBLE)
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.getButton()?.setOnClickListener {
                JumpUtil.gotoCreateRecordActivity()
            }

        } else {

            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setIcon(R.drawable.icon_record_empty_default)
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setTitle("空空如也")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.setDesc("和TA打个招呼吧～")
            mView?.findViewById<CommonDefaultLayout>(ViewIds.default_layout)?.showButton(View.GONE)
        }
    }

    /**
     * Network failures keep the current rows and page, show a toast built from the throwable, and
     * redraw the list.
     */
    fun manageFail(t: Throwable) {
        requestEnd = true
        mView!!.findViewById<Loading>(ViewIds.loading_view).hide()
        //刷新完成，隐藏刷新header和footer
        mView!!.findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()
        if (!XYContextUtils.isActivityValid(context)) return

        XYToastUtil.show(XYRequestUtil.getExceptionText(context, "请求失败", t))
        recordAdapter!!.notifyDataSetChanged()
    }

    /**
     * Removes the row through the base class. If the deleted row is at position 0 and has the
     * stored record's id, the stored record is cleared so addMyComment will not insert it again.
     */
    fun removeListItem(record: RecordBean, position: Int) {

        removeItem(record, position)

        var shareCommentStr = S.getString("my_temporary_comment")
        // Gson returns null for a null or empty string, and the null check below handles that
        // case.
        var shareCommentRecord = XYGsonUtil.getGson().fromJson(shareCommentStr, RecordBean::class.java)
        if (shareCommentRecord != null && position == 0 && record.id == shareCommentRecord.id) {
            //根据位置判断和缓存数据是否是同一个系，确认的话 移除 动态分享完成后缓存的进否动态数据
            S.putString("my_temporary_comment", null)
        }

    }

    /**
     * The first call puts the stored record at index 0 and schedules its removal from preferences
     * after 60 000 ms. Later calls remove the row at position and put the current stored record
     * back at the top, or stop tracking it once the stored string is empty. Every branch redraws
     * the whole list.
     */
    private fun addMyComment(position: Int) {
        //处理分享出去的动态，点赞、无评论数量问题处理，特殊处理一下
        val shareCommentStr = S.getString("my_temporary_comment")
        val shareCommentRecord = XYGsonUtil.getGson().fromJson(shareCommentStr, RecordBean::class.java)

        if (!isAddedMyComment) {
            if (!TextUtils.isEmpty(shareCommentStr)) {
                recordList.add(0, shareCommentRecord)
                // The Handler is kept in a field so onDestroy can cancel the pending clear.
                mHandler = Handler()
                mHandler?.postDelayed({
                    // 60s后清空暂存动态
                    S.putString("my_temporary_comment", null)
                }, 60 * 1000)
                isAddedMyComment = true
            }
        } else {
            //从本地移除 要插入的动态
            recordList.removeAt(position)
            //远程获取的数据要不要插入本地的暂存数据
            if (!TextUtils.isEmpty(shareCommentStr)) {
                recordList.add(0, shareCommentRecord)
            } else {
                isAddedMyComment = false
            }

        }
        recordAdapter?.notifyDataSetChanged()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending 60 s clear, and the next line blanks the stored record whether or
        // not the timer fired.
        if (mHandler != null) {
            mHandler?.removeCallbacksAndMessages(null);
            mHandler = null
        }
        S.putString("my_temporary_comment", "")
    }

}
