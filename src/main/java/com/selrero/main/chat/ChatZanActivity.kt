/*
 * Sets up a RecyclerView with a ZanAdapter over mDatas and a RefreshLayout whose refresh and
 * load-more both call getData. getData does not touch mDatas. It posts a callback 3000 ms later
 * that stops the refresh and load-more animation and shows a toast. The list therefore keeps
 * whatever mDatas holds, which is empty at creation.
 */
package com.selrero.main.chat

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.main.base.BaseActivity
import com.selrero.main.chat.adapter.ZanAdapter
import com.selrero.main.chat.bean.AttentionUser
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.XYToastUtil

class ChatZanActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mContext: Activity

    private val mDatas = ArrayList<AttentionUser>()

    // 适配器
    private var adapter: ZanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_zan)

        init()
    }

    private fun init() {
        mContext = this
        val manager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = manager
        // The adapter receives mDatas itself, and nothing here adds to it.
        adapter = ZanAdapter(mContext, mDatas)
        findViewById<RecyclerView>(ViewIds.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(ViewIds.recyclerView)
            .adapter = adapter
        findViewById<RefreshLayout>(ViewIds.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                getData()
                XYToastUtil.show("开始刷新1111")
            }

            override fun onRefresh() {
                getData()
                XYToastUtil.show("开始刷新")
            }
        })
    }

    private fun getData() {
        // The Handler uses the calling thread's looper, so the callback runs on that thread once
        // the 3000 ms delay has passed.
        Handler().postDelayed(
            {
                findViewById<RefreshLayout>(ViewIds.refreshView).stopRefreshAndLoadMore()
                XYToastUtil.show("刷新完成")
            }, 3000
        )
    }

    override fun onClick(v: View?) {
    }
}
