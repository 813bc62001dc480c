/*
 * Binds one feed post (a RecordBean) into the views of a RecyclerView row: author header, text and
 * counters, images and an optional video. initHolder stores the row's param, position, listener
 * and record in fields, then fills the row from top to bottom. Click handlers that read those
 * fields see the values from the latest bind. Likes, comments, deletion and detail taps go to
 * OnClickRecordListener or OnBlankListener, while following, reporting, picture viewing and
 * opening the detail screen are started here. The author check in setTopInfo sets mIsMe, which
 * later decides both the follow button and which options the "more" popup offers.
 */
package com.selrero.main.record.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.selrero.R
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.base.imageloader.ImgUtil
import com.selrero.common.CommonUtils
import com.selrero.main.common_view.CommonFollowStrokeButton
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoGridView
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.record.RecordDetailActivity
import com.selrero.main.record.bean.EventRefreshUserLiked
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordParamBean
import com.selrero.main.record.model.RecordModel
import com.selrero.main.record.widget.RecordInterceptLinearLayout
import com.selrero.main.record.widget.XYPlayer
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.UiUtils
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYScreenInfo
import com.selrero.utils.XYSoftKeyUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import java.util.ArrayList

/**
 * Per-bind state lives in fields. Each initHolder call overwrites param, position, listener and
 * record, and mIsMe is overwritten in setTopInfo only when the record has a user.
 */
