/*
 * Dialog listing users who asked to join a room, loaded page by page from
 * RoomModel.getRoomRequestList for mRoomBean's id. initView gives the adapter mList, hooks
 * pull-to-refresh and load-more to loadData, and starts the first load. mPage is the next page to
 * fetch: refresh resets it to 1, and each non-empty response advances it. Page 1 replaces the list
 * contents, and later pages are appended.
 */
package com.selrero.main.room.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.room.adapter.RoomApplyListQuickAdapter
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.XYContextUtils

/**
 * The layout id comes from the companion's getBuilder, which is evaluated before the superclass
 * constructor runs.
 */
class RoomBottomApplyListDialog(val mContext: Context, var mRoomBean: RoomBean?) : AbsDialog(mContext, getBuilder()) {
    private var mAdapter: RoomApplyListQuickAdapter? = null
    private val mList = ArrayList<UserBean>()
    private var mPage = 1

    companion object {
        fun getBuilder(): AbsDialogBuilder {
            return AbsDialog.getBuilder()
                .setLayoutId(R.layout.dialog_room_bottom_apply_list)
        }
    }

    interface CommonDlgCallback {
        fun onClose(user: UserBean?)
        fun onSubmit(user: UserBean?)
        fun onChoose(user: UserBean?)
    }

    override fun initView() {
        // mList is handed over here, and loadData later changes mList and calls
        // notifyDataSetChanged.
        mAdapter = RoomApplyListQuickAdapter(mContext, mRoomBean, R.layout.item_room_apply_list, mList)
        mAdapter?.setCallback(object : CommonDlgCallback {
            override fun onChoose(user: UserBean?) {

            }

            override fun onClose(user: UserBean?) {

            }

            override fun onSubmit(user: UserBean?) {

            }
        })
        val layoutManager = LinearLayoutManager(this.mContext)
        findViewById<RecyclerView>(R.id.recycle_view)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycle_view)?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()
        findViewById<RefreshLayout>(R.id.refresh_view)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                loadData(false)
            }

            override fun onRefresh() {
                mPage = 1
                loadData(true)
            }
        })
        loadData(true)
    }

    fun loadData(showLoading: Boolean) {
        // Load-more passes false, which hides the loading view rather than showing it.
        if (showLoading) {
            findViewById<Loading>(R.id.loading_view)?.show()
        } else {
            findViewById<Loading>(R.id.loading_view)?.hide()
        }
        RoomModel.getRoomRequestList(mRoomBean?.id, mPage) { item ->
            if (!XYContextUtils.isActivityValid(context)) {
                return@getRoomRequestList
            }
            endRequest()
            findViewById<Loading>(R.id.loading_view)?.hide()
            // A null or empty page stops the indicators but leaves mList and mPage unchanged, so
            // the next load-more asks for the same page again.
            if ((item?.size ?: 0) > 0) {
                // Example: after a refresh mPage is 1, so the results replace the list and mPage
                // becomes 2; the next load-more fetches page 2 and appends it.
                if (mPage == 1) {
                    mList.clear()
                }
                item?.let {
                    mList.addAll(item)
                    mAdapter?.notifyDataSetChanged()
                    mPage++
                }
            }
        }
    }

    /**
     * Stops both the refresh and the load-more animation, whichever one was running.
     */
    fun endRequest() {
        findViewById<RefreshLayout>(R.id.refresh_view)?.stopRefreshAndLoadMore()
        findViewById<Loading>(R.id.loading_view)?.hide()
    }

}
