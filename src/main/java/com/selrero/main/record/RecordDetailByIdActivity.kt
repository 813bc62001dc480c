/*
 * Loads a record by the id in the launching intent, then hosts the same RecordDetailFragment used
 * for the record detail page. onCreate rejects an empty id with a toast and finish, otherwise
 * starts the request and sets up the title bar's close action and back icon right away. setData,
 * which sets the nickname title and adds the fragment, runs only from the successful response
 * callback. Both callbacks return early once the activity is no longer valid. Comment results, the
 * touch handler and cleanup in onDestroy follow the same steps as RecordDetailActivity.
 */
package com.selrero.main.record

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.app.Activity
import com.luck.picture.lib.entity.EventEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.selrero.R
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.CommonDefine
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.record.adapter.RecordDetailAdapter
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordComment
import com.selrero.main.record.bean.RecordParamBean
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

// 通过 id 获取 record 实体后再拼装 recordDetailFragment 的页面。
class RecordDetailByIdActivity : BaseActivity() {

    private var recordDetailFragment: RecordDetailFragment? = null

    private var recordAdapter: RecordDetailAdapter? = null
    private val mCommentList: ArrayList<RecordComment> = arrayListOf()
    /**
     * 去评论详情页点击的评论，跳转回来刷新之前页面需要
     */
    private var goCommentDetailPosition = -1
    private var mRecord: RecordBean? = null
    /**
     * getStringExtra returns null when the extra is absent, so this starting empty string can be
     * replaced by null before the check in onCreate.
     */
    private var mRecordId: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_detail)
        XYEventBusUtil.register(this)


        mRecordId = intent?.getStringExtra("record_id")
        if (XYStringUtils.isEmpty(mRecordId)) {
            XYToastUtil.show("获取动态id出错，请刷新页面重新进入")
            finish()
            return
        }

        // loadData only enqueues the request, so initView runs immediately and the title bar works
        // while the record is still loading and no fragment exists yet.
        loadData()

        initView()
    }

    private fun initView() {
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener { onBackPressed() }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
    }

    private fun setData() {
        // The title can only be set here, because the nickname is known only after the record has
        // loaded.
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setTitle(mRecord!!.user?.nickname)

        val supportFragmentManager = supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        var fragment = recordDetailFragment
        // As in RecordDetailActivity, the fragment is told it shows a detail page (from = 1).
        if (fragment == null) {
            recordDetailFragment = RecordDetailFragment()
            val bundle = Bundle()
            // No param bean arrives in the intent here, so a fresh one is built with only from
            // set.
            bundle.putSerializable("record_param_bean", RecordParamBean().also { it.from = 1 })
            bundle.putSerializable("record_bean", mRecord!!)
            recordDetailFragment!!.arguments = bundle
            beginTransaction.add(R.id.fl_content, recordDetailFragment!!, "record_detail")
        } else {
            beginTransaction.show(fragment)
        }
        beginTransaction.commitAllowingStateLoss()
    }

    private fun loadData() {
        XYRequestUtil.getYXInstance().getMomentDetail(mRecordId).enqueue(
            object : Callback<XYResponse<RecordBean>> {
                override fun onResponse(
                    call: Call<XYResponse<RecordBean>>,
                    response: Response<XYResponse<RecordBean>>
                ) {
                    // The response can arrive after the user has left; returning early keeps
                    // setData and error handling away from a finished activity.
                    if (!XYContextUtils.isActivityValid(this@RecordDetailByIdActivity)) {
                        return
                    }
                    // Success needs both an HTTP success status and a body code of 0; a null body
                    // makes the code comparison false and falls into the error branch.
                    if (response.isSuccessful && response.body()?.code == 0) {
                        if (response.body() != null) {
                            mRecord = response.body()!!.data
                            setData()
                        }
                    } else {
                        XYRequestUtil.getErrorText(
                            this@RecordDetailByIdActivity,
                            response
                        )
                    }
                }
                // On a network failure nothing is added; the error text is shown and the page keeps
                // only its title bar.
                override fun onFailure(call: Call<XYResponse<RecordBean>>, e: Throwable) {
                    // The same validity check guards the failure path before the exception text is
                    // built for this activity.
                    if (!XYContextUtils.isActivityValid(this@RecordDetailByIdActivity)) {
                        return
                    }
                    XYRequestUtil.makeExceptionText(this@RecordDetailByIdActivity, "请求失败", e)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for this request code with RESULT_OK and data are applied; any other result
        // leaves goCommentDetailPosition as it was.
        if (requestCode == CommonDefine.RequestCode.REQUEST_CODE_COMMENT_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            var deletedComment = data.getBooleanExtra("deletedComment", false)
            var obj = data.getSerializableExtra("backComment")
            var backComment: RecordComment? = null
            if (obj is RecordComment) {
                backComment = obj
            }
            // Positions outside 0 until mCommentList.size, including the reset value -1, change
            // neither the list nor the count.
            if (goCommentDetailPosition >= 0 && goCommentDetailPosition < mCommentList.size) {
                var mComment = mCommentList[goCommentDetailPosition] as RecordComment
                if (backComment != null && backComment.id == mComment.id) {
                    //回传数据的评论 id 就是 当前 pos 处的评论 id
                    mCommentList.removeAt(goCommentDetailPosition)
                    // For a comment with 2 replies, a deletion lowers a count of 8 to 5; if it
                    // comes back with 4 replies instead, 8 becomes 10 and the returned comment is
                    // put back at the same index.
                    if (deletedComment) {
                        //子评论一起删除了
                        mRecord!!.comment_count -= (1 + mComment.comment_count)
                    } else {
                        //当前评论有可能有子评论
                        mRecord!!.comment_count =
                            mRecord!!.comment_count - mComment.comment_count + backComment.comment_count
                        mCommentList.add(goCommentDetailPosition, backComment)
                    }
                    recordAdapter?.notifyDataSetChanged()
                }
            }
            // Cleared after each accepted result, so a later result cannot act on the old
            // position.
            goCommentDetailPosition = -1
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Any touch not consumed by a child view hides the soft keyboard, then default touch
        // handling continues.
        XYSoftKeyUtil.hideSoftInput(this)
        return super.onTouchEvent(event)
    }

    @Subscribe
    public fun onEvent(obj: EventEntity) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // All players tracked by GSYVideoManager are released, so no video keeps playing after
        // this page is destroyed; the bus subscription from onCreate ends here as well.
        GSYVideoManager.releaseAllVideos()
        XYEventBusUtil.unregister(this)
    }
}
