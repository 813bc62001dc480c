/*
 * Shows a member's profile header in either an owner mode or a visitor mode, depending on whether
 * the given user matches the signed-in user. A host calls setActivity and setListener, then
 * notifyBaseInfo, which stores the user, sets isMe, toggles the buttons and fills the nickname, ID
 * and slogan. Clicks go to the host callback, open the edit screen, follow the user through
 * RecordModel, or open a bottom dialog whose text flows through updateSlogan into refreshSlogan.
 */
package com.selrero.main.memberinfo.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.selrero.R
import com.selrero.R.id as ViewIds
import com.selrero.main.homepreview.CommonBottomEditDialog
import com.selrero.main.homepreview.CommonBottomEditParam
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.memberinfo.MemberDetailEditActivity
import com.selrero.main.memberinfo.manager.UserModel
import com.selrero.main.record.bean.EventRefreshUserLiked
import com.selrero.main.record.model.RecordModel
import com.selrero.utils.L
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYEventBusUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil

import java.util.HashMap

class MemberDetailBaseInfoView : RelativeLayout {

    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so this holds
     * the view itself.
     */
    private var view: View? = null

    /**
     * Set by setListener; while it is null, VIP and message clicks do nothing.
     */
    private var mCallback: MemberDetailCallback?= null

    /**
     * Set only in notifyBaseInfo; refreshSlogan and the slogan-tip click read it, so both act as
     * visitor until a user is supplied.
     */
    private var isMe: Boolean = false

    /**
     * Holds the user from notifyBaseInfo, replaced by the locally stored user after a slogan
     * update; the follow click and the slogan dialog read it.
     */
    private var mUser: UserBean? = null

    /**
     * The slogan dialog is skipped while this is null; it also serves as the edit Intent's
     * context.
     */
    private var mActivity: FragmentActivity? = null


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(
            context,
            attributeSet
    ) {
        init()
    }

    /**
     * Listeners are bound once, before any user exists, so they read mUser, mCallback and
     * mActivity when clicked rather than at binding.
     */
    private fun init() {
        view = View.inflate(context, R.layout.layout_member_base_info, this)

        findViewById<TextView>(ViewIds.tv_edit_info).setOnClickListener {
            val intent = Intent(mActivity, MemberDetailEditActivity::class.java)
            context?.startActivity(intent)
        }
        findViewById<TextView>(ViewIds.tv_vip_tips).setOnClickListener {
            mCallback?.onVip()
        }


        L.v("关注关系变化前:: ${mUser?.liked}")

        // Counts as success only when bean.target is non-null; that target is then posted in
        // EventRefreshUserLiked so subscribers can refresh their liked state.
        findViewById<TextView>(ViewIds.tv_follow).setOnClickListener {
            RecordModel.followOrLikeOneOrCreateChat(mUser?.uuid, "user_info") {bean ->
                val liked: Boolean? = bean?.target?.liked
                if (bean?.target != null) {
                    L.v("关注关系变化后:: $liked")
                    XYToastUtil.show("关注成功，请开始你们的对话吧~~")
                    setFollowedStyle()
                    val event = EventRefreshUserLiked()
                    event.user = bean?.target!!
                    XYEventBusUtil.post(event)
                } else {
                    XYToastUtil.show("关注失败，请重新尝试")
                }
            }
        }

        findViewById<TextView>(ViewIds.tv_send_message).setOnClickListener {
            mCallback?.onSendMessge()
        }
    }


