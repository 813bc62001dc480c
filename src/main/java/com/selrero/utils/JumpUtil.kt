/*
 * Gathers the app's screen navigation as static helpers, most of which build an Intent for one
 * target activity and start it. Most helpers without a Context launch from the App singleton and
 * add FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
 * non-activity context. Every helper that takes a Context first checks it with
 * XYContextUtils.isActivityValid and returns silently if the check fails. Parameters reach the
 * targets as intent extras under fixed string keys, so each key must match what the receiving
 * activity reads. The legal-page helpers all funnel into goToWebView, and gotoConversation reaches
 * gotoChat only through a RecordModel callback.
 */
package com.selrero.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.selrero.App
import com.selrero.MainActivity
import com.selrero.base.bean.WebParamBean
import com.selrero.main.chat.ChatInteractNotifyActivity
import com.selrero.main.login.LoginActivity
import com.selrero.main.login.WelcomeActivity
import com.selrero.main.login_new.GuideNewActivity
import com.selrero.main.memberinfo.MemberDetailActivity
import com.selrero.main.message.MessageActivity
import com.selrero.main.pay.PayActivity
import com.selrero.main.pay.PayDetailActivity
import com.selrero.main.pay.PayResultActivity
import com.selrero.main.realname.RealNameActivity
import com.selrero.main.record.CreateRecordActivity
import com.selrero.main.record.RecordDetailByIdActivity
import com.selrero.main.record.model.RecordModel
import com.selrero.main.report.ReportActivity
import com.selrero.main.report.RroposalActivity
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.main.room.RoomCloseActivity
import com.selrero.main.room.RoomGuestActivity
import com.selrero.main.room.RoomPresenterActivity
import com.selrero.main.room.RoomStartActivity
import com.selrero.main.room.RoomWeiGuiActivity
import com.selrero.main.room.bean.CloseRoomBean
import com.selrero.main.room.bean.RoomStartParamBean
import com.selrero.main.setting.DestroyActivity
import com.selrero.main.vip.VipActivity
import com.selrero.main.widget.webview.CommonWebActivity

class JumpUtil {

