/*
 * Builds and shows bottom-sheet menus on top of CommonBottomListDialog, either for picking a photo
 * (album, camera, and sometimes viewing the current avatar) or for acting on another user (follow,
 * report, block). Each show method inflates one row view per option from the same item layout,
 * sets its label and click action, then hands the list of rows to a new dialog and shows it. Photo
 * menus are kept in photoDlg and the user menu in bottomDlg, and row click handlers dismiss the
 * dialog through those fields. Follow and block state is read from and written back to the
 * UserBean that was passed in.
 */
package com.selrero.base.dialog

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selrero.R
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.message.LookPictureActivity
import com.selrero.main.record.bean.EventRefreshUserLiked
import com.selrero.main.record.model.RecordModel
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.utils.JumpUtil
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYToastUtil

/**
 * mFrom is only compared with "register" in showChooseDialog, where it hides the view-avatar row
 * and clears the title; mContext is nullable and is passed as is to inflation, the dialog and the
 * photo manager.
 */
class CommonBottomMenuDialog constructor(val mContext: FragmentActivity?, var mFrom: String) {
    /**
     * Holds the user action menu from showMyFragmentMoreDialog; its row handlers and the block
     * result callback dismiss it through this field.
     */
    internal var bottomDlg: CommonBottomListDialog? = null
    /**
     * Holds the most recently built photo menu; each photo show method replaces it, so row
     * handlers dismiss whichever photo dialog was shown last.
     */
    private var photoDlg: CommonBottomListDialog? = null