    /**
     * A null user is ignored and the previous state stays. The owner gets edit controls without
     * follow or message buttons; visitors get message and follow, styled from liked, where null
     * counts as not followed.
     */
    fun notifyBaseInfo(user : UserBean?) {
        if (user == null) {
            return
        }
        this.mUser = user
        // If both uuids are null this comparison is also true.
        isMe = (user.uuid == UserBean.get()?.uuid)

        if (isMe) {
            view!!.findViewById<TextView>(ViewIds.tv_edit_info).visibility = View.VISIBLE
            view!!.findViewById<TextView>(ViewIds.tv_send_message).visibility = View.GONE
            view!!.findViewById<TextView>(ViewIds.tv_follow).visibility = View.GONE
            view!!.findViewById<TextView>(ViewIds.tv_vip_tips).visibility = View.GONE
            view!!.findViewById<LinearLayout>(ViewIds.ll_edit_tips).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(ViewIds.tv_edit_info).visibility = View.GONE
            view!!.findViewById<TextView>(ViewIds.tv_send_message).visibility = View.VISIBLE
            view!!.findViewById<TextView>(ViewIds.tv_follow).visibility = View.VISIBLE
            view!!.findViewById<TextView>(ViewIds.tv_vip_tips).visibility = View.GONE
            view!!.findViewById<LinearLayout>(ViewIds.ll_edit_tips).visibility = View.VISIBLE

            if (mUser?.liked == true) {
                // 已经关注好友
                setFollowedStyle()
            } else {
                // 没有关注好友
                setUnFollowStyle()
            }
        }


        view?.findViewById<TextView>(ViewIds.tv_nickname)?.also {
            it?.text = if (XYStringUtils.isEmpty(mUser?.nickname)) {
                "小鹿"
            } else {
                mUser?.nickname
            }
        }
        view?.findViewById<TextView>(ViewIds.tv_accout_id)?.also {
            it?.text = "小鹿ID：${mUser?.id}"
        }

        // 刷新个性签名
        refreshSlogan(mUser?.slogan)

        // Re-attached on each call, but isMe is checked when the click fires, so only the owner
        // opens the slogan dialog.
        findViewById<LinearLayout>(ViewIds.ll_edit_tips).also {
            it.setOnClickListener {

                if (isMe) {
                    showEditSloganDlg()
                }
            }
        }
    }

    /**
     * The dialog is pre-filled with the current slogan only when one exists; the title and hint
     * are fixed.
     */
    private fun showEditSloganDlg() {
        val slogan = mUser?.slogan

        val param = if (!XYStringUtils.isEmpty(slogan)) {
            CommonBottomEditParam(
                "个性签名",
                "来一段精彩的描述，展示不一样的你～",
                slogan
            )
        } else {
            CommonBottomEditParam(
                "个性签名",
                "来一段精彩的描述，展示不一样的你～"
            )
        }

        // The dialog needs a FragmentActivity, so without setActivity nothing opens.
        if (mActivity == null)
            return


        val dlg = CommonBottomEditDialog(mActivity!!, param)
        dlg.setCallback(object : CommonBottomEditDialog.CommonDlgCallback {
            override fun onClose(view: CommonBottomEditDialog) {

            }

            // Reads the dialog's edit_content field; blank input shows a toast and sends nothing.
            override fun onSubmit(dialog: CommonBottomEditDialog) {
                val input = dialog.findViewById<EditText>(R.id.edit_content)
                val content = input?.text?.toString() ?: ""
                if (XYStringUtils.isEmpty(content)) {
                    XYToastUtil.show("请输入内容~~")
                    return
                }
                updateSlogan(content)
            }

        })
        dlg.setCancelable(true)
        dlg.show()
    }

    /**
     * Public, so empty text is rejected here as well; only the slogan is sent, under the form key
     * user[slogan].
     */
    fun updateSlogan(text : String?) {
        if (XYStringUtils.isEmpty(text)) {
            XYToastUtil.show("签名信息不能为空哦~~")
            return
        }

        val params : MutableMap<String, String> = HashMap()
        params["user[slogan]"] = text!!
        UserModel.updateMemberInfo(params) {
            // mUser is reread after toLocal(), so the next dialog pre-fills from that copy. A null
            // result keeps the slogan that was shown before.
            if (it == null) {
                return@updateMemberInfo
            }
            it?.toLocal()
            mUser = UserBean.get()
            // Shows the slogan the server returned rather than the submitted text.
            refreshSlogan(it?.slogan)
        }
    }

