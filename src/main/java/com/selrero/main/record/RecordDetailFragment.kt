/*
 * Shows one record and its comments in a fragment, reading the record and a parameter bean from
 * the arguments and finishing the host activity when the record is missing. The first load fetches
 * a fresh copy of the record and then the first comment page; later pages come from load-more,
 * keyed on the id of the last loaded comment. Taps from the record row and comment rows change
 * mRecord or mCommentList, and the list is shared by reference with the adapter, so every change
 * is followed by a refresh. Likes, new comments and deleted comments are broadcast on the event
 * bus with the feed position. On back, the deleted flag and the current record are handed to the
 * activity as its result.
 */
package com.selrero.main.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.selrero.R
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.record.adapter.RecordCommentHolder
import com.selrero.main.record.adapter.RecordDetailAdapter
import com.selrero.main.record.adapter.RecordHolder
import com.selrero.main.record.bean.EventRecordBean
import com.selrero.main.record.bean.EventRecordCommentBean
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordComment
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.model.RecordModel
import com.selrero.main.record.widget.CommentEditBottomLayout
import com.selrero.main.widget.Loading
import com.selrero.main.widget.RefreshLayout
import com.selrero.model.XYResponse
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecordDetailFragment : Fragment() {
    private val TAG = RecordDetailActivity::class.java.simpleName
    /**
     * Inflated once and then kept, so a later onCreateView returns the same view with its adapter
     * and list intact. Only this class can set it.
     */
    var mView: View? = null
        private set
    /**
     * Taken in onCreate and read with !! in most places, so the methods below assume the fragment
     * is attached.
     */
    private var mContext: Activity? = null
    /**
     * Comes from the arguments, or is a default bean made in initRecyclerView; its position is the
     * feed position sent with every event-bus update.
     */
    private var mParam: RecordParamBean? = null

    /**
     * The record on screen. Each replacement (server copy, liked or deleted item) first saves the
     * old position and then restores it, so the position survives the swap.
     */
    var mRecord: RecordBean? = null
    var recordAdapter: RecordDetailAdapter? = null

    /**
     * Passed by reference to RecordDetailAdapter, so adding or removing here changes what the
     * adapter shows once it is notified. New comments go to the front and pages go to the end; the
     * last entry's id is the paging key.
     */
    private val mCommentList: ArrayList<RecordComment> = ArrayList()


    private var goCommentDetailPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored here because onCreateView may finish this activity before any view work is done.
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only once and reused on later onCreateView calls, so argument
        // parsing and the first network load happen only with that first inflation. Event-bus
        // registration runs on every onCreateView, pairing with onDestroyView.
        XYEventBusUtil.register(this)
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_record_detail, container, false)
            // Both beans are read only on the first inflation; a missing or wrongly typed record
            // finishes the activity and leaves recordAdapter null.
            mParam = arguments?.getSerializable("record_param_bean") as? RecordParamBean
            val record = arguments?.getSerializable("record_bean") as? RecordBean
            mRecord = record
            if (record == null) {
                (mContext as Activity).finish()
            } else {
                initView()
            }
        }
        // Reset on every onCreateView, so a send with no target chosen goes to the record itself
        // with no prefix; postComment falls back to the record id because mTempComment is null.
        mTempCommentBean.id = "0"
        mTempCommentBean.user_id = mRecord?.user?.uuid
        mTempCommentBean.preContent = ""
        return mView
    }

    private fun initView() {
        // The adapter must exist before the detail request, because that request's callback calls
        // setRecord on it and then chains into the first comment load.
        initRecyclerView()
        getMomentDetail()
    }

    /**
     * requestEnd stops a second comment page from being requested while one is in flight;
     * commentRequestEnd does the same for postComment. Both start open.
     */
    private var requestEnd = true
    private var commentRequestEnd = true
    private fun initRecyclerView() {
        val mManager: RecyclerView.LayoutManager = LinearLayoutManager(mContext!!)
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = mManager
        // The adapter constructor below needs a non-null bean, so a missing argument becomes a
        // default one.
        if (mParam == null) {
            mParam = RecordParamBean()
        }
        val mListener: RecordHolder.OnClickRecordListener = object : RecordHolder.OnClickRecordListener {
            override fun onDeleteRecord(item: RecordBean?, position: Int) {
                // Acts only when the tapped row is the record shown here (ids match); taps for any
                // other record are ignored.
                if (mRecord != null && mRecord!!.id == item?.id) {
                    RecordModel.deleteRecord(mContext, item?.id) { result ->
                        if (result != null) {
                            XYToastUtil.show("删除成功")
                            val backPosition: Int? = mRecord?.position
                            // After a successful delete the deleted item becomes mRecord, and
                            // deletedMoment is then returned to the caller by onBackPressed.
                            mRecord = item
                            mRecord?.position = backPosition ?: 0
                            deletedMoment = true
                        }
                    }
                }
            }

            override fun onShowRecordDetail(item: RecordBean?, position: Int) {}
            override fun onDianZan(item: RecordBean?, position: Int) {
                if (mRecord != null && mRecord!!.id == item?.id) {
                    val backPosition: Int? = mRecord?.position
                    // mRecord and item are the same object from here on, so writing the server's
                    // like state into mRecord also changes item.
                    mRecord = item
                    mRecord?.position = backPosition ?: 0
                    RecordModel.likeRecord(mContext, item) { result ->
                        if (result != null) {
                            val bean = EventRecordBean()
                            bean.type = 0
                            // The like event carries the feed position the detail was opened
                            // for, and is posted while mRecord still holds the state before the
                            // tap, which the feed row flips.
                            bean.position = mParam?.position ?: -1
                            bean.originRecord = mRecord
                            bean.newRecord = item
                            XYEventBusUtil.post(bean)
                            mRecord?.is_like = result.is_like
                            mRecord?.like_count = result.like_count
                            if (mView != null) {
                                val recyclerView = mView?.findViewById<RecyclerView>(R.id.recyclerView)
                                // RecyclerView does not allow adapter updates during a layout
                                // pass, so the row update is skipped in that case and the row is
                                // not refreshed for this like.
                                val isAble = recyclerView != null && !recyclerView.isComputingLayout
                                if (isAble) {
                                    recordAdapter?.setRecord(item)
                                }
                            }
                        }
                    }
                }
            }

            override fun onPingLun(item: RecordBean?, position: Int) {
                // Clearing mTempComment makes postComment send a top-level comment on this record
                // with replyToId "0". REPLY_MASTER is used as the hint only; postComment does not
                // prepend it to the text.
                mTempComment = null
                mTempCommentBean.id = item?.id
                mTempCommentBean.user_id = item?.user?.uuid
                mTempCommentBean.preContent = REPLY_MASTER
                if (mView != null) {
                    val editLayout = mView?.findViewById<CommentEditBottomLayout>(R.id.bottom_edit_layout)
                    editLayout?.setHintText(mTempCommentBean.preContent!!)
                }
            }

            override fun onLoading(type: Int) {}
            override fun onSetBlack(item: RecordBean?, position: Int) {
                UserModel.setBlack(requireContext(), item)
            }
        }
        val mCommentListListener: RecordCommentHolder.OnClickViewListener = object : RecordCommentHolder.OnClickViewListener {
            override fun onLaudComment(item: RecordComment, position: Int) {
                // The position comes from the adapter and may be stale, so the entry is updated
                // only if the list still holds the same comment id there.
                if (checkIsSameComment(item, position)) {
                    val comment: RecordComment = mCommentList.get(position)
                    comment.is_like = item.is_like
                    comment.like_count = item.like_count
                    //刷新ui
                    recordAdapter?.notifyDataSetChanged()
                }
            }

            override fun onDelete(item: RecordComment, position: Int) {
                if (checkIsSameComment(item, position)) {
                    // The record's total drops by one, whatever part of the comments is loaded.
                    mRecord?.comment_count = (mRecord?.comment_count ?: 1) - 1
                    val bean = EventRecordBean()
                    // The type 3 event carries the feed position of the record, like the others.
                    bean.type = 3
                    bean.position = mParam?.position ?: -1
                    bean.originRecord = mRecord
                    XYEventBusUtil.post(bean)
                    mCommentList.removeAt(position)
                    recordAdapter?.notifyDataSetChanged()
                }
            }

            override fun onCommentDetail(item: RecordComment, position: Int) {
            }

            override fun onCommentToSubComment(item: RecordComment, position: Int) {
                // Sends with whatever target the last reply tap left in mTempComment and
                // mTempCommentBean.
                postComment()
            }

            override fun onLoading(showState: Int) {}
            override fun onReplyToComment(item: RecordComment, position: Int) {
                // Keeping the comment makes postComment use its id as the parent and its author as
                // the reply target. The "回复 nickname" prefix is also put in front of the sent
                // text.
                mTempComment = item
                mTempCommentBean.id = mRecord?.id
                mTempCommentBean.user_id = item.user?.uuid
                mTempCommentBean.preContent = "回复 " + item.user?.nickname
                if (mView != null) {
                    val editLayout = mView?.findViewById<CommentEditBottomLayout>(R.id.bottom_edit_layout)
                    editLayout?.setHintText(mTempCommentBean.preContent!!)
                }
            }
        }
        // All four !! values hold here: mContext was set in onCreate, mParam was defaulted above,
        // and this runs only when mRecord was non-null.
        recordAdapter = RecordDetailAdapter(mContext!!, mParam!!, mRecord!!, mCommentList, mListener, mCommentListListener)
        if (mView != null) {
            val bottomEdit = mView?.findViewById<CommentEditBottomLayout>(R.id.bottom_edit_layout)
            // Only the send action is wired; the other hooks of the bottom layout do nothing on
            // this screen.
            bottomEdit?.setOnClickViewListener(mContext!!, object : CommentEditBottomLayout.OnClickViewListener {
                override fun onClickAddAndAudio() {}
                override fun onTakePhoto() {}
                override fun onChooseImage() {}
                override fun onVideoCall() {}
                override fun onChooseInviteVideo() {}
                override fun onChooseGift() {}
                override fun onClickGif(url: String) {}
                override fun onExchangeWechat() {}
                override fun onSoftBoradUp() {}
                override fun onExtendLayoutChanged(isShow: Boolean) {}
                override fun onClickSendMessage(text: String) {
                    postComment()
                }
            })
        }
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = recordAdapter
        // Pull-to-refresh is off; the refresh layout serves only for load-more, which fetches the
        // next comment page.
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setRefreshEnable(false)
        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {}
            override fun onLoadMore() {
                getCommentList()
            }
        })
        // Returning false leaves the touch to the RecyclerView, so scrolling still works while the
        // keyboard is hidden.
        mView?.findViewById<RecyclerView>(R.id.recyclerView)?.setOnTouchListener { v, event ->
            XYSoftKeyUtil.hideSoftInput(mContext!!)
            false
        }
    }

    private fun checkIsSameComment(item: RecordComment, position: Int): Boolean {
        // Checks the bounds before the id: with five comments, position 5 returns false without
        // indexing.
        if (position >= 0 && position < mCommentList.size) {
            val comment: RecordComment = mCommentList.get(position)
            if (comment.id == item.id) {
                return true
            }
        }
        return false
    }

    private fun notifyCommentListSetCreate(record: RecordComment) {
        if (mCommentList.isEmpty()) {
            mCommentList.add(record)
        } else {
            run {
                var i = 0
                val size = mCommentList.size - 1
                while (i <= size) {
                    val item: RecordComment = mCommentList.get(i)
                    if (item.hot == false) {
                        mCommentList.add(i, record)
                        break
                    }
                    i++
                }
            }
            recordAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Set only by a successful delete of the shown record, and read once in onBackPressed.
     */
    private var deletedMoment = false
    private fun getMomentDetail() {
        // The comment load is chained after this request on success, error and failure alike, so
        // the first page is requested only after the detail request ends. It is skipped only when
        // the activity is no longer valid.
        XYRequestUtil.getYXInstance().getMomentDetail(mRecord!!.id)
                .enqueue(object : Callback<XYResponse<RecordBean?>?> {
                    override fun onResponse(call: Call<XYResponse<RecordBean?>?>, response: Response<XYResponse<RecordBean?>?>) {
                        if (!XYContextUtils.isActivityValid(mContext)) {
                            return
                        }
                        if (response.isSuccessful && response.body()!!.code == 0) {
                            if (response.body() != null) {
                                val backPosition: Int? = mRecord?.position
                                // A null data field keeps the current record. The saved position
                                // is copied onto the server object, which replaces the old one.
                                mRecord = response.body()!!.data ?: mRecord
                                mRecord?.position = backPosition ?: 0
                                if (mView != null) {
                                    val recyclerView = mView?.findViewById<RecyclerView>(R.id.recyclerView)
                                    val isAble = recyclerView != null && !recyclerView.isComputingLayout
                                    if (isAble) {
                                        recordAdapter?.setRecord(mRecord!!)
                                    }
                                }
                            }
                        } else {
                            XYRequestUtil.getErrorText(mContext!!, response)
                        }
                        getCommentList()
                    }

                    override fun onFailure(call: Call<XYResponse<RecordBean?>?>, t: Throwable) {
                        if (!XYContextUtils.isActivityValid(mContext)) {
                            return
                        }
                        getCommentList()
                    }
                })
    }

    private fun getCommentList() {
        mView?.findViewById<Loading>(R.id.loading_view)?.show()
        // "0" requests the first page. Otherwise the last comment's id is sent, so a list ending
        // in id "812" asks with "812". A missing or "0" last id is treated as the end of the list,
        // and the request is not sent.
        var maxCommentId = "0"
        if (!mCommentList.isEmpty()) {
            maxCommentId = mCommentList[mCommentList.size - 1].id ?: "0"
            if (maxCommentId == "0") {
                mView?.findViewById<Loading>(R.id.loading_view)?.hide()
                mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopLoadMore()
                return
            }
        }
        // A load already in flight makes this call a no-op.
        if (!requestEnd) return
        requestEnd = false
        val currentUserId = UserBean.get().uuid
        XYRequestUtil.getYXInstance().getComments(mRecord!!.id, maxCommentId)
                .enqueue(object : Callback<XYResponse<MutableList<RecordComment>?>?> {
                    override fun onResponse(call: Call<XYResponse<MutableList<RecordComment>?>?>, response: Response<XYResponse<MutableList<RecordComment>?>?>) {
                        if (!XYContextUtils.isActivityValid(mContext)) {
                            return
                        }
                        mView?.findViewById<Loading>(R.id.loading_view)?.hide()
                        // Reopened before the result is checked, so a failed page can be retried
                        // by the next load-more.
                        requestEnd = true
                        if (response.isSuccessful && response.body()!!.code == 0 && response.body()!!.data != null) {
                            // Each page is appended to the end, after any comments added at the
                            // front by postComment.
                            mCommentList.addAll(response.body()!!.data as Collection<RecordComment>)
                            recordAdapter?.notifyDataSetChanged()
                        } else {
                            XYRequestUtil.getErrorText(mContext!!, response)
                        }
                        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopLoadMore()
                    }

                    override fun onFailure(call: Call<XYResponse<MutableList<RecordComment>?>?>, t: Throwable) {
                        if (!XYContextUtils.isActivityValid(mContext)) {
                            return
                        }
                        mView?.findViewById<Loading>(R.id.loading_view)?.hide()
                        requestEnd = true
                        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopLoadMore()
                    }
                })
    }

    /**
     * The comment being replied to, or null when the reply targets the record itself.
     */
    private var mTempComment: RecordComment? = null
    /**
     * Holds the reply target chosen by the last tap: id, user and preContent. preContent is both
     * the input hint and, unless it contains REPLY_MASTER, the prefix of the sent text.
     */
    private var mTempCommentBean: EventRecordCommentBean = EventRecordCommentBean()
    private var REPLY_MASTER = "回复 楼主"

    private fun postComment() {
        // One send at a time; the flag is reopened on empty input, on any response and on failure.
        if (!commentRequestEnd) return
        commentRequestEnd = false
        val currentUserId = UserBean.get().uuid
        // replyToId stays "0" when there is no target comment, when its author id is empty, or
        // when the author is the current user; otherwise it is that author's id.
        var replyToId = "0"
        if (TextUtils.isEmpty(mTempComment?.user?.uuid)) {
            replyToId = "0"
        } else if (mTempComment?.user?.uuid != currentUserId) {
            replyToId = mTempComment?.user?.uuid!!
        }
        var id = "0"
        // The parent id is the target comment's id, falling back to the record's id for a
        // top-level comment or a comment with no id.
        id = mTempComment?.id ?: "0"
        if (id == "0") {
            id = mRecord?.id ?: "0"
        }
        var content = ""
        val editLayout = mView?.findViewById<CommentEditBottomLayout>(R.id.bottom_edit_layout)
        content = editLayout?.getEditTextView()?.text?.toString() ?: ""
        if (XYStringUtils.isEmpty(content)) {
            XYToastUtil.show("请输入评论内容~")
            commentRequestEnd = true
            return
        }
        // For a comment reply with preContent "回复 X" and input "hi", the sent text is "回复 X:hi".
        // Replies to the owner and empty prefixes send the input unchanged.
        if (!XYStringUtils.isEmpty(mTempCommentBean.preContent) && mTempCommentBean.preContent?.contains(REPLY_MASTER) == false) {
            content = mTempCommentBean.preContent + ":" + content
        }

        XYRequestUtil.getYXInstance().createComment(mRecord?.id, content, replyToId, id).enqueue(object : Callback<XYResponse<RecordComment?>?> {
            override fun onResponse(call: Call<XYResponse<RecordComment?>?>, response: Response<XYResponse<RecordComment?>?>) {
                // Reopened before the activity check, so the flag cannot stay closed after the
                // screen goes away.
                commentRequestEnd = true
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                if (response.isSuccessful && response.body() != null && response.body()!!.code == 0) {
                    val result = response.body()!!.data
                    if (result != null) {
                        XYToastUtil.show("评论成功")
                        XYSoftKeyUtil.hideSoftInput(mContext!!)
                        // mTempCommentBean is not cleared after a send, so the hint and the next
                        // send keep the same target until another reply tap.
                        if (!XYStringUtils.isEmpty(mTempCommentBean.preContent)) {
                            if (mView != null) {
                                val editLayout = mView?.findViewById<CommentEditBottomLayout>(R.id.bottom_edit_layout)
                                editLayout?.setHintText(mTempCommentBean.preContent!!)
                            }
                        } else {
                            if (mView != null) {
                                val editLayout = mView?.findViewById<CommentEditBottomLayout>(R.id.bottom_edit_layout)
                                editLayout?.setHintText("请输入评论内容~")
                            }
                        }
                        // The new comment goes to the top, and the record's total grows by one.
                        mCommentList.add(0, result)
                        mRecord?.comment_count = (mRecord?.comment_count ?: 0) + 1
                        val bean = EventRecordBean()
                        // The type 1 event tells listeners the record's comment count has grown;
                        // it carries the updated record and the feed position.
                        bean.type = 1
                        bean.position = mParam?.position ?: -1
                        bean.originRecord = mRecord
                        XYEventBusUtil.post(bean)
                        recordAdapter?.notifyDataSetChanged()
                        mView?.findViewById<CommentEditBottomLayout>(R.id.bottom_edit_layout)?.hideMsgInputLayout()
                    } else {
                        XYToastUtil.show("请求失败，返回数据为空")
                    }
                    return
                }
                // Reached for an HTTP error, a null body or a non-zero code; a success with null
                // data shows its own toast above and returns.
                XYRequestUtil.makeText(context, response)
            }

            override fun onFailure(call: Call<XYResponse<RecordComment?>?>, t: Throwable) {
                commentRequestEnd = true
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                XYRequestUtil.makeExceptionText(context, "请求失败", t)
            }
        })

    }
    /**
     * 返回
     */
    //返回键
    fun onBackPressed() {
        // When a fullscreen video was open, this back press only leaves fullscreen, mutes the
        // player and sets the show type. No result is set and the method returns.
        if (GSYVideoManager.backFromWindowFull(mContext!!)) {
            val curPlayer = GSYVideoManager.instance().curPlayerManager
            curPlayer?.setNeedMute(true)
            GSYVideoType.setShowType(4)
            return
        }
        // The result carries whether the record was deleted and the latest record object. This
        // method does not finish the activity; it only sets the result and hides the keyboard.
        val intent = Intent()
        intent.putExtra("deletedMoment", deletedMoment)
        intent.putExtra("backMoment", mRecord)
        mContext?.setResult(Activity.RESULT_OK, intent)
        XYSoftKeyUtil.hideSoftInput(mContext)
    }

    //回复某条评论
    @Subscribe
    fun onReplyComment(item: EventRecordCommentBean) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Player resources are released when the view goes. Unregistering here pairs with the
        // registration done in onCreateView.
        GSYVideoManager.releaseAllVideos()
        XYEventBusUtil.unregister(this)
    }
}
