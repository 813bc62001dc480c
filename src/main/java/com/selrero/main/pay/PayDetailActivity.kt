/*
 * Shows the user's paged transaction list with pull-to-refresh and load-more. Each loadData call
 * fetches page mPage; a non-empty page advances mPage and is appended to mList, which the adapter
 * reads by reference. A refresh resets mPage to 1, so the next non-empty result clears the list
 * first. An empty first page shows an empty-state view, while an empty later page only stops the
 * loading indicators.
 */
package com.selrero.main.pay

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.pay.adapter.PayDetailAdapter
import com.selrero.main.pay.bean.PayTaBiBean
import com.selrero.main.pay.model.PayModel
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils

class PayDetailActivity : BaseActivity(), View.OnClickListener {
    private var adapter: PayDetailAdapter? = null
    private var mContext: Activity? = null
    /**
     * Next page to request; starts at 1 and only increases after a non-empty response.
     */
    private var mPage = 1
    /**
     * Shared with the adapter; showList appends to it and loadData clears it on page 1.
     */
    private val mList = ArrayList<PayTaBiBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_detail)
        init()
    }

    private fun init() {
        mContext = this
        val bar = findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)
        if (null != bar) {
            val layout = bar.closeLayout
            if (null != layout) {
                layout.setOnClickListener { finish() }
            }
            bar.setBlackBackIcon()
            bar.setTitle("账单")
        }
        val manager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()

        findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                // Resetting before the load makes a non-empty response replace the rows instead of
                // appending.
                mPage = 1
                loadData()
            }
        })
        loadData()
    }

    private fun loadData() {
        showLoading()
        PayModel.getTaBiList(mPage) { list: List<PayTaBiBean>? ->
            if (null != list && list.size > 0) {
                // Clearing waits until data arrives, so a refresh that returns nothing keeps the
                // old rows.
                if (mPage == 1) {
                    mList.clear()
                }
                // After pages 1 and 2 load, mPage is 3 and the next load-more requests page 3.
                mPage++
                hideLoading()
                showList(list)
            } else if (mPage == 1 && (list?.size?:0) <= 0) {
                hideLoading()
                UiUtils.setEmptyView(
                    findViewById<CommonDefaultLayout>(R.id.default_layout),
                    R.drawable.icon_pay_detail_empty,
                    "暂无交易记录",
                    ""
                )
            } else {
                // An empty later page leaves mPage unchanged, so the next load-more asks for the
                // same page again.
                hideLoading()
            }
        }
    }

    private fun showList(data: List<PayTaBiBean>) {
        // The first non-empty page creates the adapter over mList; later pages append and notify.
        if (adapter == null) {
            mList.addAll(data)
            adapter = PayDetailAdapter(mContext!!, mList)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        } else {
            mList.addAll(data)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.rl_close) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun showLoading() {
        val loading = findViewById<Loading>(R.id.loading_view)
        if (null != loading) {
            loading.show()
        }
    }

    /**
     * Also ends the refresh and load-more animations, which is why every response branch of
     * loadData calls it.
     */
    fun hideLoading() {
        val loading = findViewById<Loading>(R.id.loading_view)
        if (null != loading) {
            loading.hide()
        }
        val layout = findViewById<RefreshLayout>(R.id.refreshView)
        if (null != layout) {
            layout.stopRefreshAndLoadMore()
        }
    }
}
