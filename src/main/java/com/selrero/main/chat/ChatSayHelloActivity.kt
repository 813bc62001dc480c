/*
 * Shows a paged list of CommonChatBean items from ChatModel.getComesUserList, with pull-to-refresh
 * and load-more driven by a RefreshLayout. The page counter mPage is the shared state. Refresh
 * resets it to 1, and each non-empty page moves it forward, so load-more asks for the next page. A
 * first page clears mList before appending. The adapter is built on the first data and only
 * notified after that. An empty first page shows the empty-state view instead of the list.
 */
package com.selrero.main.chat

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.adapter.ChatSayHelloAdapter
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.chat.model.ChatModel
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils

class ChatSayHelloActivity : BaseActivity() {
    private lateinit var mContext: Activity
    /**
     * Next page to request. It only advances after a non-empty page arrives, so an empty load-more
     * asks for the same page again next time.
     */
    private var mPage = 1

    /**
     * The adapter is given this same list, so showList appends here and the adapter sees the items
     * after a notify.
     */
    private val mList = ArrayList<CommonChatBean>()
    private var adapter: ChatSayHelloAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_say_hello)

        init()
    }

    private fun init() {
        mContext = this

        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }

        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setTitle("收到招呼")

        val manager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(ViewIds.recyclerView).itemAnimator = DefaultItemAnimator()

        findViewById<RefreshLayout>(ViewIds.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            // Leaves mPage as it is, so the request fetches the page after the last one that
            // returned data.
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                // Resetting to 1 makes the callback clear mList, so a refresh replaces the list
                // rather than appending to it.
                mPage = 1
                loadData()
            }
        })

        loadData()
    }

    private fun loadData() {
        showLoading()
        // A null list counts as size 0 in the checks below.
        ChatModel.getComesUserList(mPage) {
            if ((it?.size ?: 0) > 0) {
                // With 10 items on page 1, the list is cleared, mPage becomes 2, and the next
                // load-more requests page 2 and appends.
                if (mPage == 1) {
                    mList.clear()
                }
                mPage++
                hideLoading()
                // The size check above treats null as 0, so the list is non-null here.
                showList(it!!)
            } else {
                // Only an empty first page shows the empty view. An empty later page just stops
                // the spinners.
                if (mPage == 1 && (it?.size ?: 0) <= 0) {
                    hideLoading()
                    UiUtils.setEmptyView(
                        findViewById<CommonDefaultLayout>(ViewIds.default_layout),
                        R.drawable.icon_default_say_hello_empty,
                        "暂无招呼消息",
                        "主动去打招呼吧～"
                    )
                } else {
                    hideLoading()
                }
            }
        }
    }

    private fun showList(data: List<CommonChatBean>) {
        if (adapter == null) {
            mList.addAll(data)
            adapter = ChatSayHelloAdapter(mContext, mList)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        } else {
            mList.addAll(data)
            adapter?.notifyDataSetChanged()
        }
    }

    fun showLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.show()
    }

    fun hideLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.hide()
        // This also ends the refresh and load-more animations, which is why every branch of
        // loadData calls it.
        findViewById<RefreshLayout>(ViewIds.refreshView)?.stopRefreshAndLoadMore()
    }
}