    /**
     * 刷新个性签名
     */
    private fun refreshSlogan(text: String?) {
        // There are three states. Empty for the owner shows an edit prompt with icon and tip
        // background; empty for a visitor shows a fixed no-slogan text without the icon. Non-empty
        // shows the slogan, hides the icon and clears the background with resource 0. The tip row
        // stays visible in all three, and the choice relies on isMe being set first.
        if (XYStringUtils.isEmpty(text)) {
            // 设置个性签名
            if (isMe) {
                findViewById<TextView>(ViewIds.tv_edit_tips).also {
                    it.text = "编辑个性，让大家快速认识你"
                }

                findViewById<LinearLayout>(ViewIds.ll_edit_tips).also {
                    it.visibility = View.VISIBLE
                }

                findViewById<ImageView>(ViewIds.image_edit_tip).also {
                    it.visibility = View.VISIBLE
                }

                findViewById<LinearLayout>(ViewIds.ll_edit_tips)?.also {
                    it?.setBackgroundResource(R.drawable.shape_member_info_edit_tips)
                }
            } else {
                // 没有签名
                findViewById<TextView>(ViewIds.tv_edit_tips).also {
                    it.text = "TA没有个性签名～"
                }

                findViewById<LinearLayout>(ViewIds.ll_edit_tips).also {
                    it.visibility = View.VISIBLE
                }

                findViewById<ImageView>(ViewIds.image_edit_tip).also {
                    it.visibility = View.GONE
                }

                findViewById<LinearLayout>(ViewIds.ll_edit_tips)?.also {
                    it?.setBackgroundResource(R.drawable.shape_member_info_edit_tips)
                }
            }

        } else {
            // 已经有签名
            findViewById<LinearLayout>(ViewIds.ll_edit_tips).also {
                it.visibility = View.VISIBLE
            }

            findViewById<ImageView>(ViewIds.image_edit_tip).also {
                it.visibility = View.GONE
            }

            findViewById<LinearLayout>(ViewIds.ll_edit_tips)?.also {
                it?.setBackgroundResource(0)
            }

            findViewById<TextView>(ViewIds.tv_edit_tips).also {
                it.text = text
            }

        }
    }

    /**
     * 当前上下文 Activity
     */
    fun setActivity(a: FragmentActivity?) {
        mActivity = a
    }

    /**
     * This view calls onVip from the VIP tip and onSendMessge from the message button.
     */
    interface MemberDetailCallback {
        /**
         * 开通 VIP
         */
        fun onVip()

        /**
         * 发送消息
         */
        fun onSendMessge()

        /**
         * 关注
         */
        fun onFollow()
    }

    /**
     * Hides the follow button and sets the message button to 141dp wide with no margins. Inside
     * this subclass LayoutParams resolves to RelativeLayout.LayoutParams.
     */
    fun setFollowedStyle() {

        findViewById<TextView>(ViewIds.tv_follow).visibility = View.GONE


        val llp = (findViewById<TextView?>(ViewIds.tv_send_message)?.layoutParams) as? LayoutParams
        llp?.width = XYDisplayUtil.dp2px(141)
        llp?.setMargins(0, 0, 0, 0)
        findViewById<TextView>(ViewIds.tv_send_message).layoutParams = llp
    }

    /**
     * Shows the follow button and narrows the message button to 64dp with a 78dp right margin.
     * notifyBaseInfo chooses between this and setFollowedStyle from liked.
     */
    fun setUnFollowStyle() {
        findViewById<TextView>(ViewIds.tv_follow).visibility = View.VISIBLE

        val llp = (findViewById<TextView?>(ViewIds.tv_send_message)?.layoutParams) as? LayoutParams
        llp?.width = XYDisplayUtil.dp2px(64)
        llp?.setMargins(0, 0, XYDisplayUtil.dp2px(78), 0)
        findViewById<TextView>(ViewIds.tv_send_message).layoutParams = llp
    }



    fun setListener(callback : MemberDetailCallback?) {
        mCallback = callback
    }

    /**
     * Null or empty text becomes an empty string; getDesc reads the same tv_info view back as a
     * string.
     */
    fun setDesc(text : String?) {
        view?.findViewById<TextView>(ViewIds.tv_info)?.also {
            it?.text = if (XYStringUtils.isEmpty(text)) "" else text
        }
    }

    fun getDesc() : String? {
        return view?.findViewById<TextView>(ViewIds.tv_info)?.text?.toString()
    }
}
