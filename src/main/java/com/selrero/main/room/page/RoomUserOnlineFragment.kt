/*
 * Shows the online members of a chat room as a paged list that supports pull-to-refresh and
 * load-more. Each page takes two steps: the IM SDK's group member query returns user IDs for the
 * room, and then a backend call turns those IDs into UserBean rows. The fragment appends those
 * rows to mList, which it shares with the adapter. The cursor mNextSeq sets paging state: 0
 * requests a first page that replaces the list, and -1 marks the end. The empty view's text
 * depends on whether the viewer is the target user and on the relation type.
 */
package com.selrero.main.room.page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.selrero.R
import com.selrero.base.BaseFragment
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.record.widget.CommonDefaultLayout
import com.selrero.main.room.adapter.RoomBottomUserOnelineAdatper
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RoomUserOnlineFragment : BaseFragment() {

    /**
     * Only the values "1" and "2" pick texts in showEmptyView. Any other value leaves the empty
     * view's title and description unset. The value is also passed to the adapter.
     */
    private var mRelationType: String? = "1"//目前是关注
    private var mRole: Int? = 2

    private var mContext: Context? = null
    private var mRoomBean: RoomBean? = null

    /**
     * The adapter holds this same list instance, so rows are added here and then followed by
     * notifyDataSetChanged.
     */
    internal val mList = ArrayList<UserBean>()
    /**
     * The code also turns a returned 0 into -1, so that 0 stays free to mean "first page". For
     * example, a request with 0 returns nextSeq 123, and the next load-more sends 123. If that
     * reply returns 0, the cursor is stored as -1 and further loads stop.
     */
    internal var mNextSeq = 0L //分页拉取标志，第一次拉填 0，回包 nextSeq 填 0，则说明拉取结束。
    internal var adapter: RoomBottomUserOnelineAdatper? = null

    //判断是否是在看自己
    private var targetId: String? = null
    private var isMe: Boolean = false

    private var requestEnd = true
    /**
     * The inflated view is cached, so if onCreateView runs again, the view is reused and init and
     * the first load are not repeated.
     */
    private var mView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init dereferences this with !!, so onCreate must run before onCreateView.
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_room_user_online, container, false)
            mRelationType = arguments?.getString("key_relation_type") ?: "1"
            targetId = arguments?.getString("user_id")
            isMe = UserBean.get().isMe(targetId)
            mRole = arguments?.getInt("room_role")
            // Even if the room data is missing, loadData checks chat_room_id before any request is
            // made.
            mRoomBean = XYGsonUtil.getGson().fromJson(arguments?.getString("room_bean"), RoomBean::class.java)
            L.v(TAG, "RoomUserOnlineFragment => rolr: $mRole      roombean: ${mRoomBean?.toJson()}");
            init();
        }
        // The tag is set on every call, including when the cached view is returned.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun init() {
        val layoutManager = LinearLayoutManager(mContext)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            this.layoutManager = layoutManager
        }
        adapter = RoomBottomUserOnelineAdatper(mContext!!, layoutInflater, mRoomBean, mRole, mRelationType, mList)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            this.adapter = this@RoomUserOnlineFragment.adapter
        }

        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.apply {
            setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Resetting to 0 also clears a -1 end marker, so a refresh works after paging
                    // has ended, and its response replaces the list.
                    mNextSeq = 0
                    loadData()
                }

                override fun onLoadMore() {
                    // This uses the current cursor; if paging has ended (-1), loadData only shows
                    // a toast.
                    loadData()
                }
            })
        }
        //关闭条目变更动画
        (mView
                ?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.itemAnimator as? DefaultItemAnimator)
                ?.supportsChangeAnimations = false
        // This is the initial load, done once per cached view.
        loadData()
    }

    private fun loadData() {
        if (mNextSeq == -1L) {
            XYToastUtil.show("没有更多数据了")
            return
        }
        // showLoading also hides the empty view left by a previous empty result.
        showLoading()

        // Without a room ID there is nothing to query, so the spinner and refresh indicators are
        // stopped right away.
        if (XYStringUtils.isEmpty(mRoomBean?.chat_room_id)) {
            hideLoading()
            return
        }
        // This captures the cursor before onSuccess overwrites mNextSeq, because the response
        // handling needs the cursor this page was requested with.
        val requestSeq = mNextSeq
        V2TIMManager.getGroupManager().getGroupMemberList(
                mRoomBean?.chat_room_id,
                4,
                mNextSeq,
                object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                    override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                        //存储索引/游标值
                        mNextSeq = result?.nextSeq ?: 0
                        if (mNextSeq == 0L) {
                            mNextSeq = -1
                        }
                        val tempList = result?.memberInfoList
                        // Null entries and empty IDs are skipped. An empty ID list is still sent
                        // to the backend.
                        val arrays = ArrayList<String>()
                        tempList?.forEach {
                            val uid = it?.userID ?: return@forEach
                            if (!XYStringUtils.isEmpty(uid)) {
                                arrays.add(uid)
                            }
                        }
                        val call = XYRequestUtil.getYXInstance().getOnLineMemebers(arrays)
                        call.enqueue(object : Callback<XYResponse<List<UserBean>>> {
                            override fun onFailure(call: Call<XYResponse<List<UserBean>>>, t: Throwable) {
                                // Callbacks can arrive after the host is gone; they then return
                                // without touching views.
                                if (!XYContextUtils.isActivityValid(context)) {
                                    return
                                }
                                hideLoading()
                                XYToastUtil.show(XYRequestUtil.getExceptionText(context, "请求失败", t))
                            }

                            override fun onResponse(call: Call<XYResponse<List<UserBean>>>, response: Response<XYResponse<List<UserBean>>>) {
                                if (!XYContextUtils.isActivityValid(context)) {
                                    return
                                }
                                // An HTTP failure or a non-zero business code only stops the
                                // indicators. It shows no toast and leaves the list unchanged.
                                if (!response.isSuccessful) {
                                    hideLoading()
                                    return
                                }
                                if (response.body()?.code != 0) {
                                    hideLoading()
                                    return
                                }

                                // The body is non-null here: a null body makes code null, so the
                                // check above returns.
                                val data = response.body()!!.data
                                if ((data?.size ?: 0) > 0) {
                                    // requestSeq holds the cursor this page was requested with,
                                    // so only a first page replaces the list.
                                    if (requestSeq == 0L) {
                                        mList?.clear()
                                    }
                                    hideLoading()
                                    mList?.addAll(data!!)
                                    adapter?.notifyDataSetChanged()
                                } else if (requestSeq == 0L && (data?.size ?: 0) <= 0) {
                                    showEmptyView()
                                } else {
                                    hideLoading()
                                }
                            }
                        })
                    }

                    // The cursor is left unchanged on error, so the next load-more asks for the
                    // same page again.
                    override fun onError(code: Int, desc: String?) {
                        L.v(TAG, "getGroupMemberList-> 拉取聊天室用户信息出错 :: $code      $desc")
                        hideLoading()
                        XYToastUtil.show("请求失败")
                    }
                })
    }

    fun showLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.show()
        mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.visibility = View.GONE
    }

    /**
     * This stops both the spinner and the refresh and load-more indicators, so every path that
     * finishes a request calls it.
     */
    fun hideLoading() {
        mView?.findViewById<Loading>(R.id.loading_view)?.hide()
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
    }

    /**
     * requestEnd is set before the validity check, so it is updated even when the host is gone.
     */
    fun showEmptyView() {
        requestEnd = true
        if (!XYContextUtils.isActivityValid(context)) {
            return
        }
        hideLoading()
        mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.visibility = View.VISIBLE
        // The two branches differ only in the description text shown for each relation type.
        if (isMe) {//在看自己
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.showButton(View.GONE)
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setIcon(R.drawable.icon_default_friend)
            if (mRelationType == "1") {//空关注
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无关注")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("快去关注吧")
            } else if (mRelationType == "2") {//空粉丝
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无粉丝")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有人关注你哦～")
            }
        } else {
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.showButton(View.GONE)
            mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setIcon(R.drawable.icon_default_friend)
            if (mRelationType == "1") {//空关注
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无关注")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有关注的人～")
            } else if (mRelationType == "2") {//空粉丝
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setTitle("暂无粉丝")
                mView?.findViewById<CommonDefaultLayout>(R.id.default_layout)?.setDesc("还没有人关注TA哦～")
            }
        }
    }

}
