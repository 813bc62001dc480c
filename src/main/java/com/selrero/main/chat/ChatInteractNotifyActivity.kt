/*
 * Shows a paged list of InteractNotifyBean items in a RecyclerView inside a RefreshLayout, fetched
 * through ChatModel.getInteractNotifyList. init builds the adapter once around mDatas, sets up the
 * refresh callbacks and starts the first load. Every response then changes mDatas in place and
 * notifies the adapter. mPage holds the next page to fetch, and a refresh sets it back to 1 so the
 * next non-empty result replaces the list. An empty first page shows an empty-state view.
 */
package com.selrero.main.chat

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.adapter.ChatInteractNotifyAdapter
import com.selrero.main.chat.bean.InteractNotifyBean
import com.selrero.main.chat.model.ChatModel
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStatusBarUtil

class ChatInteractNotifyActivity : BaseActivity(), View.OnClickListener {
    //适配器
    private var mAdapterInteract: ChatInteractNotifyAdapter? = null
    //第几页
    private var mPage = 1
    //数据
    private val mDatas = ArrayList<InteractNotifyBean>()
    //上下文
    private var mContext: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Here the status bar colour is set before super.onCreate runs.
        XYStatusBarUtil.initActivityStatusBarColor(this, Color.WHITE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_interact_notify)
        init()
    }

    /**
     * 初始化
     */
    private fun init() {

        mContext = this
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setTitle("互动通知")

        mContext = this

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.recyclerView).itemAnimator = DefaultItemAnimator()
        // The adapter is bound before any data arrives, so each later change to mDatas must be
        // followed by notifyDataSetChanged.
        mAdapterInteract = ChatInteractNotifyAdapter(mContext!!, mDatas)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = mAdapterInteract

        // A refresh restarts at page 1, while load more fetches the page mPage already points to.
        findViewById<RefreshLayout>(ViewIds.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mPage = 1
                loadData()
            }

            override fun onLoadMore() {
                loadData()
            }
        })

        loadData()
    }

    /**
     * 获取数据
     */
    private fun loadData() {
        // Each path of the callback calls hideLoading, so the spinner and refresh animation always
        // stop.
        showLoading()
        ChatModel.getInteractNotifyList(mPage) {
            if (it != null && it.size > 0) {
                // For example, after pages 1 and 2 load, mPage is 3. A refresh sets it to 1, so
                // mDatas is cleared before that page is added and mPage becomes 2.
                if (mPage == 1) mDatas.clear()
                mPage++
                hideLoading()
                mDatas.addAll(it)
                mAdapterInteract?.notifyDataSetChanged()
            }else{
                // With nothing on page 1, the empty-state view in default_layout is filled. On
                // later pages, only the spinner is hidden.
                if (mPage == 1 && (it == null || (it != null && it.size <= 0))) {
                    hideLoading()
                    UiUtils.setEmptyView(findViewById<CommonDefaultLayout>(ViewIds.default_layout), R.drawable.icon_chat_interct_empty, "暂无互动通知", "快去广场与人互动吧")
                } else {
                    hideLoading()
                }
            }
        }
    }

    /**
     * Does nothing if the layout has no loading_view.
     */
    fun showLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.show()
    }

    fun hideLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.hide()
        findViewById<RefreshLayout>(ViewIds.refreshView)?.stopRefreshAndLoadMore()
    }

    override fun onClick(v: View?) {

    }
}
