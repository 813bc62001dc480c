/*
 * Drives audio and room entry through TencentRTC and opens the gift dialog for a room screen,
 * using a role fixed at construction. initAgora enters the room with that role and reports by
 * toast; leaveChannel exits it. showGiftDlg loads the local gift list first and builds the dialog
 * only when the list has items. A non-null send response makes the view show the gift animation.
 */
package com.selrero.main.room.mvp

import androidx.fragment.app.FragmentActivity
import com.selrero.base.tencent.TencentRTC
import com.selrero.main.homepreview.CommonBottomEditParam
import com.selrero.main.homepreview.CommonBottomGiftDialog
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.pay.bean.GiftBean
import com.selrero.main.pay.bean.SendGiftBean
import com.selrero.main.pay.bean.SendGiftParam
import com.selrero.main.pay.model.PayModel
import com.selrero.utils.JumpUtil
import com.selrero.utils.L
import com.selrero.utils.XYToastUtil
import java.io.File

class RoomViewPresenter(view: RoomViewInterface?, role: Int) {
    private var TAG = "RoomActivity_LOG"

    private var mActivity: FragmentActivity? = null
    private var mModel: RoomViewModel? = null
    private var mView: RoomViewInterface? = null
    /**
     * Defaults to 2 before init. initAgora passes it to enterRoom and picks its log and toast text
     * by it: 0 for host, 1 for on-mic guest, and any other value for ordinary audience.
     */
    private var mRole = 2

    init {
        mView = view
        mActivity = view?.getRoomActivity()
        mRole = role
    }

    //开启或关闭麦克风
    fun enableAudio(open: Boolean) {
        if (open) {
            TencentRTC.enableLocalAudio(true)
            L.v(TAG, "开麦了 ... ")
        } else {
            TencentRTC.enableLocalAudio(false)
            L.v(TAG, "闭麦了 ...")
        }
    }

    //开启或关闭远端用户的声音
    fun enableRemoteAudio(uid: String?, open: Boolean) {
        if (open) {
            TencentRTC.enableRemoteAudio(uid, true)
        } else {
            TencentRTC.enableRemoteAudio(uid, false)
        }
    }

    /**
     * The channel only appears in the toast. The room is entered with roomid, token, userid and
     * the role. The toast shows only after enterRoom returns without throwing.
     */
    fun initAgora(channel: String?, token: String?, roomid: String?, userid: String?) {
        // An exception from enterRoom skips the toast and is only logged, so the caller gets no
        // signal of failure.
        try {
            TencentRTC.enterRoom(roomid, token, userid, mRole)

            if (mRole == 0) {
                L.v(TAG, "主持人 - 加入频道成功了")
                XYToastUtil.show("主持人 - 成功进入房间【加入频道】$channel")
            } else if (mRole == 1) {
                L.v(TAG, "麦上嘉宾 - 加入频道成功了")
                XYToastUtil.show("麦上嘉宾 - 成功进入房间【加入频道】$channel")
            } else {
                L.v(TAG, "普通观众 - 加入频道成功了")
                XYToastUtil.show("普通观众 - 成功进入房间【加入频道】$channel")
            }

        } catch (e: Exception) {
            // The log line holds the exception and its stack trace.
            L.v(TAG, e.stackTraceToString())
        }
    }

    /**
     * 赠送礼物
     */

    fun showGiftDlg(sendGiftParam: SendGiftParam?) {
        // The list is read with the key "msg". A null or empty list shows an error toast instead
        // of the dialog.
        PayModel.getGiftListFromLocal("msg") { list: List<GiftBean>? ->
            if (list != null && list.size > 0) {
                val userBean = UserBean.get()
                // Nickname and header are both null when UserBean.get() returns null.
                val param = CommonBottomEditParam(userBean?.nickname, "", userBean?.header, "")
                // mActivity!! throws here if the view gave no activity at construction.
                val dp = CommonBottomGiftDialog(mActivity!!, sendGiftParam, list, param)
                dp?.setCallback(object : CommonBottomGiftDialog.CommonDlgCallback {
                    override fun onClose(dialog: CommonBottomGiftDialog) {

                    }

                    // Submitting from the gift dialog opens the pay screen.
                    override fun onSubmit(dialog: CommonBottomGiftDialog) {
                        JumpUtil.gotoPayActivity(mActivity)
                    }

                    // Only logs here; the animation is shown by showGiftSvg after a non-null send
                    // response.
                    override fun onSendGift(svgFile: File) {
                        L.v(TAG, "开始播放礼物动画")
                    }

                    override fun onSendGiftResponse(sendGiftBean: SendGiftBean?) {
                        if (sendGiftBean != null) {
                            mView?.showGiftSvg()
                            XYToastUtil.show("送礼成功")
                        } else {
                            XYToastUtil.show("送礼物失败")
                        }
                    }
                })
                dp?.setCancelable(true)
                dp?.show()
            } else {
                XYToastUtil.show("获取礼物数据出错")
            }
        }

    }

    /**
     * Exits the room whatever the role.
     */
    fun leaveChannel() {
        TencentRTC.exitRoom()
    }
}
