/*
 * Builds and shows the host-side room dialogs, taking its activity and callbacks from the
 * RoomViewInterface passed in. The more-menu dialog feeds each chosen RoomMoreBean into
 * handleMoreEvent. handleMoreEvent dispatches by type to editNotice, to closeRoom, or to a post of
 * EventRoomReceiveSmallRoom on the event bus. Edited notice text goes back to the view through
 * setNoticeText. Closing the room asks for confirmation first, then calls RoomModel.closeRoom,
 * opens the close screen and finishes the activity.
 */
package com.selrero.main.room.mvp

import androidx.fragment.app.FragmentActivity
import android.widget.EditText
import com.selrero.R
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.main.homepreview.CommonBottomEditDialog
import com.selrero.main.homepreview.CommonBottomEditParam
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.event.EventRoomReceiveSmallRoom
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.utils.RoomConstants
import com.selrero.main.room.widget.RoomBottomApplyListDialog
import com.selrero.main.room.widget.RoomBottomMoreDialog
import com.selrero.main.room.widget.RoomInviteCenterDialog
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStringUtils

class RoomPresenterDlgPresenter(view: RoomViewInterface?) {
    private var TAG = "RoomActivity_LOG"
    /**
     * Read once in init. showBottomMoreDlg and showInviteListDialog dereference it with !!, so
     * they throw if the view had no activity at construction; the other methods ask mView for the
     * activity on each call.
     */
    private var mActivity: FragmentActivity? = null
    private var mView: RoomViewInterface? = null

    init {
        mView = view
        mActivity = view?.getRoomActivity()
    }

    //显示主播端的更多
    fun showBottomMoreDlg() {
        val data = RoomConstants.presenterManageMoreData //获取数据
        val dlg = RoomBottomMoreDialog(mActivity!!, data)

        dlg.setCallback(object : RoomBottomMoreDialog.CommonDlgCallback {
            override fun onClose(dialog: RoomBottomMoreDialog) {
            }

            override fun onSubmit(dialog: RoomBottomMoreDialog) {

            }

            // Only onChoose acts; onClose and onSubmit of the menu do nothing.
            override fun onChoose(moreBean: RoomMoreBean) {
                dlg.dismiss()
                handleMoreEvent(moreBean)
            }

        });
        dlg?.setCancelable(true)
        dlg?.show()
    }


    //处理更多按钮的事件
    private fun handleMoreEvent(moreBean: RoomMoreBean?) {
        // A null bean is ignored, so the type read below is never null.
        if (moreBean == null) return
        var type = moreBean?.type
        // Types with empty branches, and any type not listed here, fall through with no effect.
        when (type) {
            RoomConstants.ROOM_MORE_TYPE_ADD_FRIEND -> {

            }
            RoomConstants.ROOM_MORE_TYPE_ROOM_TYPE -> {

            }
            RoomConstants.ROOM_MORE_TYPE_EDIT_NOTICE -> {
                editNotice()
            }
            RoomConstants.ROOM_MORE_TYPE_MIC_OK -> {

            }
            RoomConstants.ROOM_MORE_TYPE_SMALL_ROOM -> {//弹出小房间
                XYEventBusUtil.post(EventRoomReceiveSmallRoom())
            }

            RoomConstants.ROOM_MORE_TYPE_CLOSE_ROOM -> {
                // Role 0 is only forwarded by closeRoom to the close screen, not used in the close
                // request.
                closeRoom(0)
            }
        }

    }


    /**
     * The init lambda runs with the dialog as receiver, and only when onSubmit fires. The dialog
     * is built with null as its second argument.
     */
    fun showInviteDialog(init: RoomInviteCenterDialog.() -> Unit) {
        val dlg = RoomInviteCenterDialog(mView?.getRoomActivity(), null)

        dlg.setCallback(object : RoomInviteCenterDialog.CommonDlgCallback {
            override fun onClose(dialog: RoomInviteCenterDialog) {
            }

            override fun onSubmit(dialog: RoomInviteCenterDialog) {
                init(dialog)
            }

            override fun onChoose(moreBean: RoomMoreBean) {

            }

        });
        dlg?.setCancelable(true)
        dlg?.show()
    }

    /**
     * 编辑房间公告
     */
    fun editNotice() {
        val param = CommonBottomEditParam(
            "房间公告",
            "请介绍下你的直播间玩法与规则，听众了解后才会积极参与互动噢！",
            "",
            "room",
            "公布"
        )

        // If the view or its activity is null, dp is null and no dialog is shown.
        val dp = mView?.getRoomActivity()
            ?.let { CommonBottomEditDialog(it, param) }
        dp?.setCallback(object : CommonBottomEditDialog.CommonDlgCallback {
            override fun onClose(dialog: CommonBottomEditDialog) {

            }

            override fun onSubmit(dialog: CommonBottomEditDialog) {
                // A missing view or text becomes an empty string, and empty content leaves the
                // notice unchanged.
                var content = dialog?.findViewById<EditText>(R.id.edit_content)?.text?.toString() ?: ""
                if (XYStringUtils.isEmpty(content)) {

                } else {
                    mView?.setNoticeText(content)
                }
            }
        })
        dp?.setCancelable(true)
        dp?.show()
    }


    fun showInviteListDialog() {
        // Passes the view's current RoomBean, which may be null.
        val dp = RoomBottomApplyListDialog(mActivity!!, mView?.getRoomBean())
        dp?.setCancelable(true)
        dp?.show()
    }


    /**
     * role plays no part in the close request; it is only handed to gotoRoomCloseActivity together
     * with the result bean.
     */
    fun closeRoom(role: Int) {
        CommonDialogProxy.showCommonDialog(
            mView?.getRoomActivity(),
            "",
            "关闭房间后，所有成员都会退出房间",
            "关闭房间",
            "再聊聊吧",
            object : CommonDialog.CommonDlgCallback {
                override fun onClose(dialog: CommonDialog) {
                    // The close request runs from onClose, while onSubmit does nothing. Inside the
                    // RoomModel callback the close screen is opened first, then the room activity
                    // finishes.
                    RoomModel.closeRoom { bean ->
                        JumpUtil.gotoRoomCloseActivity(mView?.getRoomActivity(), bean, role)
                        mView?.getRoomActivity()?.finish()
                    }
                }

                override fun onSubmit(dialog: CommonDialog) {
                }
            }
        )
    }
}
