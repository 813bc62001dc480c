/*
 * Shows a paged list of CompanyBean items in a RecyclerView inside a RefreshLayout, fetched
 * through ChatModel.getCompanyData. init wires the title bar and the refresh callbacks, then
 * starts the first loadData. Each loadData requests the page held in mPage; a non-empty result
 * advances mPage and goes to showList, which appends it to mList. A pull-to-refresh sets mPage
 * back to 1, so the next non-empty result replaces mList instead of extending it. The adapter is
 * built from mList when the first non-empty page arrives, so later pages only need a notify.
 */
package com.selrero.main.chat

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.adapter.ChatCompanyAdapter
import com.selrero.main.chat.bean.CompanyBean
import com.selrero.main.chat.model.ChatModel
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils
import com.selrero.utils.XYStatusBarUtil

/**
 * 企业通知
 */
class ChatCompanyActivity : BaseActivity() {

    /**
     * Set to this activity in init and later handed to the adapter constructor.
     */
    private var mContext: Activity? = null
    //适配器
    private var adapter: ChatCompanyAdapter? = null
    //第几页
    private var mPage = 1
    //数据
    private val mList = ArrayList<CompanyBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar uses the same colour as the title bar background set in init.
        XYStatusBarUtil.initActivityStatusBarColor(this, Color.parseColor("#F7F2ED"))
        setContentView(R.layout.activity_chat_interact_notify)
        init()
    }

    /**
     * 初始化
     */
    private fun init() {

        mContext = this
        // Each call finds the title bar again by id, and the safe calls skip the setup if the
        // layout has no such view.
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBg(Color.parseColor("#F7F2ED"))
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setTitle("\u55d2\u6d1b\u5c0f\u52a9\u624b")

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.recyclerView).itemAnimator = DefaultItemAnimator()
        // Load more leaves mPage alone, because it already points one past the last page that
        // returned data.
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
        // Every branch of the callback ends in hideLoading, which clears both this spinner and any
        // refresh animation.
        showLoading()
        ChatModel.getCompanyData(mPage) {
            if (it != null && it.size > 0) {
                // For example, the first load fetches page 1 and sets mPage to 2, and load more
                // appends page 2. A refresh sets mPage to 1, so mList is cleared before that page
                // is added.
                if (mPage == 1) mList.clear()
                mPage++
                hideLoading()
                showList(it)
            }else{
                // An empty first page means there is no data, so the list is emptied and the empty
                // view is shown. On later pages, only the spinner is stopped.
                if (mPage == 1 && (it == null || (it != null && it.size <= 0))) {
                    mList.clear()
                    // If no page has loaded yet, adapter is still null and nothing is notified.
                    adapter?.notifyDataSetChanged()
                    hideLoading()
                    UiUtils.setEmptyView(findViewById<CommonDefaultLayout>(ViewIds.default_layout), R.mipmap.icon_app, "暂无通知~", "")
                } else {
                    hideLoading()
                }
            }

        }
    }

    /**
     * 显示数据
     */
    private fun showList(data: List<CompanyBean>) {
        // The adapter holds mList itself, so later pages only append and notify.
        if(adapter == null){
            mList.addAll(data)
            // The non-null assertion depends on init having set mContext before any load.
            adapter = ChatCompanyAdapter(mContext!!, mList)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        }else{
            mList.addAll(data)
            adapter?.notifyDataSetChanged()
        }
    }

    fun showLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.show()
    }

    fun hideLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.hide()
        // Also stops the RefreshLayout animations, so this call is the single finishing step for
        // every load.
        findViewById<RefreshLayout>(ViewIds.refreshView)?.stopRefreshAndLoadMore()
    }

}
