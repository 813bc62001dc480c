/*
 * Wraps member-related requests in companion functions that enqueue asynchronous calls on the
 * service from XYRequestUtil.getYXInstance() and pass the parsed result to a caller's callback.
 * Each request counts a response as successful only when the HTTP call succeeds and the body code
 * is 0; otherwise it reports the problem through XYRequestUtil and passes null. getMineInfo builds
 * on getMemberInfo using the stored user's uuid. The dialog-based setBlack asks for confirmation
 * before calling the request-based setBlack, which uses a shared flag to drop calls while one is
 * still pending.
 */
package com.selrero.main.memberinfo.manager

import android.content.Context
import com.selrero.base.dialog.CommonDialog
import com.selrero.base.dialog.CommonDialogProxy
import com.selrero.base.network.XYRequestUtil
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.record.bean.RecordBean
import com.selrero.model.XYResponse
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserModel {

    companion object {

        /**
         * 获取用户信息
         */
        fun getMemberInfo(uuid: String?, init: (UserBean?) -> Unit) {
            val call = XYRequestUtil.getYXInstance().getMemeberById(uuid)
            call.enqueue(object : Callback<XYResponse<UserBean>>{
                override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                    // On a network failure the callback gets null first, and then the exception is
                    // reported.
                    init(null)
                    XYRequestUtil.makeExceptionText("请求失败", t)
                }

                override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {
                    // A successful response whose data is null calls neither branch, so the
                    // callback is never invoked in that case.
                    if (response.isSuccessful && response.body()?.code == 0) {
                        val data = response.body()?.data
                        if (data != null) {
                            init(data)
                        }
                    } else {
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                    }
                }
            })
        }

        /**
         * 获取自己的信息
         */
        fun getMineInfo(init: (UserBean?) -> Unit) {
            // The uuid comes from the locally stored UserBean. A non-null result is saved with
            // toLocal before the caller sees it, so the caller can read the stored copy right
            // away.
            getMemberInfo(UserBean.get().uuid, {
                it?.toLocal()
                init(it)
            })
        }

        /**
         * 更新用户信息
         * @param param 更新的参数
         */
        fun updateMemberInfo(param: Map<String, String>, init: (UserBean?) -> Unit) {
            val call = XYRequestUtil.getYXInstance().updateMember(param)
            call.enqueue(object : Callback<XYResponse<UserBean>>{
                override fun onFailure(call: Call<XYResponse<UserBean>>, t: Throwable) {
                    XYRequestUtil.makeExceptionText("请求失败", t)
                    init(null)
                }

                override fun onResponse(call: Call<XYResponse<UserBean>>, response: Response<XYResponse<UserBean>>) {
                    // The success check matches getMemberInfo's, so a null data body again leaves
                    // the callback uncalled.
                    if (response.isSuccessful && response.body()?.code == 0) {
                        val data = response.body()?.data
                        if (data != null) {
                            // The toast is shown only when data is present, before the callback
                            // runs.
                            XYToastUtil.show("更新成功")
                            init(data)
                        }
                    } else {
                        XYRequestUtil.makeErrorText(response)
                        init(null)
                    }
                }
            })
        }

        /**
         * 获取关系列表
         * @param page 页号
         * @param relationType 关系类型
         */
        fun getRelations(page: Int, relationType: String?, init: (List<RelationBean>?) -> Unit) {
            // The page number and relationType are passed to the service unchanged; a null
            // relationType is forwarded as is.
            val call = XYRequestUtil.getYXInstance().getRelations(page, relationType)
            call.enqueue(object : Callback<XYResponse<List<RelationBean>>>{
                override fun onFailure(call: Call<XYResponse<List<RelationBean>>>, t: Throwable) {
                    XYRequestUtil.makeExceptionText("请求失败", t)
                    init(null)
                }

                override fun onResponse(call: Call<XYResponse<List<RelationBean>>>, response: Response<XYResponse<List<RelationBean>>>) {
                    if (response.isSuccessful && response.body()?.code == 0) {
                        val data = response.body()?.data
                        if (data != null) {
                            init(data)
                        }
                    } else {
                        XYRequestUtil.makeErrorText(response)
                        init(null)
                    }
                }
            })
        }

        // 防止重复提交拉黑请求
        private var setBlackEnd = true

        /**
         * 拉黑
         * @param targetId 会员uuid
         */
        fun setBlack(targetId: String?, type: Int, init: (RelationBean?)->Unit) {
            // An empty targetId returns without calling init and without touching setBlackEnd.
            if (XYStringUtils.isEmpty(targetId)) {
                return
            }
            // While an earlier request is pending, later calls return at once and their init is
            // never called.
            if (!setBlackEnd) {
                return
            }
            // The flag is cleared before enqueueing, so a second call made before any response is
            // dropped.
            setBlackEnd = false
            val call = XYRequestUtil.getYXInstance().setBlack(targetId, type)
            call.enqueue(object : Callback<XYResponse<RelationBean>>{
                override fun onFailure(call: Call<XYResponse<RelationBean>>, t: Throwable) {
                    // The flag is reset on failure too; otherwise every later setBlack call would
                    // be blocked.
                    setBlackEnd = true
                    XYRequestUtil.makeExceptionText("请求失败", t)
                    init(null)
                }

                override fun onResponse(call: Call<XYResponse<RelationBean>>, response: Response<XYResponse<RelationBean>>) {
                    // The flag is reset before init runs, so a callback can start another setBlack
                    // request.
                    setBlackEnd = true
                    if (response.isSuccessful && response.body()?.code == 0) {
                        val data = response.body()?.data
                        if (data != null) {
                            init(data)
                        }
                    } else {
                        XYRequestUtil.makeErrorText(response)
                        init(null)
                    }
                }
            })
        }

        /**
         * 拉黑
         */
        fun setBlack(context: Context, record: RecordBean?) {
            // If the context's activity is not valid, no dialog is shown and nothing is sent.
            if (!XYContextUtils.isActivityValid(context)) {
                return
            }
            // A missing or empty nickname becomes "", so the prompt still reads naturally without
            // a name.
            val name = if (XYStringUtils.isEmpty(record?.user?.nickname)) {
                ""
            } else {
                record?.user?.nickname
            }
            CommonDialogProxy.showCommonDialog(context, "温馨提示", "确定要拉黑${name}？", object :
                CommonDialog.CommonDlgCallback {
                override fun onSubmit(dialog: CommonDialog) {
                    // Passes type 1 with the record user's uuid. Failures are already reported
                    // inside the request-based setBlack, so only success needs a toast here.
                    setBlack(record?.user?.uuid, 1, {
                        if (it != null) {
                            XYToastUtil.show("拉黑成功~")
                        }
                    })
                }

                // Closing the dialog sends no request.
                override fun onClose(dialog: CommonDialog) {

                }
            })
        }
    }
}