    companion object {
        /**
         * 跳转主页面
         *
         */
        @JvmStatic
        fun goHomeActivity() {
            // MainActivity is started only when the helper judges its current instance invalid; if
            // a valid instance exists, the call does nothing.
            if (!XYContextUtils.isActivityValid(MainActivity.getInstance())) {
                val intent = Intent(App.instance, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                App.instance.startActivity(intent)
            }
        }

        /**
         * 跳转欢迎页面
         *
         */
        @JvmStatic
        fun goWelcomeActivity() {
            // Unlike goHomeActivity, this starts WelcomeActivity on every call and does not check
            // for an existing instance.
            val intent = Intent(App.instance, WelcomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.instance.startActivity(intent)
        }

        /**
         * 跳转向导页
         *
         */
        @JvmStatic
        fun goGuideActivity() {
            val intent = Intent(App.instance, GuideNewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.instance.startActivity(intent)
        }

        /**
         * 跳转登录页面
         *
         */
        @JvmStatic
        fun goLoginActivity() {
            val intent = Intent(App.instance, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.instance.startActivity(intent)
        }
        /**
         * 用户协议
         */
        @JvmStatic
        fun gotoUserLegal() {
            // Each legal-page helper only fills a WebParamBean with a page address and a title,
            // then hands it to goToWebView.
            val userLegalBean = WebParamBean()
            userLegalBean.setUrl("http://admin.app.example/app_view/show")
            userLegalBean.setTitle("用户协议")
            goToWebView(userLegalBean)
        }
        /**
         * 充值协议
         */
        @JvmStatic
        fun gotoPayLegal() {
            val payLegalBean = WebParamBean()
            payLegalBean.setUrl("http://admin.app.example/app_view/pay")
            payLegalBean.setTitle("充值协议")
            goToWebView(payLegalBean)
        }
        /**
         * 隐私政策
         */
        @JvmStatic
        fun gotoPrivacyLegal() {
            val privacyLegalBean = WebParamBean()
            privacyLegalBean.setUrl("http://admin.app.example/app_view/privacy")
            privacyLegalBean.setTitle("隐私政策")
            goToWebView(privacyLegalBean)
        }
        /**
         * 第三方SDK
         */
        @JvmStatic
        fun gotoSdkList() {
            val sdkBean = WebParamBean()
            sdkBean.setUrl("http://admin.app.example/app_view/sdk")
            sdkBean.setTitle("三方SDK共享清单")
            goToWebView(sdkBean)
        }
        /**
         * 行为规范
         */
        @JvmStatic
        fun gotoActionLegal() {
            val actionLegalBean = WebParamBean()
            actionLegalBean.setUrl("http://admin.app.example/app_view/user_action")
            actionLegalBean.setTitle("行为规范")
            goToWebView(actionLegalBean)
        }
        /**
         * 合作协议
         */
        @JvmStatic
        fun gotoCooperationLegal() {
            val cooperationBean = WebParamBean()
            cooperationBean.setUrl("http://admin.app.example/app_view/show")
            cooperationBean.setTitle("合作协议")
            goToWebView(cooperationBean)
        }
        /**
         * 跳转webview界面
         *
         * @param param 跳转参数实体
         */
        @JvmStatic
        fun goToWebView(param: WebParamBean?) {
            // A null bean starts nothing. A non-null bean is sent whole.
            if (param == null) {
                return
            }
            val intent = Intent()
            val bundle = Bundle()
            // Stored as a Serializable under this key, so CommonWebActivity must read it back by
            // the same key and cast it to WebParamBean.
            bundle.putSerializable("web_param_bean", param)
            intent.putExtras(bundle)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClass(App.instance, CommonWebActivity::class.java)
            if (App.instance != null) {
                App.instance.startActivity(intent)
            }
        }

        /**
         * 关注或创建会话后跳转聊天
         */
        @JvmStatic
        fun gotoConversation(targetId: String?, from: String?) {
            // Both the target id and the source label are required; if either is empty, the method
            // returns before any request is made.
            if (XYStringUtils.isEmpty(targetId) || XYStringUtils.isEmpty(from)) {
                return
            }
            // The callback decides the outcome: a non-null bean's id is passed to gotoChat, while
            // a null bean shows a toast asking the user to follow first.
            RecordModel.followOrLikeOneOrCreateChat(targetId, from) { bean ->
                if (bean != null) {
                    gotoChat(bean.id)
                } else {
                    XYToastUtil.show("发消息失败，请先关注")
                }
            }
        }
        /**
         * 跳转点对点消息 消息列表
         */
        fun gotoChat(chatId: String?) {
            // The id must be non-empty and parse to a positive Int. For example, "12" continues,
            // while "0" or "-5" show the error toast and return.
            if (XYStringUtils.isEmpty(chatId)
                || (if (chatId == null) 0 else chatId.toInt()) <= 0
            ) {
                XYToastUtil.show("获取会话信息出错~~，请重新获取")
                return
            }
            // Launched from MainActivity rather than App.instance; nothing starts when there is no
            // instance.
            val activity = MainActivity.getInstance() ?: return
            val intent = Intent(activity, MessageActivity::class.java)
            // The extra carries the original string, not the parsed number.
            intent.putExtra("chat_id", chatId)
            activity.startActivity(intent)
        }

        /**
         * 跳转充值中心
         */
        fun gotoPayActivity(context: Context?) {
            // PayActivity is started from the caller's own context, and only after that context
            // passes the validity check.
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, PayActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        /**
         * 跳转消费明细activity
         */
        fun gotoPayDetailActivity(context: Context?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            // Uses the same guard and flag as gotoPayActivity and passes no extras.
            val intent = Intent(context, PayDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        /**
         * 开通会员
         */
        fun gotoVipActivity(context: Context?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            // Follows the same pattern for VipActivity: validity check, new-task flag, and no
            // extras.
            val intent = Intent(context, VipActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        /**
         * 跳转用户详情界面
         *
         */
        @JvmStatic
        fun gotoMemberDetail(targetId: String?, from: String?) {
            // Only targetId is checked. from may be null, in which case it is stored as a null
            // "user_from" extra.
            if (XYStringUtils.isEmpty(targetId)) {
                return
            }
            val intent = Intent()
            intent.putExtra("user_id", targetId)
            intent.putExtra("user_from", from)
            intent.setClass(App.instance, MemberDetailActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (App.instance != null) {
                App.instance.startActivity(intent)
            }
        }

        /**
         * 跳转消息通知
         */
        @JvmStatic
        fun gotoNotifyPage() {
            // Passes no data: ChatInteractNotifyActivity opens with only the new-task flag.
            val intent = Intent()
            intent!!.setClass(App.instance, ChatInteractNotifyActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (App.instance != null) {
                App.instance.startActivity(intent)
            }
        }

        /**
         * 进入记录详情
         */
        @JvmStatic
        fun gotoRecordDetailActivity(context: Context?, id: String?) {
            // Both a non-empty id and a valid activity context are needed. An empty id returns
            // even when the context is valid.
            if (XYStringUtils.isEmpty(id) || !XYContextUtils.isActivityValid(context)) {
                return
            }
            // No flags are set here, so the launch depends on context being an activity.
            val intent = Intent(context, RecordDetailByIdActivity::class.java)
            intent.putExtra("record_id", id)
            context?.startActivity(intent)
        }

        /**
         * 进入创建记录activity
         */
        @JvmStatic
        fun gotoCreateRecordActivity() {
            // Opens CreateRecordActivity from the application context with no extras.
            val intent = Intent()
            intent.setClass(App.instance, CreateRecordActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (App.instance != null) {
                App.instance.startActivity(intent)
            }
        }

        /**
         * 进入举报界面
         */
        @JvmStatic
        fun gotoReportActivity(param: ReportParamBean?) {
            // A null param starts nothing. Otherwise it travels as a Serializable under
            // "report_param_bean", the same mechanism goToWebView uses.
            if (param == null) {
                return
            }
            val intent = Intent(App.instance, ReportActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("report_param_bean", param)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(bundle)
            if (App.instance != null) {
                App.instance.startActivity(intent)
            }
        }

        /**
         * 进入提议界面
         */
        @JvmStatic
        fun gotoProposalActivity(context: Context?) {
            // The proposal, destroy, real-name and room-start helpers share one shape: a validity
            // check, then a plain launch with no flags or extras.
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, RroposalActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * 进入销毁账号界面
         *
         */
        @JvmStatic
        fun gotoDestroyActivity(context: Context?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, DestroyActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * 进入实名认证界面
         */
        @JvmStatic
        fun gotoRealNameActivity(context: Context?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, RealNameActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * 进入房间开始界面
         */
        @JvmStatic
        fun gotoRoomStartActivity(context: Context?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, RoomStartActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * 进入房主界面
         */
        @JvmStatic
        fun gotoRoomActivity(context: Context?, param: RoomStartParamBean?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, RoomPresenterActivity::class.java)
            val bundle = Bundle()
            // The bean is sent as the string returned by toJson(), not as a Serializable, so the
            // receiver must parse JSON. A null param yields a null extra.
            intent.putExtra("room_start_param_bean", param?.toJson())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        /**
         * 进入嘉宾界面
         */
        @JvmStatic
        fun gotoRoomGuestActivity(context: Context?, param: RoomStartParamBean?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, RoomGuestActivity::class.java)
            val bundle = Bundle()
            // Uses the same key and JSON form as gotoRoomActivity, so both room screens read their
            // start parameters the same way.
            intent.putExtra("room_start_param_bean", param?.toJson())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        /**
         * 关闭房间详情界面
         */
        @JvmStatic
        fun gotoRoomCloseActivity(context: Context?, closeRoomBean: CloseRoomBean?, role: Int) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, RoomCloseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The close data is optional: when it is null, no "room_param_close_room" extra is
            // added and the receiver finds none.
            if (closeRoomBean != null) {
                intent.putExtra("room_param_close_room", closeRoomBean)
            }
            context?.startActivity(intent)
        }

        /**
         * 违规记录页面
         */
        @JvmStatic
        fun gotoRoomWeiGuiActivity(context: Context?, role: Int) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            // Opens RoomWeiGuiActivity with only the new-task flag and no extras.
            val intent = Intent(context, RoomWeiGuiActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        }

        /**
         * 充值结果
         * @param tradeNo 订单号
         */
        fun gotoPayResult(context: Context?, tradeNo: String?) {
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            val intent = Intent(context, PayResultActivity::class.java)
            // tradeNo is passed unchecked, so a null or empty order number still starts
            // PayResultActivity.
            intent.putExtra("pay_order_result_detail", tradeNo)
            context?.startActivity(intent)
        }
    }
}
