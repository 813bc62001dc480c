/*
 * Shows a paged list of CommonChatBean rows in an AbsDialog built from
 * dialog_quick_adapter_template, with mList handed to QuickAdapterTemplateAdapter. initView seeds
 * mList and wires refresh and load-more to loadData, which asks ChatModel for page mPage and
 * appends the result. A refresh resets mPage to 1 so its result replaces the list, and dismiss
 * resets the host activity's background alpha before closing.
 */
package com.selrero.main.basequickadapter

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrero.R
import com.selrero.base.dialog.AbsDialog
import com.selrero.base.dialog.AbsDialogBuilder
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.chat.model.ChatModel
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.UiUtils
import com.selrero.utils.XYContextUtils

class QuickAdapterTemplateDialog(
    var mContext: Context?,
    b: AbsDialogBuilder
) : AbsDialog(mContext, b) {
    private var mCallBack: CommonDlgCallback? = null
    private var mAdapter: QuickAdapterTemplateAdapter? = null
    /**
     * Next page to request; starts at 1 and grows by one after each non-empty result.
     */
    private var mPage = 1
    private val mList = ArrayList<CommonChatBean>()

    interface CommonDlgCallback {
        fun onSubmit(dialog: QuickAdapterTemplateDialog)
        fun onClose(dialog: QuickAdapterTemplateDialog)
        fun onChoose(roomMoreBean: RoomMoreBean)
    }

    companion object {
        fun getBuilder(): AbsDialogBuilder {
            return AbsDialog.getBuilder().setLayoutId(R.layout.dialog_quick_adapter_template);
        }
    }


    override fun initView() {
        mAdapter = QuickAdapterTemplateAdapter(mContext, R.layout.item_room_apply_list, mList)
        // 0..15 is inclusive, so 16 placeholder beans exist before any load.
        for (i in 0..15) {
            val bean = CommonChatBean()
            mList.add(bean)
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycle_view)?.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycle_view)?.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()

        val refreshLayout = findViewById<RefreshLayout>(R.id.refresh_view)
        refreshLayout?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                loadData(false)
            }

            override fun onRefresh() {
                mPage = 1
                loadData(true)
            }
        })
    }

    /**
     * true shows the loading view for a refresh and false hides it for load-more. Example: page 1
     * returns 20 beans, so mList holds 20 and mPage is 2; a load-more of 20 gives 40 and mPage 3;
     * an empty or null result changes neither, so the next load-more asks for page 3 again.
     */
    fun loadData(showLoading: Boolean) {
        if (showLoading) {
            findViewById<Loading>(R.id.loading_view)?.show()
        } else {
            findViewById<Loading>(R.id.loading_view)?.hide()
        }
        ChatModel.getChatList(mPage) { list ->
            if (!XYContextUtils.isActivityValid(getContext())) {
                return@getChatList
            }
            endRequest()
            findViewById<Loading>(R.id.loading_view)?.hide()
            val size = list?.size ?: 0
            if (size > 0) {
                // Clearing only on page 1 makes a refresh replace the rows while later pages
                // append.
                if (mPage == 1) {
                    mList?.clear()
                }
                if (list != null && list.size > 0) {
                    for (bean in list) {
                        mList?.add(bean)
                    }
                    mAdapter?.notifyDataSetChanged()
                    mPage++
                }
            }
        }
    }

    fun endRequest() {
        findViewById<RefreshLayout>(R.id.refresh_view)?.stopRefreshAndLoadMore()
        findViewById<Loading>(R.id.loading_view)?.hide()
    }

    fun setCallback(l: CommonDlgCallback?): QuickAdapterTemplateDialog {
        mCallBack = l
        return this
    }


    override fun dismiss() {
        if (mContext is Activity) {
            // Runs before super.dismiss, and only when the dialog was built with an Activity
            // context.
            UiUtils.setBackgroundAlpha((mContext as Activity), 1.0f)
        }
        super.dismiss()
    }


}
