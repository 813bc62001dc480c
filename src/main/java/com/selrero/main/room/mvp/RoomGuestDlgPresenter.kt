/*
 * Builds and shows a guest's room dialogs: the bottom more menu, the invite center and the leave
 * confirmation. The activity is read once from the view when the presenter is built, and the more
 * menu uses it with !!, so the view must supply an activity before showBottomMoreDlg is called.
 * Choosing a menu item closes the menu and passes the item to handleMoreEvent, which opens
 * reporting, posts a small-window event or asks to leave. Leaving calls RoomModel.leaveRoom, and
 * only a non-null result shows a toast, runs the caller's callback and finishes the activity.
 */
package com.selrero.main.room.mvp

import androidx.fragment.app.FragmentActivity

import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.main.room.bean.RoomMoreBean
import com.selrero.main.room.event.EventRoomReceiveSmallRoom
import com.selrero.main.room.model.RoomModel
import com.selrero.main.room.utils.RoomConstants
import com.selrero.main.room.widget.RoomBottomMoreDialog
import com.selrero.main.room.widget.RoomInviteCenterDialog
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYToastUtil

/**
 * 直播间对话框
 */
class RoomGuestDlgPresenter(view: RoomViewInterface?) {

    private var TAG = "RoomActivity_LOG"
    var mView: RoomViewInterface? = view
    /**
     * Captured once, unlike the invite and leave dialogs, which ask the view for its activity each
     * time they open.
     */
    private var mActivity: FragmentActivity? = view?.getRoomActivity()


    fun showBottomMoreDlg() {
        val datas = RoomConstants.guestManageMoreData
        var bottomDialog: RoomBottomMoreDialog? = RoomBottomMoreDialog(mActivity!!, datas)
        bottomDialog?.setCallback(object : RoomBottomMoreDialog.CommonDlgCallback {
            override fun onSubmit(dialog: RoomBottomMoreDialog) {
            }
            override fun onClose(dialog: RoomBottomMoreDialog) {
            }
            override fun onChoose(bean: RoomMoreBean) {
                // Closes the menu before acting on the chosen item.
                bottomDialog?.dismiss()
                handleMoreEvent(bean)
            }
        })
        bottomDialog?.setCancelable(true)
        bottomDialog?.show()
    }

    internal fun handleMoreEvent(moreBean: RoomMoreBean?) {
        if (moreBean == null) return
        // The type is matched against RoomConstants codes; a null or unmatched type does nothing.
        val type = moreBean.type
        if (type != null && type == RoomConstants.ROOM_MORE_TYPE_REPORT) {  //举报
            val bean = ReportParamBean()
            // The report targets the presenter's uuid and the room id; each is null if the view or
            // room bean is missing.
            bean.user_id = mView?.getRoomBean()?.presenter?.uuid
            bean.content_type = "room"
            bean.content_id = mView?.getRoomBean()?.id
            bean.hint = "直播间举报-请详细描述信息~"
            JumpUtil.gotoReportActivity(bean)
        } else if (type != null && type == RoomConstants.ROOM_MORE_TYPE_SMALL_ROOM) {  //整合，小窗
            XYEventBusUtil.post(EventRoomReceiveSmallRoom())
        } else if (type != null && type == RoomConstants.ROOM_MORE_TYPE_CLOSE_ROOM) {  //结束状态
            // The callback is empty, so a confirmed leave only shows the toast and finishes the
            // activity.
            leaveRoom(2) { }
        }
    }

    /**
     * 邀请中心对话框
     */
    fun showInviteDialog(init: (RoomInviteCenterDialog) -> Unit) {
        val dialog = RoomInviteCenterDialog(mView?.getRoomActivity(), null)  //对话框
        dialog.setCallback(object : RoomInviteCenterDialog.CommonDlgCallback {
            override fun onChoose(bean: RoomMoreBean) {
            }
            override fun onSubmit(dialog: RoomInviteCenterDialog) {
                // Only the submit action reaches the caller, which receives the dialog to act on.
                init(dialog)
            }
            override fun onClose(dialog: RoomInviteCenterDialog) {
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * 退出房间
     */
    fun leaveRoom(role: Int, init: () -> Unit) {
        //关闭，退出房间
        CommonDialogProxy.showCommonDialog(mView?.getRoomActivity(), "", "确定退出房间？不再聊聊？", "取消", "退出房间",
                object : CommonDialog.CommonDlgCallback {
                    override fun onSubmit(dialog: CommonDialog) {
                        // The callback gets the model's result; a null result keeps the activity
                        // open and shows no message.
                        RoomModel.leaveRoom(mView?.getRoomBean()?.id){
                            if(it != null){
                                XYToastUtil.show("您已离开直播间")
                                // The caller's callback runs before finish, while the activity is
                                // still open.
                                init()
                                mView?.getRoomActivity()?.finish()
                            }
                        }
                    }
                    override fun onClose(dialog: CommonDialog) {
                    }
                }
        )
    }

}
