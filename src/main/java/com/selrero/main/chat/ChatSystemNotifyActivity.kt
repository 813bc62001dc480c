/*
 * Shows the messages of the system-notify conversation passed in the "chat_notify_bean" extra,
 * fetched with Retrofit's getMsgList(id, lastId). The first load sends lastId "0". Pull-to-refresh
 * sends mNewestId, the id of the last item of the previous non-empty response, so later fetches
 * continue from there. Results go into mChatList, which is shared with ChatNotifyAdapter, and the
 * list scrolls to the first new item. If the extra carries no id, only a toast appears and init
 * never runs.
 */
package com.selrero.main.chat

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.adapter.ChatNotifyAdapter
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.message.bean.CommonMessageBean
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStatusBarUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatSystemNotifyActivity : BaseActivity() {
    private lateinit var mContext: Activity
    private var mChatBean: CommonChatBean? = null
    private val mChatList = ArrayList<CommonMessageBean>()
    private var mAdapter: ChatNotifyAdapter? = null
    /**
     * Id of the last item in the most recent non-empty response. The value "0" means nothing has
     * loaded yet and marks a request as a first load.
     */
    private var mNewestId = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same colour that init gives the title bar background.
        XYStatusBarUtil.initActivityStatusBarColor(this, Color.parseColor("#F7F2ED"))
        setContentView(R.layout.activity_system_notify)

        // The as? cast gives null when the extra is missing or has another type, instead of
        // throwing.
        mChatBean = intent?.getSerializableExtra("chat_notify_bean") as? CommonChatBean
        if(XYStringUtils.isEmpty(mChatBean?.id)) {
            XYToastUtil.show("获取会话信息出错，请重新尝试~")
            // Returning before init leaves the activity open without listeners or a request.
            return
        }
        init()
    }

    private fun init() {
        mContext = this

        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.closeLayout?.setOnClickListener {
            finish()
        }

        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBg(Color.parseColor("#F7F2ED"))
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(ViewIds.common_title_bar)?.setTitle("系统通知")

        val manager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(ViewIds.recyclerView).itemAnimator = DefaultItemAnimator()

        findViewById<RefreshLayout>(ViewIds.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getChatList(mChatBean?.id, mNewestId)
            }

            override fun onLoadMore() {

            }
        })

        getChatList(mChatBean?.id, "0")
    }

    fun getChatList(id: String?, lastId: String?) {
        // If either value is empty, no request is made and the loading view is never shown.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(lastId)) {
            return
        }

        startRequest()
        XYRequestUtil.getYXInstance().getMsgList(id, lastId).enqueue(object : Callback<XYResponse<List<CommonMessageBean>>> {
            override fun onResponse(
                call: Call<XYResponse<List<CommonMessageBean>>>,
                response: Response<XYResponse<List<CommonMessageBean>>>
            ) {
                // The response can arrive after the activity is gone, so UI work is skipped
                // whenever XYContextUtils.isActivityValid rejects mContext.
                if (!XYContextUtils.isActivityValid(mContext)) return

                // This runs before the body checks, so the spinner stops even when the code is
                // non-zero or the HTTP call fails.
                endRequest()

                if(response.isSuccessful) {
                    val res = response.body()
                    if(res?.code == 0) {
                        val list = res.data
                        if(list != null && list.size > 0) {
                            // On a refresh, a page that begins with the already-known id counts as
                            // nothing new. For example, if the last id was "57" and the response
                            // starts with "57", the list stays unchanged. Otherwise mNewestId
                            // moves to the new last item.
                            if(lastId != "0" && list[0].id == mNewestId) {
                                return
                            } else {
                                mNewestId = list[list.size - 1].id
                            }
                            // A lastId of "0" means this is the first load, so the list is
                            // replaced rather than appended to.
                            showChatList(lastId == "0", list)
                        } else {
                            endRequest()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<XYResponse<List<CommonMessageBean>>>, t: Throwable) {
                if (!XYContextUtils.isActivityValid(mContext)) return

                endRequest()
            }
        })
    }

    /**
     * Replaces the contents when first is true and appends otherwise, then creates or notifies the
     * adapter that shares mChatList.
     */
    fun showChatList(first: Boolean, commonMessageBeans: List<CommonMessageBean>) {
        if(first) {
            mChatList.clear()
        }
        for (i in commonMessageBeans.indices) {
            mChatList.add(commonMessageBeans[i])
        }

        if (null == mAdapter) {
            mAdapter = ChatNotifyAdapter(mContext, mChatBean, mChatList)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged()
        }

        mAdapter?.notifyDataSetChanged()

        if (mChatList.size > 0) {
            // Points at the first newly added item. With 20 existing and 5 new items, the size is
            // 25 and the position is 20. An empty batch scrolls to the last item instead.
            val position: Int = if (commonMessageBeans.isNotEmpty()) {
                mChatList.size - commonMessageBeans.size
            } else {
                mChatList.size - 1
            }
            findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(position)
        }
    }

    /**
     * Paired with endRequest around each getMsgList call.
     */
    fun startRequest() {
        findViewById<Loading>(ViewIds.loading_view).show()
    }

    /**
     * Stops the pull animation as well as hiding the loader, so both the success and failure paths
     * leave the list idle.
     */
    fun endRequest() {
        findViewById<RefreshLayout>(ViewIds.refreshView)?.stopRefreshAndLoadMore()
        findViewById<Loading>(ViewIds.loading_view).hide()
    }

    fun showLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.show()
    }

    fun hideLoading() {
        findViewById<Loading>(ViewIds.loading_view)?.hide()
        findViewById<RefreshLayout>(ViewIds.refreshView)?.stopRefreshAndLoadMore()
    }
}
