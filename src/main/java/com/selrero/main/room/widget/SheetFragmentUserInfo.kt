/*
 * Shows a bottom sheet with one room member's avatar, name, slogan and follow state, plus action
 * buttons whose visibility depends on the viewer's role. The view is inflated and wired once in
 * onCreateView, and cached in mView so later view re-creations reuse it. onCreateDialog keeps the
 * sheet behavior so onStart can open the sheet fully expanded. Follow requests and reports are
 * handled here. The other buttons pass the user, role and room to the CommonDlgCallback set
 * through setCallback, then close the sheet. The overridden show and dismiss add and remove the
 * fragment with state-loss-tolerant transactions.
 */
package com.selrero.main.room.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrero.R
import com.selrero.base.imageloader.ImgUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.login.widget.SelreRoCircleImageView
import com.selrero.main.record.model.RecordModel
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.utils.RoomConstants
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

/**
 * 房间内用户信息底部弹窗. The defaults give the no-argument constructor that the fragment manager
 * calls when it restores the sheet; a restored sheet shows no user.
 */
class SheetFragmentUserInfo(
    val mContext: Context? = null,
    var mUser: UserBean? = null,
    val mRole: Int = 0,
    val mRoomBean: RoomBean? = null,
) : BottomSheetDialogFragment() {
    /**
     * Taken from the dialog in onCreateDialog and used by onStart to expand the sheet; it stays
     * null until the dialog exists.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * Cached root view, inflated once per instance; initView runs only on that first inflation, so
     * the listeners are attached once.
     */
    var mView: View? = null

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the context passed to the constructor when there is one, otherwise the host's;
        // tapping outside the sheet or pressing back cancels it.
        val dialog = BottomSheetDialog(mContext ?: requireContext(), R.style.TransparentBottomSheetStyle)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On a later view re-creation the cached view may still sit in its old container, and
        // Android throws if a view with a parent is added again, so it is detached first.
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_room_bottom_user_info, container, false)
            initView()
        } else {
            val p = mView?.parent as? ViewGroup
            p?.removeView(mView)
        }
        return mView
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        // design_bottom_sheet is the container id that the Material BottomSheetDialog puts the
        // content into; making it transparent lets the layout's own background show.
        val bottomSheet =
            if (dialog is BottomSheetDialog) dialog.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            else null
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            view?.measure(0, 0)
            // 初始为展开状态
            mBehavior?.isDraggable = true
            // Expanded so the whole card shows at once instead of stopping at the peek height.
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun initView() {
        // Presenters get the "more" icon; guests get the report icon and lose the invite and
        // kick-out rows. The visibility block further down still decides whether the icon is
        // shown.
        var isPresenter = RoomConstants.isPresenter(mRole)
        if (isPresenter) {
            mView?.findViewById<ImageView>(R.id.image_right_more)?.setImageResource(R.drawable.icon_room_bottom_user_info_more)
        } else if (RoomConstants.isGuest(mRole)) {
            mView?.findViewById<ImageView>(R.id.image_right_more)?.setImageResource(R.drawable.icon_room_bottom_user_info_report)
            mView?.findViewById<TextView>(R.id.tv_divider_02)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_to_invite)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_divider_03)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_to_kickout)?.visibility = View.GONE
        }

        val imgHeadView = mView?.findViewById<SelreRoCircleImageView>(R.id.image_header)
        // The default image is the placeholder while the header loads or when the user has none.
        ImgUtil.getInstance().load(mContext, imgHeadView, mUser?.header, R.drawable.icon_homepage_default_bg)
        // A null or empty nickname gives a blank title.
        if (!XYStringUtils.isEmpty(mUser?.nickname)) {
            mView?.findViewById<TextView>(R.id.tv_title)?.text = mUser?.nickname
        } else {
            mView?.findViewById<TextView>(R.id.tv_title)?.text = ""
        }

        // Only liked == true shows "已关注"; a null user or null flag shows "关注".
        if (mUser?.liked == true) {
            mView?.findViewById<TextView>(R.id.btn_follow)?.text = "已关注"
        } else {
            mView?.findViewById<TextView>(R.id.btn_follow)?.text = "关注"
        }

        if (!XYStringUtils.isEmpty(mUser?.slogan)) {
            mView?.findViewById<TextView>(R.id.tv_content)?.text = mUser?.slogan
        } else {
            mView?.findViewById<TextView>(R.id.tv_content)?.text = ""
        }



        // Presenters see the "more" icon and no report text; everyone else sees the report text,
        // and the invite and kick-out rows and their dividers are hidden.
        if (RoomConstants.isPresenter(mRole)) {
            mView?.findViewById<ImageView>(R.id.image_right_more)?.visibility = View.VISIBLE
            mView?.findViewById<TextView>(R.id.tv_report)?.visibility = View.GONE
        } else {
            mView?.findViewById<ImageView>(R.id.image_right_more)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_report)?.visibility = View.VISIBLE
            mView?.findViewById<TextView>(R.id.tv_divider_02)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_to_invite)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_divider_03)?.visibility = View.GONE
            mView?.findViewById<TextView>(R.id.tv_to_kickout)?.visibility = View.GONE
        }


        mView?.findViewById<RelativeLayout>(R.id.rl_top_head)?.setOnClickListener {
            JumpUtil.gotoMemberDetail(mUser?.uuid, "room_member_card")
        }

        // The callback is told first, then the request depends on the current liked flag. A
        // non-null result counts as success and flips both the flag and the label, so the next tap
        // does the opposite request.
        mView?.findViewById<TextView>(R.id.btn_follow)?.setOnClickListener {
            mCallBack?.toFollow(mUser, mRole, mRoomBean)
            if (mUser?.liked == true) {
                // 取消关注
                RecordModel.cancelFollow(mUser?.uuid) {
                    if (it != null) {
                        XYToastUtil.show("取消成功")
                        mUser?.liked = false
                        mView?.findViewById<TextView>(R.id.btn_follow)?.text = "关注"
                    } else {
                        XYToastUtil.show("关注失败，请重新尝试")
                    }
                }
            } else {
                // 关注
                RecordModel.followOrLikeOneOrCreateChat(mUser?.uuid, "follow_list") {
                    if (it != null) {
                        XYToastUtil.show("关注成功")
                        mUser?.liked = true
                        mView?.findViewById<TextView>(R.id.btn_follow)?.text = "已关注"
                    } else {
                        XYToastUtil.show("关注失败，请重新尝试")
                    }
                }
            }
        }

        // Each of these buttons forwards the same user, role and room to the callback and closes
        // the sheet; with no callback set, the tap only closes it.
        mView?.findViewById<LinearLayout>(R.id.ll_send_gift)?.setOnClickListener {
            mCallBack?.toSendGift(mUser, mRole, mRoomBean)
            dismiss()
        }

        mView?.findViewById<TextView>(R.id.tv_to_someone)?.setOnClickListener {
            mCallBack?.toSomeOne(mUser, mRole, mRoomBean)
            dismiss()
        }

        mView?.findViewById<TextView>(R.id.tv_to_chat)?.setOnClickListener {
            mCallBack?.toChat(mUser, mRole, mRoomBean)
            dismiss()
        }

        mView?.findViewById<TextView>(R.id.tv_to_invite)?.setOnClickListener {
            mCallBack?.toInvite(mUser, mRole, mRoomBean)
            dismiss()
        }

        mView?.findViewById<TextView>(R.id.tv_to_kickout)?.setOnClickListener {
            mCallBack?.toKickout(mUser, mRole, mRoomBean)
            dismiss()
        }

        mView?.findViewById<ImageView>(R.id.image_right_more)?.setOnClickListener {
            // Presenters get the management popup. Other roles go straight to the report screen
            // with a room-type report naming this user and room.
            if (RoomConstants.isPresenter(mRole)) {
                showMorePopWin()
            } else {
                // 举报
                val report = ReportParamBean()
                report.user_id = mUser?.uuid
                report.content_type = "room"
                report.content_id = mRoomBean?.id
                report.hint = "直播间举报-请详细描述信息~"
                JumpUtil.gotoReportActivity(report)
                dismiss()
            }

        }

        // Reporting through the text row is left to the callback instead of opening the report
        // screen here.
        mView?.findViewById<TextView>(R.id.tv_report)?.setOnClickListener {
            mCallBack?.toReport(mUser, mRole, mRoomBean)
            dismiss()
        }

    }

    private fun initListener() {
        mBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }


    /**
     * Builds the presenter's popup menu, anchored under the "more" icon; the popup is focusable
     * and takes a background drawable, so a tap outside closes it.
     */
    private fun showMorePopWin() {
        var mMorePopView =
            LayoutInflater.from(mContext ?: requireContext()).inflate(R.layout.item_popwindow_room_bottom_user_info_more, null)
        val popupWindow = PopupWindow(mMorePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        mMorePopView.measure(0, 0)
        mMorePopView.findViewById<TextView>(R.id.tv_set_manager).setOnClickListener {
            XYToastUtil.show("取消关注")
            popupWindow.dismiss()
        }
        mMorePopView.findViewById<TextView>(R.id.tv_report).setOnClickListener {
            // 举报
            val report = ReportParamBean()
            report.user_id = mUser?.uuid
            report.content_type = "room"
            report.content_id = mRoomBean?.id
            report.hint = "直播间举报-请详细描述信息~"
            JumpUtil.gotoReportActivity(report)
            popupWindow.dismiss()
        }
        mMorePopView.findViewById<TextView>(R.id.tv_forbit_speak).setOnClickListener {
            // 30 * 60 = 1800, the 30 minutes named in the toast. The toast shows whenever the
            // model runs the callback, without looking at its argument.
            RoomModel.forbiddenSpeak(mRoomBean?.id, mUser?.uuid, 30 * 60){
                XYToastUtil.show("禁言成功，默认禁言30分钟~")
            }
            popupWindow.dismiss()
        }
        // The popup drops below the "more" icon, shifted 20dp toward the start and 5dp down; the
        // !! throws if the fragment's view has no such icon.
        PopupWindowCompat.showAsDropDown(
            popupWindow,
            view?.findViewById<View>(R.id.image_right_more)!!,
            -XYDisplayUtil.dp2px(20),
            XYDisplayUtil.dp2px(5),
            Gravity.START
        )

        val viewWidth = mMorePopView.measuredWidth
        val viewHeight = mMorePopView.measuredHeight
        val viewLocation: MutableList<Int?> = ArrayList<Int?>()
    }


    /**
     * False with no dialog, true while the dialog shows, and otherwise true only while the
     * fragment is still added.
     */
    val isDialogShowing: Boolean
        get() {
            if (null == dialog) return false
            return if (dialog!!.isShowing) true else isAdded
        }

    override fun show(manager: FragmentManager, tag: String?) {
        // Clears any earlier showing first. The fragment is added only when it is not attached and
        // has no dialog, and commitAllowingStateLoss lets this run even after the host has saved
        // its state.
        dismiss()
        if (!isAdded) {
            if (null == dialog) {
                val ft = manager.beginTransaction()
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
        }
    }

    override fun dismiss() {
        // The dismiss listener is cleared before the dialog closes, so no listener set on the
        // dialog runs for this dismissal.
        if (null != dialog && null != dialog && (dialog!!.isShowing)) {
            dialog!!.setOnDismissListener(null)
            dialog!!.dismiss()
        }

        // The fragment is also removed from its manager, again allowing state loss, so a later
        // show can add it again.
        if (isAdded) {
            val tr = requireFragmentManager().beginTransaction()
            tr.remove(this)
            tr.commitAllowingStateLoss()
        }
    }

    /**
     * Every method gets the same user, role and room the sheet was built with; the follow callback
     * runs before the sheet's own follow request.
     */
    interface CommonDlgCallback {
        fun toFollow(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?)
        fun toSomeOne(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?)
        fun toSendGift(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?)
        fun toChat(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?)
        fun toInvite(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?)
        fun toKickout(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?)
        fun toReport(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?)
        fun toMoreManager(mUser: UserBean?, mRole: Int, mRoomBean: RoomBean?, mIcBtnTag: ImageView?)
    }

    /**
     * Stays null until setCallback; every call goes through ?., so with no callback the buttons
     * only close the sheet.
     */
    private var mCallBack: CommonDlgCallback? = null

    fun setCallback(l: CommonDlgCallback?) {
        mCallBack = l
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