    /**
     * Photo menu with up to three rows: view the current avatar (skipped when mFrom is
     * "register"), pick from the album, and take a picture.
     */
    fun showChooseDialog() {
        // Nothing is inflated or shown once the activity is no longer valid.
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        // Rows appear in the order they are added to this list.
        val itemViews = mutableListOf<View>()
        if (mFrom != "register") {
            val itemView =
                View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
            val textView = itemView?.findViewById<TextView>(R.id.tv_content)
            textView?.text = "查看"
            itemView.setOnClickListener {
                photoDlg?.dismiss()
                val stringList = ArrayList<String>()
                // The viewer gets a one-item list holding only the logged-in user's avatar from
                // UserBean.get().header.
                stringList.add(UserBean.get().header)
                val intent = Intent(mContext, LookPictureActivity::class.java)
                intent.putStringArrayListExtra("imgList", stringList)
                mContext?.startActivity(intent)
            }
            itemViews.add(itemView)
        }

        val itemView = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        val textView = itemView?.findViewById<TextView>(R.id.tv_content)
        textView?.text = "相册"
        itemView.setOnClickListener {
            photoDlg?.dismiss()
            // The true flag is passed unchanged to the album picker, the same in all three photo
            // menus.
            LocalPhotoAndCameraManager.chooseLocalPhotos(mContext, true)
        }
        itemViews.add(itemView)

        val itemView2 = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        val textView2 = itemView2?.findViewById<TextView>(R.id.tv_content)
        textView2?.text = "拍摄"
        itemView2.setOnClickListener {
            photoDlg?.dismiss()
            LocalPhotoAndCameraManager.cameraUpload(mContext)
        }
        itemViews.add(itemView2)

        // A new dialog is built on every call; the callbacks below are empty, so closing or
        // submitting does nothing extra.
        photoDlg = CommonBottomListDialog(mContext, itemViews)
        photoDlg?.setCallback(object : CommonBottomListDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomListDialog) {
            }

            override fun onClose(dialog: CommonBottomListDialog) {
            }
        })
        photoDlg?.setCancelable(true)
        photoDlg?.show()
        // In the register flow the title is set to an empty string after show(); other callers
        // keep the dialog's own title.
        if (mFrom == "register") {
            photoDlg?.setTitle("")
        }
    }


    /**
     * Same album and camera rows as showChooseDialog without the view row, titled as a prompt to
     * choose album or camera.
     */
    fun showRealNameChooseDialog() {
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        val itemViews = mutableListOf<View>()
        val itemView = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        val textView = itemView?.findViewById<TextView>(R.id.tv_content)
        textView?.text = "相册"
        itemView.setOnClickListener {
            photoDlg?.dismiss()
            LocalPhotoAndCameraManager.chooseLocalPhotos(mContext, true)
        }
        itemViews.add(itemView)

        val itemView2 = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        val textView2 = itemView2?.findViewById<TextView>(R.id.tv_content)
        textView2?.text = "拍摄"
        itemView2.setOnClickListener {
            photoDlg?.dismiss()
            LocalPhotoAndCameraManager.cameraUpload(mContext)
        }
        itemViews.add(itemView2)

        photoDlg = CommonBottomListDialog(mContext, itemViews)
        photoDlg?.setCallback(object : CommonBottomListDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomListDialog) {
            }

            override fun onClose(dialog: CommonBottomListDialog) {
            }
        })
        photoDlg?.setCancelable(true)
        photoDlg?.show()
        photoDlg?.setTitle("选择相册或拍照")
    }



    /**
     * Album and camera rows only, and setTitle is never called, so the title stays whatever
     * CommonBottomListDialog sets.
     */
    fun showChooseImageOrCamaraDialog() {
        if (!XYContextUtils.isActivityValid(mContext)) {
            return
        }
        val itemViews = mutableListOf<View>()
        val itemView = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        val textView = itemView?.findViewById<TextView>(R.id.tv_content)
        textView?.text = "相册"
        itemView.setOnClickListener {
            photoDlg?.dismiss()
            LocalPhotoAndCameraManager.chooseLocalPhotos(mContext, true)
        }
        itemViews.add(itemView)

        val itemView2 = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        val textView2 = itemView2?.findViewById<TextView>(R.id.tv_content)
        textView2?.text = "拍摄"
        itemView2.setOnClickListener {
            photoDlg?.dismiss()
            LocalPhotoAndCameraManager.cameraUpload(mContext)
        }
        itemViews.add(itemView2)

        photoDlg = CommonBottomListDialog(mContext, itemViews)
        photoDlg?.setCallback(object : CommonBottomListDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomListDialog) {
            }

            override fun onClose(dialog: CommonBottomListDialog) {
            }
        })
        photoDlg?.setCancelable(true)
        photoDlg?.show()
    }


    /**
     * Menu for another user's profile with three rows: follow toggle, report in red, and block
     * toggle in red. A null user shows nothing.
     */
    fun showMyFragmentMoreDialog(mUser : UserBean?,param: ReportParamBean?) {
        if (mUser == null) {
            return
        }
        val itemViews = mutableListOf<View>()

        val itemView = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        // The label comes from liked at build time and does not change while the dialog is open;
        // the next call reads the updated flag.
        if (mUser!!.liked) {
            val tv_content = itemView?.findViewById<TextView>(R.id.tv_content)
            tv_content?.setText("取消关注")
        } else {
            val tv_content = itemView?.findViewById<TextView>(R.id.tv_content)
            tv_content?.setText("关注")
        }
        itemView.setOnClickListener {
            // The dialog closes before the request, so the outcome is reported only by toast and
            // event.
            bottomDlg?.dismiss()
            if (mUser!!.liked) {
                // A non-null RelationBean means success; then liked is cleared and an
                // EventRefreshUserLiked carrying this same UserBean is posted so other screens can
                // refresh.
                RecordModel.cancelFollow(mUser.uuid) { bean: RelationBean? ->
                    if (bean != null) {
                        XYToastUtil.show("取消成功")
                        mUser.liked = false
                        val eventRefreshUserLiked = EventRefreshUserLiked()
                        eventRefreshUserLiked.user = mUser
                        XYEventBusUtil.post(eventRefreshUserLiked)
                    } else {
                        XYToastUtil.show("关注失败，请重新尝试")
                    }
                }
            } else {
                // Following goes through the call that can also like or open a chat, with
                // "user_info" passed as the source; a non-null CommonChatBean counts as success.
                RecordModel.followOrLikeOneOrCreateChat(
                    mUser.uuid,
                    "user_info"
                ) { result: CommonChatBean? ->
                    if (result != null) {
                        XYToastUtil.show("关注成功")
                        mUser.liked = true
                        val eventRefreshUserLiked = EventRefreshUserLiked()
                        eventRefreshUserLiked.user = mUser
                        XYEventBusUtil.post(eventRefreshUserLiked)
                    } else {
                        XYToastUtil.show("关注失败，请重新尝试")
                    }
                }
            }
        }
        itemViews.add(itemView)

        val itemView1 = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        val tv_content1 = itemView1?.findViewById<TextView>(R.id.tv_content)
        tv_content1?.setText("举报")
        // Only the text colour changes, so the report row stands out in red.
        itemView1?.findViewById<TextView>(R.id.tv_content)?.setTextColor(Color.parseColor("#E12323"))
        itemView1.setOnClickListener {
            bottomDlg?.dismiss()
            // The report page receives param unchanged, which may be null.
            JumpUtil.gotoReportActivity(param)
        }
        itemViews.add(itemView1)

        val itemView2 = View.inflate(mContext, R.layout.item_common_bottom_list_dialog_item, null)
        // Like the follow row, the label reflects block at build time.
        if (mUser!!.block) {
            val tv_content2 = itemView2?.findViewById<TextView>(R.id.tv_content)
            tv_content2?.setText("取消拉黑")
        } else {
            val tv_content2 = itemView2?.findViewById<TextView>(R.id.tv_content)
            tv_content2?.setText("拉黑")
        }
        itemView2?.findViewById<TextView>(R.id.tv_content)
            ?.setTextColor(Color.parseColor("#E12323"))
        // The dialog stays open while the request runs and is dismissed only on success.
        itemView2.setOnClickListener {
            // 1 blocks the user, 0 removes the block
            val paramBlack = if (!mUser!!.block) 1 else 0
            UserModel.setBlack(
                mUser!!.uuid, paramBlack
            ) { bean: RelationBean? ->
                if (bean != null) {
                    // On success block is flipped, e.g. false becomes true when paramBlack was 1.
                    // A null bean leaves the flag alone, shows no toast and keeps the dialog open.
                    mUser!!.block = !mUser.block
                    if (paramBlack == 0) {
                        XYToastUtil.show("成功取消拉黑~")
                    } else {
                        XYToastUtil.show("拉黑成功~")
                    }
                    bottomDlg?.dismiss()
                }
            }
        }
        itemViews.add(itemView2)

        // The rows' listeners refer to bottomDlg, which is assigned here, after they were created
        // but before any click can happen.
        bottomDlg = CommonBottomListDialog(mContext, itemViews)
        bottomDlg?.setCallback(object : CommonBottomListDialog.CommonDlgCallback {
            override fun onSubmit(dialog: CommonBottomListDialog) {
            }

            override fun onClose(dialog: CommonBottomListDialog) {
            }
        })
        bottomDlg?.setCancelable(true)
        bottomDlg?.show()
        // The title is cleared after show(), the same as the register photo menu.
        bottomDlg?.setTitle("")
    }


}
