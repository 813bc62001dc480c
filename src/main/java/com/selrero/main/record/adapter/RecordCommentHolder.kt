/*
 * Binds one comment row of a record's comment list. initHolder stores the row view, comment,
 * position and host listener. showInfo then fills the row through refreshView and wires the taps:
 * closing the tips banner, opening the author's profile, liking, replying, and a long press that
 * opens a delete/report dialog. Like and delete results come back to the host through
 * OnClickViewListener, tagged with the row position. initHolder must run before showInfo, because
 * every view lookup goes through mView and does nothing while it is null.
 */
package com.selrero.main.record.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.luck.picture.lib.dialog.CustomDialog
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.base.network.XYRequestUtil
import com.selrero.common.CommonUtils
import com.selrero.common.sharePreference.S
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.message.widget.ChatEmojiTextView
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordComment
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.callback.RecordCallBack
import com.selrero.main.record.model.RecordModel
import com.selrero.main.record.widget.RecordCommentDeleteDialog
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.model.XYResponse
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYContextUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecordCommentHolder(private var context: Context) {

    private val TAG = RecordCommentHolder::class.java.simpleName

    // 控件
    private var mView: View? = null

    // 视图点击回调
    private var listener: OnClickViewListener? = null

    // 评论
    private var mComment: RecordComment? = null

    private var recomId = ""

    private var mParam: RecordParamBean? = null
    private var mUser: UserBean? = null

    /**
     * Holds the dialog built by the latest long press; each long press replaces it with a new
     * instance.
     */
    private var dlg: RecordCommentDeleteDialog? = null
    private var deleteCommentDialog: CustomDialog? = null

    /**
     * Row index in the list; 0 marks the first row, which alone carries the tips banner and the
     * total-count header.
     */
    private var position = 0

    /**
     * 初始化赋值
     */
    fun initHolder(context: Context, view: View?, comment: RecordComment, position: Int, data: RecordParamBean?, listener: OnClickViewListener?) {
        // The context and data arguments are not kept; image loading later uses the context given
        // to the constructor.
        this.position = position
        this.listener = listener
        mView = view
        mComment = comment
    }

    /**
     * 显示评论信息
     */
    fun showInfo(context: Context, view: View?, comment: RecordComment, position: Int, record: RecordBean?, statPage: String?) {
        // Runs before any listener is attached, so mComment and the row content already match
        // comment when the first tap arrives.
        refreshView(comment, position)
        //评论提示关闭按钮
        mView?.findViewById<ImageView>(R.id.image_close_comment_tips)?.setOnClickListener {
            //隐藏评论提示框
            mView?.findViewById<RelativeLayout>(R.id.rl_tips)?.visibility = View.GONE
            //SP 保存信息 后面不需要再显示
            S.putBoolean("record_comment_tips", true)
        }
        //点击头像查看个人信息
        mView?.findViewById<ImageView>(R.id.image_header)?.setOnClickListener {
            // Reads mComment at tap time rather than the captured comment, so after a like refresh
            // the profile opened belongs to the refreshed comment.
            if (mComment != null) {
                val user_id = mComment?.user?.uuid
                CommonUtils.gotoMemberDetail(context, user_id, statPage)
            }
        }
        //点赞按钮
        mView?.findViewById<ImageView>(R.id.image_like)?.setOnClickListener {
            // A non-null result is the updated comment, which redraws the row and becomes
            // mComment; a null result leaves the row as it was.
            RecordModel.likeComment(context, mComment) {
                if (it != null) {
                    refreshView(it, position)
                }
            }
        }
        //点击回复评论
        mView?.setOnClickListener {
            // Passes the comment given to showInfo, not mComment, so a like refresh does not
            // change what the host receives here.
            listener?.onReplyToComment(comment, position)
        }
        //动态评论入口个数
        val record_count = record?.comment_count ?: 0
        // A null record gives 0; for example, comment_count 12 shows the total with "(12)".
        mView?.findViewById<TextView>(R.id.tv_total_count)?.text = "全部评论 ($record_count)"
        //长按操作-删除,举报
        mView?.setOnLongClickListener {
            // Each long press builds a fresh dialog from the record and the current mComment.
            dlg = RecordCommentDeleteDialog(context, RecordCommentDeleteDialog.getBuilder(), record, mComment, object : RecordCommentDeleteDialog.Callback {
                override fun delete(dialog: RecordCommentDeleteDialog?) {
                    // The host is told to drop the row only when the model returns a non-null
                    // result; a null record sends a null record id.
                    RecordModel.deleteComment(context, record?.id, comment.id) {
                        if (it != null) {
                            listener?.onDelete(comment, position)
                        }
                    }
                }

                override fun report(dialog: RecordCommentDeleteDialog?) {
                    // Only fills report parameters and opens the report screen; no request is sent
                    // from here.
                    val reportParamBean = ReportParamBean()
                    reportParamBean.user_id = record?.user?.uuid
                    reportParamBean.content_type = "record"
                    reportParamBean.content_id = comment.id
                    reportParamBean.hint = "评论举报-请详细描述信息~"
                    JumpUtil.gotoReportActivity(reportParamBean)
                }
            })
            dlg?.setCancelable(true)
            dlg?.show()
            // Returning true consumes the long press, so the row's click listener (reply) does not
            // also fire.
            true
        }

    }

    /**
     * 刷新视图
     */
    fun refreshView(comment: RecordComment, position: Int) {
        val user = comment.user
        this.mComment = comment
        // On the first row the tips banner stays visible until the close button has stored true
        // under record_comment_tips. Every other row hides both the banner and the header.
        if (position == 0) {
            if (S.getBoolean("record_comment_tips")) {
                mView?.findViewById<RelativeLayout>(R.id.rl_tips)?.visibility = View.GONE
            } else {
                mView?.findViewById<RelativeLayout>(R.id.rl_tips)?.visibility = View.VISIBLE
            }
            mView?.findViewById<RelativeLayout>(R.id.rl_total_comment)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<RelativeLayout>(R.id.rl_tips)?.visibility = View.GONE
            mView?.findViewById<RelativeLayout>(R.id.rl_total_comment)?.visibility = View.GONE
        }

        // Without a user every field is blanked and the icons are reset, so nothing from an
        // earlier bind of this view stays on screen.
        if (user != null) {
            // 头像
            ImgUtil.getInstance().loadCirCle(context, mView?.findViewById<ImageView>(R.id.image_header), user.header, R.drawable.icon_homepage_default_bg)
            // 昵称
            mView?.findViewById<TextView>(R.id.tv_nickname)?.text = user.nickname
            // 动态评论
            mView?.findViewById<ChatEmojiTextView>(R.id.tv_content)?.text = comment.content
            // 时间
            mView?.findViewById<TextView>(R.id.tv_time)?.text = comment.created_at
            // 是否点赞
            if (comment.is_like) {
                mView?.findViewById<ImageView>(R.id.image_like)?.setImageResource(R.drawable.icon_record_comment_like)
            } else {
                mView?.findViewById<ImageView>(R.id.image_like)?.setImageResource(R.drawable.icon_record_comment_unlike)
            }
            // 如果评论数量大于0，显示，否则清空
            if (comment.comment_count > 0) {
                mView?.findViewById<TextView>(R.id.tv_comment_count)?.text = comment.comment_count.toString()
            } else {
                mView?.findViewById<TextView>(R.id.tv_comment_count)?.text = ""
            }
        } else {
            mView?.findViewById<ImageView>(R.id.image_header)?.setImageResource(R.drawable.icon_homepage_default_bg)
            mView?.findViewById<TextView>(R.id.tv_nickname)?.text = ""
            mView?.findViewById<ChatEmojiTextView>(R.id.tv_content)?.text = ""
            mView?.findViewById<TextView>(R.id.tv_time)?.text = ""
            mView?.findViewById<ImageView>(R.id.image_like)?.setImageResource(R.drawable.icon_record_comment_unlike)
            mView?.findViewById<TextView>(R.id.tv_comment_count)?.text = ""
        }
    }

    private fun showOperationDialog(context: Context, comment: RecordComment) {

    }

    private fun showDeleteCommentDialog(context: Context, comment: RecordComment) {

    }

    /**
     * 删除评论
     */
    private fun deleteComment(context: Context, comment: RecordComment) {
        // Only shows the host's loading indicator.
        listener?.onLoading(View.VISIBLE)
    }

    /**
     * False while a record like request is in flight; both callbacks set it back to true.
     */
    private var requestEnd = true
    /**
     * 点赞和取消点赞记录
     */
    private fun like(mContext: Context, record: RecordBean?, statPage: String?, listener: RecordCallBack<RecordBean?>?) {
        // A null record, or a second tap while a request is pending, returns silently, so only one
        // request runs at a time.
        if (record == null || !requestEnd) {
            return
        }
        requestEnd = false
        listener?.onStart()
        // Sends the inverse of the current state: is_like true sends false.
        val isUp = !record.is_like
        UserBean.get()
        XYRequestUtil.getYXInstance().likeRecord(record.id, isUp).enqueue(object : Callback<XYResponse<RecordBean?>?> {


            override fun onResponse(call: Call<XYResponse<RecordBean?>?>, response: Response<XYResponse<RecordBean?>?>) {
                requestEnd = true
                listener?.onEnd()
                // onEnd has already cleared loading, so an invalid activity only skips the UI
                // work.
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                // Starts from the local record. A success replaces it with the server data, so
                // null server data means no callback, while an error code keeps the local record
                // and hands it back.
                var serverData: RecordBean? = record
                if (response.isSuccessful && response.body()!!.code == 0) {
                    serverData = response.body()!!.data
                } else {
                    XYRequestUtil.makeErrorText(context, response)
                }
                if (serverData != null) {
                    listener?.onSuccess(serverData)
                }
            }

            override fun onFailure(call: Call<XYResponse<RecordBean?>?>, t: Throwable) {
                requestEnd = true
                listener?.onEnd()
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                XYRequestUtil.makeExceptionText(context, "请求失败", t)
                // On a network failure the unchanged record goes back to the caller so it can
                // restore its state.
                listener?.onSuccess(record)
            }

        })
    }

    /**
     * Same single-request guard as requestEnd, applied to comment likes.
     */
    private var laudCommentEnd = true

    /**
     * 点赞评论
     */
    private fun likeComment(mContext: Context, recordComment: RecordComment?, statPage: String?, listener: RecordCallBack<RecordComment?>?) {
        if (recordComment == null || !laudCommentEnd) {
            return
        }

        laudCommentEnd = false
        listener?.onStart()
        // Asks for the opposite of the comment's current is_like.
        XYRequestUtil.getYXInstance().likeComment(recordComment.id, recordComment.id, !recordComment.is_like).enqueue(object : Callback<XYResponse<RecordComment?>?> {
            override fun onResponse(call: Call<XYResponse<RecordComment?>?>, response: Response<XYResponse<RecordComment?>?>) {
                laudCommentEnd = true
                listener?.onEnd()
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                // Same fallback as in like: server data on success, the local comment on an error
                // code.
                var serverData: RecordComment? = recordComment
                if (response.isSuccessful && response.body()!!.code == 0) {
                    serverData = response.body()!!.data
                } else {
                    XYRequestUtil.makeErrorText(context, response)
                }
                if (serverData != null) {
                    listener?.onSuccess(serverData)
                }
            }

            override fun onFailure(call: Call<XYResponse<RecordComment?>?>, t: Throwable) {
                laudCommentEnd = true
                listener?.onEnd()
                if (!XYContextUtils.isActivityValid(mContext)) {
                    return
                }
                XYRequestUtil.makeExceptionText(context, "请求失败", t)
                // On a failure the unchanged comment goes back to the caller.
                listener?.onSuccess(recordComment)
            }

        })
    }

    // 点赞监听，更新view 状态
    private val laudListener: RecordCallBack<RecordComment?> = object : RecordCallBack<RecordComment?> {
        // Start and end map to the host's loading visibility, VISIBLE and then GONE.
        override fun onStart() {
            listener?.onLoading(View.VISIBLE)
        }
        override fun onEnd() {
            listener?.onLoading(View.GONE)
        }
        // Forwards the comment with the position held at callback time; null results are dropped.
        override fun onSuccess(comment: RecordComment?) {
            if (comment != null) {
                listener?.onLaudComment(comment, position)
            }
        }
        override fun onError(error: String?) {
        }
    }

    // 动态评论接口回调
    interface OnClickViewListener {
        /**
         * Each callback carries the comment and its row position so the host can update or remove
         * that list entry; onLoading receives a View visibility constant.
         */
        fun onLaudComment(comment: RecordComment, position: Int)
        fun onCommentDetail(comment: RecordComment, position: Int)
        fun onReplyToComment(comment: RecordComment, position: Int)
        fun onCommentToSubComment(comment: RecordComment, position: Int)
        fun onLoading(visibility: Int)
        fun onDelete(comment: RecordComment, position: Int)
    }
}
