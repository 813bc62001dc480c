/*
 * Base fragment for a scrollable list of moment records; subclasses fetch data by overriding
 * loadData. It reads the target user from its arguments and by default builds a RecordAdapter over
 * recordList, whose row callbacks send likes and deletes to RecordModel. EventBus events and the
 * detail screen's result edit recordList in place, checking a row's id before touching its
 * position, then notify the adapter. The EventBus subscription lasts from onCreate to onDestroy,
 * and the keyboard listener lasts from onCreateView to onDestroyView.
 */
package com.selrero.main.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.selrero.R
import com.selrero.common.CommonDefine
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.record.adapter.RecordAdapter
import com.selrero.main.record.adapter.RecordHolder
import com.selrero.main.record.bean.EventRecordBean
import com.selrero.main.record.bean.EventRefreshUserLiked
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.model.RecordModel
import com.selrero.main.widget.RefreshLayout
import com.selrero.utils.L
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYToastUtil
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

abstract class AbsRecordFragment : Fragment() {

    /**
     * Built from AbsRecordFragment itself rather than the runtime class, so every subclass logs
     * under the same tag.
     */
    protected val TAG = AbsRecordFragment::class.java.simpleName

    /**
     * Handed to the default adapter; this class edits it in place and then calls a notify method
     * on recordAdapter.
     */
    protected val recordList = ArrayList<RecordBean>()

    protected var recordAdapter: RecordAdapter? = null

    protected var isMe = false
    protected var targetId: String? = null
    protected var target:UserBean?=null//目标用户
    protected var mUser:UserBean?=null//当前登录账号

    protected var comeFrom: String? = null

    /**
     * Page requested by load-more; it starts at 1 and this class never advances it.
     */
    protected var page = 1

    protected var requestEnd = true

    private var isFixedFragment = false

    protected var mView: View? = null

    /**
     * Row index sent to the detail screen; onActivityResult uses it only when it is within the
     * list and then resets it to -1.
     */
    private var goMomentDetailPosition = -1

    /**
     * The base does nothing, so a subclass that doesn't override this shows an empty list;
     * onCreateView calls it with page 1 and showLoading true.
     */
    open fun loadData(page: Int, showLoading: Boolean) {}

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment;
     * onDestroy clears it.
     */
    protected var handler: Handler? = Handler()

    private var unregistrar: Unregistrar? = null

    protected var keyBoardListener: KeyboardVisibilityListener? = null

    interface KeyboardVisibilityListener {
        fun keyboardOpen(open: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, so events can arrive while no view is shown;
        // the handlers check mView and the list bounds.
        XYEventBusUtil.register(this)
        targetId = arguments?.getString("user_id")
        comeFrom = arguments?.getString("user_from")
        isFixedFragment = arguments?.getBoolean("me_fragment_fixed") ?: false

        L.v(TAG, "------ AbsRecordFragment target id: $targetId" + "     " + isFixedFragment + "  ")
        mUser = UserBean.get()
        // A missing user_id argument makes targetId null, so isMe is then false unless the
        // account's uuid is also null.
        isMe = UserBean.get().uuid == targetId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView survives onDestroyView, so coming back from the back stack reuses the same view
        // without running initView again; only the keyboard listener and loadData run again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.layout_record, container, false)
            initView()
        }
        // context is cast to Activity, so the host must be an Activity; the returned Unregistrar
        // is released in onDestroyView.
        unregistrar = KeyboardVisibilityEvent.registerEventListener(context as Activity) {
            if (!it && mView != null) {
                L.i(TAG, "hide")
            } else if (mView != null) {
                L.i(TAG, "visible")
            }
            keyBoardListener?.keyboardOpen(it)
        }
        mView?.tag = arguments?.getInt("fragment_type")
        // Every view creation reloads page 1 with the loading indicator, including a return from
        // the back stack.
        loadData(1, true)
        return mView
    }

    protected open fun initView() {
        initRecyclerView(null)

        // Returning false leaves the touch unconsumed, so it still reaches the rest of the layout
        // after the keyboard is hidden.
        mView!!.findViewById<RelativeLayout>(R.id.baseLayout).setOnTouchListener { _, _ ->
            XYSoftKeyUtil.hideSoftInput(context as Activity)
            false
        }
    }

