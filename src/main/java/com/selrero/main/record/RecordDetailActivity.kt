/*
 * Shows one record passed in through the launching intent by hosting a RecordDetailFragment in
 * fl_content, under a title bar whose title is the record author's nickname. onCreate reads the
 * serialized param bean and record, and finishes at once when no record arrived, before initView
 * runs; initView then relies on mRecord with !!. onActivityResult merges a comment returned from
 * the comment detail screen back into the local comment list and the record's comment count. The
 * activity registers on the event bus in onCreate and unregisters in onDestroy, where it also
 * releases all video players.
 */
package com.selrero.main.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.luck.picture.lib.entity.EventEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.selrero.R
import com.selrero.common.CommonDefine
import com.selrero.main.base.BaseActivity
import com.selrero.main.common_view.CommonSimpleTitleBar
import com.selrero.main.record.adapter.RecordDetailAdapter
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordComment
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYSoftKeyUtil
import org.greenrobot.eventbus.Subscribe

class RecordDetailActivity : BaseActivity() {

    private var recordDetailFragment: RecordDetailFragment? = null

    private var recordAdapter: RecordDetailAdapter? = null
    private val mCommentList: ArrayList<RecordComment> = arrayListOf()
    /**
     * 去评论详情页点击的评论，跳转回来刷新之前页面需要
     */
    private var goCommentDetailPosition = -1
    private var mRecord: RecordBean? = null
    private var param: RecordParamBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_detail)
        XYEventBusUtil.register(this)

        param = intent?.getSerializableExtra("record_param_bean") as? RecordParamBean
        mRecord = intent?.getSerializableExtra("record_bean") as? RecordBean
        // If the record extra is missing or is not a RecordBean, the safe cast yields null and the
        // activity closes before initView can dereference it.
        if (mRecord == null) {
            finish()
            return
        }

        initView()
    }

    private fun initView() {
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.closeLayout?.setOnClickListener { onBackPressed() }
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setBlackBackIcon()
        findViewById<CommonSimpleTitleBar>(R.id.common_title_bar)?.setTitle(mRecord!!.user?.nickname)

        val supportFragmentManager = supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // recordDetailFragment starts null, so the first call always creates and adds the
        // fragment; show is reached only if initView runs again.
        var fragment = recordDetailFragment
        if (fragment == null) {
            recordDetailFragment = RecordDetailFragment()
            val bundle = Bundle()
            // from is written onto the param object read from the intent; when that extra was
            // absent, param stays null and the fragment receives a null param bean.
            param?.from = 1
            bundle.putSerializable("record_param_bean", param)
            bundle.putSerializable("record_bean", mRecord!!)
            recordDetailFragment!!.arguments = bundle
            beginTransaction.add(R.id.fl_content, recordDetailFragment!!, "record_detail")
        } else {
            beginTransaction.show(fragment)
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        beginTransaction.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for REQUEST_CODE_COMMENT_DETAIL that return RESULT_OK with data are applied.
        if (requestCode == CommonDefine.RequestCode.REQUEST_CODE_COMMENT_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
            var deletedComment = data.getBooleanExtra("deletedComment", false)
            var obj= data.getSerializableExtra("backComment")
            var backComment: RecordComment? = null
            if (obj is RecordComment) {
                backComment = obj
            }
            // A reset index of -1, or one past the end of the list, leaves the list and the count
            // unchanged.
            if (goCommentDetailPosition >= 0 && goCommentDetailPosition < mCommentList.size) {
                var mComment = mCommentList[goCommentDetailPosition] as RecordComment
                if (backComment != null && backComment.id == mComment.id) {
                    //回传数据的评论 id 就是 当前 pos 处的评论 id
                    mCommentList.removeAt(goCommentDetailPosition)
                    // A deletion removes the comment and its replies from the count, so 3 replies
                    // turn a count of 10 into 6; otherwise the old reply count is swapped for the
                    // returned one, so 3 replies becoming 5 turn 10 into 12, and the returned
                    // comment takes back the same slot.
                    if (deletedComment) {
                        //子评论一起删除了
                        mRecord!!.comment_count -= (1 + mComment.comment_count)
                    } else {
                        //当前评论有可能有子评论
                        mRecord!!.comment_count = mRecord!!.comment_count - mComment.comment_count + backComment.comment_count
                        mCommentList.add(goCommentDetailPosition, backComment)
                    }
                    recordAdapter?.notifyDataSetChanged()
                }
            }
            // The position is cleared after every accepted result, matched or not, so a later
            // result cannot reuse it.
            goCommentDetailPosition = -1
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches that no child view consumes reach this handler, and each one hides the soft
        // keyboard before the default handling runs.
        XYSoftKeyUtil.hideSoftInput(this)
        return super.onTouchEvent(event)
    }

    @Subscribe
    public fun onEvent(obj: EventEntity) {

    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        XYEventBusUtil.unregister(this)
    }
}
