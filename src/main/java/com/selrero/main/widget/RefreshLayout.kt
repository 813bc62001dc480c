/*
 * Wraps SmartRefreshLayout and registers itself as the library's refresh and load-more listener.
 * Both events are forwarded to one nested OnRefreshListener that callers set. Callers must call
 * stopRefresh, stopLoadMore or both when their loading ends, so the library can finish its header
 * or footer state.
 */
package com.selrero.main.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class RefreshLayout : SmartRefreshLayout, com.scwang.smartrefresh.layout.listener.OnRefreshListener, OnLoadMoreListener {

    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    private fun init() {
        // The cast selects the library's listener overload. The nested interface shares the simple
        // name OnRefreshListener, and this class adds its own setOnRefreshListener.
        this.setOnRefreshListener(this as com.scwang.smartrefresh.layout.listener.OnRefreshListener)
        this.setOnLoadMoreListener(this)
    }

    fun setRefreshEnable(enable: Boolean) {
        setEnableRefresh(enable)
    }

    fun setLoadMoreEnable(enable: Boolean) {
        setEnableLoadMore(enable)
    }

    fun stopRefresh() {
        finishRefresh()
    }

    fun stopLoadMore() {
        finishLoadMore()
    }

    fun stopRefreshAndLoadMore() {
        stopRefresh()
        stopLoadMore()
    }

    /**
     * Forwards the event and ignores the library's layout argument. If no listener is set, the
     * event is dropped and nothing finishes the refresh.
     */
    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        onRefreshListener?.onRefresh()
    }

    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        onRefreshListener?.onLoadMore()
    }

    /**
     * Holds one listener at a time; a new call replaces the old one, and null stops forwarding.
     */
    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.onRefreshListener = listener
    }

    private var onRefreshListener: OnRefreshListener? = null

    interface OnRefreshListener {
        fun onRefresh()
        fun onLoadMore()
    }
}