    /**
     * A non-null adapter from a subclass is used as given; null builds the default RecordAdapter,
     * whose handlers open the detail screen, delete and like.
     */
    protected open fun initRecyclerView(adapter: RecordAdapter?) {
        recordAdapter = adapter
        if (adapter == null) {
            val linearLayoutManager = LinearLayoutManager(context)
            mView!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager

            val bean = RecordParamBean()
            recordAdapter = RecordAdapter(requireContext(), bean, recordList, object : RecordHolder.OnClickRecordListener {
                override fun onPingLun(originRecord: RecordBean?, recordPosition: Int) {
                    val bean = RecordParamBean()
                    bean.from = 0
                    bean.position = recordPosition

                    // Started with startActivity rather than for a result, so this path never
                    // reaches onActivityResult.
                    val intent = Intent(context, RecordDetailActivity::class.java)
                    intent.putExtra("record_bean", originRecord)
                    intent.putExtra("record_param_bean", bean)
                    context?.startActivity(intent)
                }

                override fun onDeleteRecord(record: RecordBean?, recordPosition: Int) {
                    record?.let {
                        RecordModel.deleteRecord(context, it.id) {
                            it?.let {
                                XYToastUtil.show("删除成功")
                                if (recordPosition >= 0) {
                                    // The list changes only when the RecyclerView is not computing
                                    // a layout, since notifying it then throws
                                    // IllegalStateException.
                                    if (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.isComputingLayout == false) {
                                        // Removes by id rather than recordPosition, so the right
                                        // row goes even if the list has shifted, and any
                                        // duplicates of that id go too.
                                        recordList.removeAll { r -> r.id == record.id }
                                        recordAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onLoading(visibility: Int) {

                }

                override fun onDianZan(originRecord: RecordBean?, recordPosition: Int) {
                    originRecord?.let { it1 ->
                        RecordModel.likeRecord(context, it1) {
                            it?.let { it2 ->
                                // The row is found by id, as a refresh may have moved or dropped it.
                                val index = recordList.indexOfFirst { r -> r.id == originRecord.id }
                                if (index >= 0 && mView?.findViewById<RecyclerView>(R.id.recyclerView)?.isComputingLayout == false) {
                                    recordAdapter?.refreshDianZanPinglunCount(0, originRecord, it2, index)
                                }
                            }
                        }
                    }
                }

                override fun onShowRecordDetail(record: RecordBean?, position: Int) {

                }

                override fun onSetBlack(record: RecordBean?, position: Int) {
                    UserModel.setBlack(requireContext(), record)
                }
            }, object : RecordHolder.OnBlankListener {
                override fun onRecordDetail(record: RecordBean?, position: Int) {
                    val bean = RecordParamBean()
                    bean.from = 0
                    bean.position = position

                    val intent = Intent(context, RecordDetailActivity::class.java)
                    // The cast selects the Serializable overload of putExtra.
                    intent.putExtra("record_bean", record as Serializable)
                    intent.putExtra("record_param_bean", bean)
                    context?.startActivity(intent)
                }
            })
        }
        // Runs for both the default adapter and one passed in by a subclass.
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = recordAdapter

        mView!!.findViewById<RefreshLayout>(R.id.refreshView).setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh reloads page 1 without the loading indicator and releases every GSY
                // video player, so playback from the old rows stops.
                loadData(1, false)
                GSYVideoManager.releaseAllVideos() //释放视频资源
            }

            override fun onLoadMore() {
                // Passes the current page field; advancing it between calls is left to loadData.
                loadData(page, false)
            }
        })

        (mView!!.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }

    override fun onResume() {
        super.onResume()
        // Video playback follows the fragment: it resumes here and pauses in onPause.
        GSYVideoManager.onResume(true)
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    /**
     * With the default thread mode, EventBus runs this on the thread that posted the event; events
     * that arrive while a layout is being computed are dropped.
     */
    @Subscribe
    fun receive(eventRecordBean: EventRecordBean?) {
        L.d(TAG, "收到了更新record的 event: " + eventRecordBean?.toJson())

        if (mView?.findViewById<RecyclerView>(R.id.recyclerView)?.isComputingLayout == false) {

            eventRecordBean?.position?.let {
                // Only list positions are refreshed; -1 (no position) changes nothing. Every feed
                // gets the event, so the row must hold the same moment.
                if (it >= 0 && it < recordList.size && recordList[it].id == eventRecordBean?.originRecord?.id && recordAdapter != null) {
                    recordAdapter?.refreshDianZanPinglunCount(eventRecordBean?.type ?: 0, eventRecordBean?.originRecord, eventRecordBean?.newRecord, it)
                }
            }
        }
    }

    /**
     * Copies the new liked flag onto every record by that user, then redraws the whole list. An
     * event with no user or no liked value changes nothing.
     */
    @Subscribe
    fun onFollowEvent(event: EventRefreshUserLiked?) {
        L.v(TAG, "动态列表，收到关注变化:: " + event?.user?.toJson())
        // This early return is what lets the later liked!! hold.
        event?.user?.liked ?: return
        for (bean in recordList) {
            bean?.user?.run {
                if (event?.user?.uuid == uuid) {
                    liked = event?.user?.liked!!
                }
            }
        }
        recordAdapter?.notifyDataSetChanged()
    }

    /**
     * Acts only if the row at goMomentDetailPosition has the returned moment's id. For example,
     * with position 2, a matching id and deletedMoment false, row 2 is removed and the returned
     * copy is inserted at 2; with deletedMoment true, the row is only removed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CommonDefine.RequestCode.REQUEST_CODE_MOMENT_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            val booleanExtra = data.getBooleanExtra("deletedMoment", false)  //动态是否被删除
            val backMoment = data.getSerializableExtra("backMoment")
            val momentBean = if (backMoment is RecordBean) backMoment else null
            if (goMomentDetailPosition >= 0 && goMomentDetailPosition < recordList.size) {
                val sourceMoment = recordList[goMomentDetailPosition]
                if (momentBean?.id == sourceMoment.id) {
                    recordList.removeAt(goMomentDetailPosition)
                    if (!booleanExtra) {
                        recordList.add(goMomentDetailPosition, momentBean!!)
                    }
                    recordAdapter!!.notifyDataSetChanged()
                }
            }
            // Reset after every result with this request code, whether or not a row changed.
            goMomentDetailPosition = -1
        }
    }

    /**
     * Removes the row only if it still holds the same non-null id, so a list that has changed
     * since the position was taken is left alone.
     */
    protected fun removeItem(record: RecordBean, position: Int) {
        if (position < recordList.size) {
            val recordBean = recordList[position]
            if (recordBean.id != null && recordBean.id == record.id) {
                recordList.removeAt(position)
                recordAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so each new view gets exactly one keyboard
        // listener.
        unregistrar?.unregister()
    }

    override fun onDestroy() {
        super.onDestroy()
        XYEventBusUtil.unregister(this)
        // Pending messages are dropped and the field is nulled, so any later handler?.post calls
        // do nothing.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
