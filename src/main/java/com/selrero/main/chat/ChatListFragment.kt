/*
 * Shows the user's chat conversations in a paged list and keeps the most recently active ones at
 * the top. Pages come from ChatModel.getChatList. mPage goes up only after a page that has rows,
 * and pull-to-refresh sets it back to 1. The event-bus handlers listen between onCreateView and
 * onDestroyView. They insert a conversation or move it to the top of mList, then post
 * EventHomeUnreadCount. The result of request 207 reorders the list the same way. The header
 * shortcuts open the notification, company, visitor, greeting and friends screens.
 */
package com.selrero.main.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrero.R
import com.selrero.base.im.bean.XYMessage
import com.selrero.main.chat.adapter.ChatListFragmentAdapter
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.chat.bean.CommonChatRefreshBean
import com.selrero.main.chat.model.ChatModel
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.memberinfo.MemberFollowFansAndFriendActivity
import com.selrero.main.record.bean.EventHomeUnreadCount
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYGsonUtil

import org.greenrobot.eventbus.Subscribe

/**
 * Fragment 消息列表
 */
class ChatListFragment : Fragment(),
    View.OnClickListener {
    /**
     * Holds the inflated root across onCreateView calls, so the view is only built on first
     * inflation; the fragment registers for events on every onCreateView, as onDestroyView
     * unregisters it.
     */
    private var mView: View? = null
    /**
     * Rows given to the adapter. Every method that changes this list calls notifyDataSetChanged
     * afterwards.
     */
    private val mList = ArrayList<CommonChatBean>()
    private var mAdapter: ChatListFragmentAdapter? = null
    private var mContext: Context? = null
    /**
     * Next page to request, starting at 1. Because loadData increments it only when a page returns
     * rows, the next load-more requests an empty page again.
     */
    private var mPage: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Async callbacks pass this activity to isActivityValid before they touch any views.
        mContext = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        XYEventBusUtil.register(this)
        // init, and with it the first load, runs only on the first inflation. A returning view
        // keeps its rows and listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_chat, container, false)
            init()
        }
        // Set on every call. Without arguments the tag is null, and if the key is missing it is 0.
        mView?.tag = arguments?.getInt("fragment_type")
        return mView
    }

    private fun init() {
        mView!!.findViewById<TextView>(R.id.tv_notify).setOnClickListener(this)
        mView!!.findViewById<TextView>(R.id.tv_company).setOnClickListener(this)
        mView!!.findViewById<TextView>(R.id.tv_recent_visitor).setOnClickListener(this)
        mView!!.findViewById<TextView>(R.id.tv_say_hello).setOnClickListener(this)
        mView!!.findViewById<ImageView>(R.id.image_friend).setOnClickListener(this)
        val layoutManager = LinearLayoutManager(mContext)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            layoutManager
        mAdapter = ChatListFragmentAdapter(mContext, null, mList)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Refresh goes back to page 1 and shows the loading view. Load-more keeps mPage and hides
        // the loading view.
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object :
            RefreshLayout.OnRefreshListener {
            override fun onLoadMore() {
                loadData(false)
            }

            override fun onRefresh() {
                mPage = 1
                loadData(true)
            }

        })

        (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.itemAnimator as? DefaultItemAnimator)?.setSupportsChangeAnimations(
            false
        )
        // The change animations were turned off just above, before the list receives its frequent
        // full refreshes. The first page then loads with the loading view shown.
        loadData(true)
    }

    /**
     * 加载聊天列表数据
     */
    fun loadData(showLoading :Boolean) {
        if(showLoading){
            mView!!.findViewById<Loading>(R.id.loading_view).show()
        }else{
            mView!!.findViewById<Loading>(R.id.loading_view).hide()
        }
        // The callback returns early if the activity is no longer valid. Otherwise it ends any
        // refresh state. When mPage is 1 a non-empty page replaces the list; on later pages it is
        // appended. For example, page 1 with 20 rows clears the list, adds 20 and moves mPage to
        // 2. An empty or null page leaves both the list and mPage unchanged.
        ChatModel.getChatList(mPage) {
            if (!XYContextUtils.isActivityValid(mContext))
                return@getChatList
            endRequest()
            mView!!.findViewById<Loading>(R.id.loading_view).hide()
            if ((it?.size ?: 0) > 0) {
                L.v("位置 原始数据 $mPage :: " + XYGsonUtil.getInstance().toJson(it))
                if (mPage == 1) mList.clear()
                mList.addAll(it!!)
                mAdapter?.notifyDataSetChanged()
                mPage++
            }

        }
    }

    /**
     * Request 207 returns a conversation in the message extra. If its id matches a row, the stored
     * row (not the returned object) moves to the top. A missing or unmatched extra changes
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            207 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        val chatBean = it.getSerializableExtra("message")
                        val pos = getMessagePos<CommonChatBean>(chatBean as? CommonChatBean)
                        if (pos >= 0) {
                            val chatBean = mList[pos]
                            mList.removeAt(pos)
                            mList.add(0, chatBean)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }

                }
            }
        }

    }

    /**
     * Finds which header item was tapped by comparing it with views looked up in the fragment's
     * current view. Nothing happens when that view is gone.
     */
    override fun onClick(v: View?) {
        view?.let {
            if (v == it.findViewById<View>(R.id.tv_notify)) {
                startActivity(Intent(mContext, ChatInteractNotifyActivity::class.java))
            } else if (v == it.findViewById<View>(R.id.tv_company)) {
                startActivity(Intent(mContext, ChatCompanyActivity::class.java))
            } else if (v == it.findViewById<View>(R.id.tv_recent_visitor)) {
                startActivity(Intent(mContext, ChatRecentVisitorActivity::class.java))
            } else if (v == it.findViewById<View>(R.id.tv_say_hello)) {
                startActivity(Intent(mContext, ChatSayHelloActivity::class.java))
            } else if (v == it.findViewById<View>(R.id.image_friend)) {
                // Opens the follow, fans and friends screen with fans_follow_friends_current_item
                // set to 1, for the logged-in user's uuid.
                val intent = Intent(mContext, MemberFollowFansAndFriendActivity::class.java)
                intent.putExtra("fans_follow_friends_current_item", 1)
                intent.putExtra("user_id", UserBean.get().uuid)
                mContext?.startActivity(intent)
            }
        }

    }

    /**
     * 根据id查找对应item的位置
     */
    fun <T> getRealMessagePos(bean: T?): Int {
        // Linear scan by id. Returns the first matching index, or -1 for a null bean or an empty
        // list.
        bean?.let {
            if (mList.size > 0) {
                for (i in 0..mList.lastIndex) {
                    if ((bean as CommonChatBean).id == mList[i].id) return i
                }
            }
        }
        return -1
    }

    /**
     * 根据id查找对应item的位置，按CommonChatRefreshBean比较
     */
    fun <T> getMessagePos(bean: T?): Int {
        // Same scan as getRealMessagePos, but it reads the id through CommonChatRefreshBean.
        bean?.let {
            if (mList.size > 0) {
                for (i in 0..mList.lastIndex) {
                    if ((bean as CommonChatRefreshBean).id == mList[i].id) return i
                }
            }
        }
        return -1
    }

    @Subscribe
    fun receiveSelreRoMessge(message: XYMessage) {
        // Ignores messages with no chat, events that arrive before the view exists, and events
        // after the activity becomes invalid.
        message.chat?.let {
            if (mView != null) {
                if (XYContextUtils.isActivityValid(mContext)) {
                    // A known conversation is replaced at the top by the incoming chat object; an
                    // unknown one is inserted at the top. For example, [A, B, C] with a new
                    // message for C becomes [C', A, B].
                    val pos = getRealMessagePos(it)
                    if (pos < 0) {
                        mList.add(0, it)
                    } else {
                        val chatBean = mList[pos]
                        mList.removeAt(pos)
                        mList.add(0, it)
                    }
                    mAdapter?.notifyDataSetChanged()
                    // Tells EventHomeUnreadCount subscribers after every change to the list.
                    XYEventBusUtil.post(EventHomeUnreadCount())

                }
            }
        }
    }

    @Subscribe
    fun receiveCommonChat(bean: CommonChatBean) {
        if (mView != null) {
            if (XYContextUtils.isActivityValid(mContext)) {
                // Unlike receiveSelreRoMessge, a matched row keeps its stored object and only
                // moves to the top. An unmatched bean is inserted at the top.
                val pos = getMessagePos(bean)
                if (pos < 0) {
                    mList.add(0, bean)
                } else {
                    val chatBean = mList[pos]
                    mList.removeAt(pos)
                    mList.add(0, chatBean)
                }
                mAdapter?.notifyDataSetChanged()
                XYEventBusUtil.post(EventHomeUnreadCount())
            }
        }
    }

    @Subscribe
    fun refreshMessage(message: CommonChatRefreshBean?) {
        message?.let {
            if (mView != null) {
                if (XYContextUtils.isActivityValid(mContext)) {
                    // Only rows already in the list are updated. Unknown ids are dropped, and so
                    // is an update whose target is the current user. Otherwise target and last_msg
                    // are copied into the stored row, which then moves to the top.
                    val pos = getMessagePos(message)
                    if (pos < 0) {
                        return
                    } else {
                        val myUuid = UserBean.get()?.uuid
                        if (myUuid == message?.target?.uuid) {
                            return
                        }
                        mList[pos].target = message?.target
                        mList[pos].last_msg = message?.last_msg
                        val chatBean = mList[pos]
                        mList.removeAt(pos)
                        mList.add(0, chatBean)
                    }
                    mAdapter?.notifyDataSetChanged()
                    XYEventBusUtil.post(EventHomeUnreadCount())
                }
            }
        }

    }
    /**
     * 结束刷新、加载状态
     */
    fun endRequest() {
        // Uses the fragment's view rather than mView, so once the view is destroyed this does
        // nothing.
        view?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
        view?.findViewById<Loading>(R.id.loading_view)?.hide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        XYEventBusUtil.unregister(this)
    }
}
