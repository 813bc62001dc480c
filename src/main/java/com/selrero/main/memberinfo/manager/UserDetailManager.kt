/*
 * Loads a member profile through Retrofit and passes the result to an IUserDetailUI. getMemberInfo
 * rejects empty ids and blocks overlapping requests with requestEnd, then shows loading. On
 * success it stores targetMember and calls notifyDataSetChanged, which pushes the user to each UI
 * section in a fixed order. Failures show the empty view with error text. getMyInfo fetches the
 * logged-in user again and saves the result through toLocal.
 */
package com.selrero.main.memberinfo.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button

import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYToastUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * context is kept so that the async callbacks can check isActivityValid before touching the UI.
 */
class UserDetailManager(private val mView: IUserDetailUI, context: Context?) {
    private var TAG = "UserDetailManager"
    private var sourceId: String? = null
    var conversatiobnId = "0"
    var targetMember: UserBean? = null
    var me: UserBean? = null
    /**
     * requestEnd is true when no getMemberInfo call is in flight. Both callbacks set it back to
     * true before any early return, so a closed screen does not leave it false.
     */
    private var requestEnd = true
    private val context: Context?

    init {
        this.context = context
    }

    fun getMemberInfo(targetId: String?, sceneType: String) {
        // An empty or null id shows the empty view with the fixed failure text and sends no
        // request.
        if (TextUtils.isEmpty(targetId)) {
            mView.notifyEmptyDataView(true, "请求失败")
            return
        }
        // A call made while another is pending is dropped with no change to the UI.
        if (!requestEnd) return
        requestEnd = false
        mView.notifyLoading(View.VISIBLE)
        XYRequestUtil.getYXInstance().getMemeberById(targetId)
            .enqueue(object : Callback<XYResponse<UserBean?>?> {
                override fun onResponse(
                    call: Call<XYResponse<UserBean?>?>,
                    response: Response<XYResponse<UserBean?>?>
                ) {
                    requestEnd = true
                    if (!XYContextUtils.isActivityValid(context)) return
                    mView.notifyLoading(View.GONE)
                    // Success needs both an HTTP 2xx status and a body code of 0. For example,
                    // HTTP 200 with code 1 takes the else branch, which shows the empty view and
                    // the makeText message.
                    if (response.isSuccessful && response.body()!!
                            .getCode() == 0
                    ) {
                        val data = response.body()!!.data
                        // Code 0 with null data is treated as empty rather than as an error, so no
                        // message text is given.
                        if (data == null) {
                            mView.notifyEmptyDataView(true, null)
                        } else {
                            targetMember = data
                            L.v(
                                TAG,
                                "------ target id: " + targetId + "     " + XYGsonUtil.getInstance()
                                    .toJson(data) + "  "
                            )
                            mView.notifyEmptyDataView(false, null)
                            notifyDataSetChanged(data)
                        }
                    } else {
                        mView.notifyEmptyDataView(true, "请求失败")
                        XYRequestUtil.makeText(context, response)
                    }
                }

                override fun onFailure(call: Call<XYResponse<UserBean?>?>, t: Throwable) {
                    requestEnd = true
                    if (!XYContextUtils.isActivityValid(context)) return
                    mView.notifyLoading(View.GONE)
                    // The exception text is built from t, passing the same fixed failure text. It
                    // is shown both as a toast and in the empty view.
                    val text = XYRequestUtil.getExceptionText(context,"请求失败", t)
                    XYToastUtil.show(text)
                    mView.notifyEmptyDataView(true, text)
                }
            })
    }

    /**
     * 将用户信息分发给页面各部分刷新
     *
     * @param member 要展示的用户
     */
    fun notifyDataSetChanged(member: UserBean) {
        // Every section receives the same member in this fixed order. No validity check happens
        // here, since getMemberInfo only calls this after isActivityValid passes.
        mView.notifyMemberChanged(member)
        mView.notifyTitleBar(member)
        mView.notifyViewPager(member)
        mView.notifyBaseInfo(member)
        mView.notifyButtonView(member)
        mView.notifyLiveStatus(member)
        mView.notifyTableLayout(member)
    }

    fun requestFriend(targetId: String?, actionFrom: String?, button: Button) {
        if (TextUtils.isEmpty(targetId)) {
            return
        }

    }

    /**
     * 获取自己的信息-{刷新本地信息}
     */
    fun getMyInfo() {
        // The current user's uuid is the request id, and this path has no empty-id check or
        // requestEnd guard.
        val userBean = UserBean.get()
        XYRequestUtil.getYXInstance()
            .getMemeberById(userBean.uuid)
            .enqueue(object : Callback<XYResponse<UserBean>> {
                override fun onResponse(call: Call<XYResponse<UserBean>>,
                                        response: Response<XYResponse<UserBean>>) {
                    if (!XYContextUtils.isActivityValid(context)) return
                    if (response.isSuccessful() && response.body()!!.code == 0) {
                        val data = response.body()!!.data
                        // Only non-null data with code 0 is written locally, and any other outcome
                        // leaves the stored copy as it is.
                        data?.toLocal()
                    }
                }

                override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {

                }
            })
    }

    fun setSourceId(sourceId: String?) {
    }

}
