/*
 * Shows a paged list of recent visitors, reusing the activity_chat_notify layout with its own
 * title. loadData requests page mPage from ChatModel.getVisitorList. Its callback then either
 * appends rows, shows an empty placeholder, or just ends the loading state. The adapter is created
 * on the first page that has rows, and later pages add to the same mList.
 */
package com.selrero.main.chat

import android.app.Activity
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.adapter.ChatRecentVisitorAdapter
import com.selrero.main.chat.model.ChatModel
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils

class ChatRecentVisitorActivity : BaseActivity() {
    private var mContext: Activity? = null
    /**
     * Next page to fetch. It goes up only after a page that has rows, and pull-to-refresh sets it
     * back to 1.
     */
    private var mPage = 1
    private val mList = ArrayList<UserBean>()
    private var adapter: ChatRecentVisitorAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_notify)
        init()
    }

    private fun init() {
        val titleBar: CommonSimpleTitleBar? = findViewById(R.id.common_title_bar)
        titleBar?.closeLayout?.setOnClickListener { finish() }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setTitle("最近访客")
        mContext = this
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                mPage = 1
                loadData()
            }
        })
        loadData()
    }

    private fun loadData() {
        showLoading()
        ChatModel.getVisitorList(mPage) {

            // The Elvis operator binds tighter than >, so a null list counts as size 0. On a
            // non-empty page 1 the old rows are cleared first; for example, a refresh returning 10
            // rows leaves exactly 10 rows and mPage at 2. An empty page 1 shows the placeholder.
            // An empty later page only ends the loading state.
            if (it?.size ?: 0 > 0) {
                if (mPage == 1) mList.clear()
                mPage++
                hideLoading()
                showList(it!!)
            }else if (mPage ==1&&it?.size?:0<=0){
                hideLoading()
                UiUtils.setEmptyView(
                    findViewById<CommonDefaultLayout>(R.id.default_layout),
                    R.drawable.icon_record_empty_default,
                    "没有访客~",
                    "先跟TA打个招呼试试看，一定要主动哦~"
                )
            }else{
                hideLoading()
            }
        }
    }

    /**
     * The first call builds the adapter over mList and attaches it. Later calls use
     * notifyDataSetChanged to show the appended rows.
     */
    private fun showList(list: List<UserBean>) {
        if (adapter == null) {
            mList.addAll(list)
            adapter = ChatRecentVisitorAdapter(this, mList)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        } else {
            mList.addAll(list)
            adapter?.notifyDataSetChanged()
        }
    }

    fun showLoading() {
        findViewById<Loading>(R.id.loading_view)?.show()
    }

    /**
     * Also stops the pull-to-refresh and load-more indicators, so every branch of the callback
     * ends both.
     */
    fun hideLoading() {
        findViewById<Loading>(R.id.loading_view)?.hide()
        findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }
}