class RecordHolder(
    private var context: Context,
    private var param: RecordParamBean?
) {
    /**
     * Callbacks for row actions the holder does not carry out itself. Calls from this class pass a
     * record and the position field as it stands when the click happens.
     */
    interface OnClickRecordListener {
        fun onDianZan(record: RecordBean?, position: Int)
        fun onPingLun(record: RecordBean?, position: Int)
        fun onShowRecordDetail(record: RecordBean?, position: Int)
        /**
         * Fired only after the user confirms the dialog opened by deleteRecord.
         */
        fun onDeleteRecord(record: RecordBean?, position: Int)
        /**
         * Wired to tv_black, which showMorePopWin hides for both own and others' posts.
         */
        fun onSetBlack(record: RecordBean?, position: Int)
        fun onLoading(visibility: Int)
    }

    /**
     * Fired when a tap lands on empty space in either image grid.
     */
    interface OnBlankListener {
        fun onRecordDetail(record: RecordBean?, position: Int)
    }

    private var position = 0
    private var listener: OnClickRecordListener? = null
    /**
     * True when the logged-in user's uuid equals the post author's uuid. It is public, so the host
     * can read it after binding.
     */
    var mIsMe = false
    private var record: RecordBean? = null
    /**
     * Width for multi-image grids and landscape video, fixed when the holder is created: screen
     * width minus 88dp. For example, a 1080px screen at 3px per dp gives 1080 - 264 = 816px.
     */
    private val realImageWidth =
        XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(88f)

    /**
     * Order matters here. setCenterVideo runs after setCenterImage and hides carview_one_picture,
     * so a post with a video URL shows the player even if setCenterImage had just shown a single
     * image.
     */
    fun initHolder(
        holder: RecyclerView.ViewHolder,
        context: Context,
        param: RecordParamBean?,
        record: RecordBean?,
        position: Int,
        gridViewAdapter: RecordMoreImageAdapter,
        pageStat: String?,
        listener: OnClickRecordListener?,
        blankListener: OnBlankListener?
    ) {
        // The fields are assigned before filling because listeners set below read this.param,
        // this.position, this.listener and this.record.
        this.param = param
        this.position = position
        this.listener = listener
        this.record = record
        setTopInfo(holder, context, record, pageStat, listener)
        setCenterDesc(holder, context, record, pageStat, listener)
        setCenterImage(holder, context, record, gridViewAdapter, blankListener)
        setCenterVideo(holder, record)
    }



    /**
     * Returns before touching any view when the record or its user is null. The header, follow
     * button and mIsMe then keep the values from the previous bind.
     */
    private fun setTopInfo(
        holder: RecyclerView.ViewHolder,
        context: Context,
        record: RecordBean?,
        pageStat: String?,
        listener: OnClickRecordListener?
    ) {
        //顶部
         val user = record?.user ?: return
        // Compared against the current login's uuid each time a post is bound.
        mIsMe = UserBean.get().uuid == user.uuid

        //头像
        if (!XYStringUtils.isEmpty(user.header)) {
            // A non-empty header URL is loaded through ImgUtil with a placeholder; otherwise the
            // user's default header resource is shown.
            ImgUtil.getInstance().load(context, holder.itemView.findViewById(R.id.image_header), user.header, R.drawable.icon_homepage_default_bg)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.image_header)?.setImageResource(user.defaultHeaderRes);
        }
        holder.itemView.findViewById<ImageView>(R.id.image_header).setOnClickListener{
            // Tapping your own avatar does nothing; tapping anyone else's opens the member detail
            // with source "record".
            if (!mIsMe) {
                CommonUtils.gotoMemberDetail(context, user.uuid, "record")
            }
        }

        //个人信息
        holder.itemView.findViewById<TextView>(R.id.text_profile).setText(getProfile(user))

        //昵称
        holder.itemView.findViewById<TextView>(R.id.text_nickname).setText(user.nickname)

        //顶部右边图
        holder.itemView.findViewById<LinearLayout>(R.id.ll_more).setOnClickListener{
            showMorePopWin(holder)
        }

        //关注按钮
        holder.itemView.findViewById<CommonFollowStrokeButton>(R.id.follow_button).setOnClickListener{
            // On a non-null user from the follow call, flips the cached liked flag and posts
            // EventRefreshUserLiked carrying the record's user. It then shows a toast and calls
            // refreshFollow, which hides the button because liked is now true. A null result
            // changes nothing.
            RecordModel.followOrLikeOneOrCreateChat(record?.user?.uuid, "moment_list") { userBean ->
                userBean?.run {
                    record?.user?.liked = !record?.user?.liked!!;
                    if (record?.user != null) {
                        EventRefreshUserLiked().let{ event ->
                            event.user = record?.user!!
                            XYEventBusUtil.post(event)
                        }
                    }
                    XYToastUtil.show("关注成功~")
                    refreshFollow(holder, mIsMe)
                }
            }
        }

        //root跳转动态详情
        holder.itemView.findViewById<LinearLayout>(R.id.ll_root).setOnClickListener{
            // Only from == 0 opens the detail screen. The detail screen receives a fresh
            // RecordParamBean with this row's position, not this holder's param.
            if (param != null && param!!.from == 0) {
                val intent = Intent(context, RecordDetailActivity::class.java)
                // The position is written into the record before it goes into the intent, so the
                // copy carries its row index.
                record?.position = position;
                intent.putExtra("record_bean", record)
                intent.putExtra("record_param_bean", RecordParamBean().also { it.position = position })
                context.startActivity(intent)
            } else {
                // For any other from value, a tap on the row only hides the soft keyboard, and
                // only when the context is a live activity. The cast expects that activity to be a
                // FragmentActivity.
                if (XYContextUtils.isActivityValid(context)) {
                    XYSoftKeyUtil.hideSoftInput(context as FragmentActivity?)
                }
            }
        }

        // Runs at the end of every bind, so a recycled row's button matches this record.
        refreshFollow(holder, mIsMe);
    }

    /**
     * Shows the "关注" button only when the author is not followed and is not the current user. A
     * null record or user counts as not followed, so the button then depends on isMe alone.
     */
    fun refreshFollow(holder: RecyclerView.ViewHolder, isMe: Boolean) {
        val followed = record?.user?.liked ?: false;
        if (!followed && !isMe) {
            holder.itemView.findViewById<CommonFollowStrokeButton>(R.id.follow_button).visibility = View.VISIBLE;
            holder.itemView.findViewById<CommonFollowStrokeButton>(R.id.follow_button).setTitle("关注");
        } else {
            holder.itemView.findViewById<CommonFollowStrokeButton>(R.id.follow_button).visibility = View.GONE;
        }
    }

    /**
     * Builds the age, then the optional location, school, height (only above zero), profession and
     * education, each followed by " | ", and cuts at the first " | ". The age segment always adds
     * one, so the result is the age part alone: age 25 with any other fields set gives "25岁". A
     * null user gives "".
     */
    private fun getProfile(user: UserBean?): String {
        if (user == null) return ""
        var profile = user.age.toString() + "岁 | "
        if (user.location != null) {
            profile = profile + user.location + " | "
        }
        if (user.school != null) {
            profile = profile + user.school + " | "
        }
        if (user.height > 0) {
            profile += user.height.toString() + "cm" + " | "
        }
        if (user.profession != null) {
            profile = profile + user.profession + " | "
        }
        if (user.education != null) {
            profile = profile + user.education + " | "
        }
        if (profile.contains(" | ")) {
            val da_position = profile.indexOf(" | ")
           return profile.substring(0, da_position)
        }
        return profile
    }

    /**
     * Only onSubmit forwards the delete; closing the dialog does nothing. The callback uses the
     * listener and position fields, not parameters.
     */
    private fun deleteRecord(context: Context, record: RecordBean?) {
        CommonDialogProxy.showCommonDialog(context, "温馨提示", "确定要删除内容吗？", object : CommonDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonDialog) {
                listener?.onDeleteRecord(record, position)
            }

            override fun onClose(dialog: CommonDialog) {}
        })
    }

    private fun setCenterDesc(
        holder: RecyclerView.ViewHolder,
        context: Context,
        record: RecordBean?,
        pageStat: String?,
        listener: OnClickRecordListener?
    ) {
        // Visibility and text are both reset on every bind, since a recycled row can still hold a
        // previous post's content.
        val emptyContent = TextUtils.isEmpty(record?.content)
        if (emptyContent) {
            holder.itemView.findViewById<TextView>(R.id.text_content).visibility = View.GONE;
            holder.itemView.findViewById<TextView>(R.id.text_content).text = ""
        } else {
            holder.itemView.findViewById<TextView>(R.id.text_content).visibility = View.VISIBLE;
            holder.itemView.findViewById<TextView>(R.id.text_content).text = record?.content
        }
        holder.itemView.findViewById<TextView>(R.id.tv_time_desc).text = record?.time_desc
        // is_like picks the filled or the outline like icon; null counts as not liked.
        if (record?.is_like == true) {
            holder.itemView.findViewById<ImageView>(R.id.image_like).setImageResource(R.drawable.icon_record_comment_like);
        } else {
            holder.itemView.findViewById<ImageView>(R.id.image_like).setImageResource(R.drawable.icon_record_like);
        }

        // Counts above zero show the number, while zero or null shows the label. For example,
        // like_count 0 shows "赞" and 12 shows "12"; comment_count works the same with "评论".
        holder.itemView.findViewById<TextView>(R.id.tv_like_count).text =
            if ((record?.like_count ?: 0) > 0) record?.like_count.toString() else "赞"
        holder.itemView.findViewById<TextView>(R.id.tv_comment_count).text =
            if ((record?.comment_count ?: 0) > 0) record?.comment_count.toString() else "评论"
        holder.itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener { listener?.onDianZan(record, position) }
        holder.itemView.findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener{ listener?.onPingLun(record, position) }
        holder.itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {
        }
        holder.itemView.findViewById<RecordInterceptLinearLayout>(R.id.root).setOnClickListener{listener?.onShowRecordDetail(record, position)}
        // Returning false leaves the long press unconsumed.
        holder.itemView.findViewById<RecordInterceptLinearLayout>(R.id.root).setOnLongClickListener(
            View.OnLongClickListener {
                false
            })
    }

    /**
     * Uses the constructor context, not the bind-time one. Own posts offer only delete, others'
     * posts offer only report, and the black-list option stays hidden in both cases.
     */
    private fun showMorePopWin(holder: RecyclerView.ViewHolder) {
        //顶部右上更多，两个选项，删除和举报
        val popView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_record_more, null)
        val popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // A background drawable is set so the focusable popup can be closed by touches outside it.
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        // Measured with unspecified specs so its natural size is known before it is shown.
        popView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        if (mIsMe) {
            popView.findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE;
            popView.findViewById<TextView>(R.id.tv_delete).setBackgroundResource(R.drawable.selector_common_popwindow_single_bg);

            popView.findViewById<TextView>(R.id.tv_report).visibility = View.GONE;
            popView.findViewById<TextView>(R.id.tv_black).visibility = View.GONE
        } else {
            popView.findViewById<TextView>(R.id.tv_delete).visibility = View.GONE;
            popView.findViewById<TextView>(R.id.tv_report).visibility = View.VISIBLE;
            popView.findViewById<TextView>(R.id.tv_report).setBackgroundResource(R.drawable.selector_common_popwindow_single_bg);

            popView.findViewById<TextView>(R.id.tv_black).visibility = View.GONE
        }
        popView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            popupWindow.dismiss()
            deleteRecord(context, record)
        }
        popView.findViewById<TextView>(R.id.tv_report).setOnClickListener{
            popupWindow.dismiss()
            // The report screen gets the author's uuid, the post id as the content id, type "user"
            // and a hint text.
            val reportParamBean = ReportParamBean()
            reportParamBean.user_id = record?.user?.uuid
            reportParamBean.content_type = "user"
            reportParamBean.content_id = record?.id
            reportParamBean.hint = "动态举报-请详细描述信息~"
            JumpUtil.gotoReportActivity(reportParamBean)
        }
        popView.findViewById<TextView>(R.id.tv_black).setOnClickListener{
            popupWindow.dismiss()
            listener?.onSetBlack(record, position)
        }
        val popViewWidth = popView.measuredWidth
        val popViewHeight = popView.measuredHeight
        // An Activity context is dimmed to half alpha while the popup is open and restored to full
        // alpha in the dismiss listener. Any other context gets a transparent popup background
        // instead.
        if (context is Activity) {
            UiUtils.setBackgroundAlpha(context as Activity, 0.5f)
        } else {
            popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener {
            if (context is Activity) {
                UiUtils.setBackgroundAlpha(context as Activity, 1.0f)
            }
        }
        // Anchored under ll_more, shifted 20dp to the left and 10dp down.
        popupWindow.showAsDropDown(
            holder.itemView.findViewById(R.id.ll_more),
            XYDisplayUtil.dp2px(-20f),
            XYDisplayUtil.dp2px(10))
    }

    /**
     * Picks one of three layouts by image count. No images hides all three containers; 2, 3 or 5
     * and more use gridview_record; exactly 4 use gridview_record_four; one image uses the card.
     * The shared gridViewAdapter gets the list and is attached to whichever grid is shown.
     */
    private fun setCenterImage(
        holder: RecyclerView.ViewHolder,
        context: Context,
        record: RecordBean?,
        gridViewAdapter: RecordMoreImageAdapter,
        mListener: OnBlankListener?
    ) {

        // CENTER is kept when there are no images; CENTER_CROP is set once images exist.
        holder.itemView.findViewById<ImageView>(R.id.iv_single).scaleType = ImageView.ScaleType.CENTER
        val images = record?.moment_images
        if (images == null || images!!.size == 0) {
            holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).visibility = View.GONE
            holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).visibility = View.GONE
            holder.itemView.findViewById<CardView>(R.id.carview_one_picture).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_single).scaleType = ImageView.ScaleType.CENTER_CROP
            if (images!!.size > 1) {
                if (images!!.size != 4) {//不是四张图，其他多张图展示gridview
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).visibility = View.VISIBLE
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).visibility = View.GONE
                    holder.itemView.findViewById<CardView>(R.id.carview_one_picture).visibility = View.GONE
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).layoutParams.width = realImageWidth
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    gridViewAdapter.setList(images)
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).adapter = gridViewAdapter
                } else {//四张图的，展示四张图那种形式
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).visibility = View.GONE
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).visibility = View.VISIBLE
                    holder.itemView.findViewById<CardView>(R.id.carview_one_picture).visibility = View.GONE
                    // The four-image grid is narrowed by one third-of-row cell and a 4dp gap. On a
                    // 360dp wide screen: the cell is (360 - 104) / 3 ≈ 85.3dp, and the width is
                    // 272 - 85.3 - 4 ≈ 182.7dp.
                    val itemWidth = (XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(104f)) / 3
                    val realItemWidth = realImageWidth - itemWidth - XYDisplayUtil.dp2px(4)
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).layoutParams.width = realItemWidth
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    gridViewAdapter.setList(images)
                    holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).adapter = gridViewAdapter
                }
            } else if (images!!.size == 1) {
                holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).visibility = View.GONE
                holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).visibility = View.GONE
                // rate is height over width with float division. Square or portrait images (rate
                // of 0.99 or more) get a width of 192dp and a height of 192·rate, capped at 260dp.
                // For example, 1000x1100 gives 211.2dp, and 800x1200 (1.5, so 288) gives 260dp.
                if (images[0].width > 0) {
                    val rate = images[0].height / images[0].width.toFloat()
                    if (rate >= 0.99) {//图片是方形或者高>宽时，按照最大值192计算
                        holder.itemView.findViewById<CardView>(R.id.carview_one_picture).layoutParams.width =
                            XYDisplayUtil.dp2px(192f)
                        holder.itemView.findViewById<CardView>(R.id.carview_one_picture).layoutParams.height =
                            if (192 * rate > 260) XYDisplayUtil.dp2px(260f) else XYDisplayUtil.dp2px(192 * rate)
                    } else if (rate < 0.99) {//图片是横向矩形，按照高度218，比例取宽度，最大为满屏放不下
                        holder.itemView.findViewById<CardView>(R.id.carview_one_picture).layoutParams.height =
                            XYDisplayUtil.dp2px(218f)
                        val rightWidth1 = XYScreenInfo.WIDTH - (holder.itemView.findViewById<CardView>(R.id.carview_one_picture)
                            .layoutParams as ViewGroup.MarginLayoutParams).leftMargin - (holder.itemView.findViewById<CardView>(R.id.carview_one_picture)
                            .layoutParams as ViewGroup.MarginLayoutParams).rightMargin
                        holder.itemView.findViewById<CardView>(R.id.carview_one_picture).layoutParams.width =
                            if (XYDisplayUtil.dp2px(218 / rate) > rightWidth1) rightWidth1 else XYDisplayUtil.dp2px(218 / rate)
                    }
                } else {
                    // A missing or zero width falls back to a 192x260dp box.
                    holder.itemView.findViewById<CardView>(R.id.carview_one_picture).layoutParams.width = XYDisplayUtil.dp2px(192f)
                    holder.itemView.findViewById<CardView>(R.id.carview_one_picture).layoutParams.height = XYDisplayUtil.dp2px(260f)
                }
                // Opens the picture viewer with this single URL at index 0.
                holder.itemView.findViewById<CardView>(R.id.carview_one_picture).setOnClickListener{
                    val intent = Intent(context, LookPictureActivity::class.java)
                    val imgList = ArrayList<String>()
                    imgList.add(images[0].url)
                    intent.putStringArrayListExtra("imgList", imgList)
                    intent.putExtra("position", 0)
                    context.startActivity(intent)
                }
                // The load is posted to the card's message queue, so it runs after this bind
                // returns.
                holder.itemView.findViewById<CardView>(R.id.carview_one_picture).post(Runnable {
                    val url = images[0].url
                    ImgUtil.getInstance().load(
                        context, holder.itemView.findViewById(R.id.iv_single), url, R.drawable.icon_homepage_default_bg
                    )
                })
                holder.itemView.findViewById<CardView>(R.id.carview_one_picture).visibility = View.VISIBLE
            }
        }

        // Blank-tap and touch listeners are set on both grids on every bind, whichever grid is
        // visible.
        holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).setClickBlankListener {
            mListener?.onRecordDetail(record, position)
        }
        // Returning false lets the grid still handle the touch; the keyboard is hidden only inside
        // RecordDetailActivity.
        holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record).setOnTouchListener{v, event ->
            if (context is RecordDetailActivity) {
                XYSoftKeyUtil.hideSoftInput(context)
            }
            false
        }

        holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).setClickBlankListener {
            mListener?.onRecordDetail(record, position)
        }
        holder.itemView.findViewById<SelreRoGridView>(R.id.gridview_record_four).setOnTouchListener { v, event ->
            if (context is RecordDetailActivity) {
                XYSoftKeyUtil.hideSoftInput(context)
            }
            false
        }
    }

    /**
     * An empty or null URL hides the player. Otherwise the player is sized by the same ratio rules
     * as a single image, except that landscape video is capped at realImageWidth, and a missing
     * width gives 192x260dp.
     */
    private fun setCenterVideo(holder: RecyclerView.ViewHolder, record: RecordBean?) {
        val url = record?.moment_video?.url
        if (TextUtils.isEmpty(url)) {
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).visibility = View.GONE
        } else {
            if (record?.moment_video?.width?:0 > 0) {
                var rate = 1f
                record?.moment_video?.run {
                    rate = height / width.toFloat()
                }
                var rightWidth = 0
                var rightHeight = 0
                if (rate >= 0.99) {//图片是方形或者高>宽时，按照最大值192计算
                    rightWidth = XYDisplayUtil.dp2px(192f)
                    rightHeight = if (192 * rate > 260) XYDisplayUtil.dp2px(260f) else XYDisplayUtil.dp2px(192 * rate)
                } else if (rate < 0.99) {//图片是横向矩形，按照高度218，比例取宽度，最大为满屏放不下
                    rightHeight = XYDisplayUtil.dp2px(218f)
                    rightWidth = realImageWidth
                    rightWidth =
                        if (XYDisplayUtil.dp2px(218 / rate) > rightWidth) rightWidth else XYDisplayUtil.dp2px(218 / rate)
                }
                holder.itemView.findViewById<XYPlayer>(R.id.spv_player).layoutParams.width = rightWidth
                holder.itemView.findViewById<XYPlayer>(R.id.spv_player).layoutParams.height = rightHeight
            } else {
                holder.itemView.findViewById<XYPlayer>(R.id.spv_player).layoutParams.width = XYDisplayUtil.dp2px(192f)
                holder.itemView.findViewById<XYPlayer>(R.id.spv_player).layoutParams.height = XYDisplayUtil.dp2px(260f)
            }
            holder.itemView.findViewById<CardView>(R.id.carview_one_picture).visibility = View.GONE
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).visibility = View.VISIBLE
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setLooping(false)
            // Set up lazily with the URL. The play tag and play position are the URL and the row
            // position, which identify this item to the GSYVideoPlayer list handling.
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setUpLazy(url, true, null, null, "")
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).loadCoverImage(record?.moment_video?.image_url, 0)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).getTitleTextView().setVisibility(View.GONE)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).getBackButton().setVisibility(View.VISIBLE)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setPlayTag(url)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setPlayPosition(position)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setShowPauseCover(false)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setAutoFullWithSize(false)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setReleaseWhenLossAudio(true)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setShowFullAnimation(false)
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setIsTouchWiget(true)
            //关闭自动旋转
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).setRotateViewAuto(false)
            // Tapping the cover starts playback as the start button would and turns off mute in
            // GSYVideoManager.
            holder.itemView.findViewById<XYPlayer>(R.id.spv_player).getThumbView().setOnClickListener {
                holder.itemView.findViewById<XYPlayer>(R.id.spv_player).getStartButton().performClick()
                GSYVideoManager.instance().isNeedMute = false
            }
        }
    }

}
