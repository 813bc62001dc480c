/*
 * Sends reports and feedback, and loads report tags, through XYRequestUtil's service, handing each
 * result to a callback from the caller. Report tags are first read from a JSON string cached in S.
 * They are fetched from the network only when that cache is empty, and the fetched list is then
 * stored for next time. Each of the three submit methods checks its input, sets its own in-flight
 * flag in the companion object, enqueues the call, and clears the flag in both callbacks. A
 * repeated submit is therefore dropped until the earlier one finishes.
 */
package com.selrero.main.report.model

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.common.sharePreference.S
import com.selrero.main.report.bean.ReportBean
import com.selrero.main.report.bean.ReportParamBean
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYGsonUtil
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportModel {



    /**
     * All state lives in the companion object, so the in-flight flags are shared by every caller
     * of these methods, not kept per screen or per instance.
     */
    companion object {

        /**
         * False from just before enqueue until onResponse or onFailure runs; while it is false,
         * postReport returns without calling its callback.
         */
        private var postReportEnd = true//举报请求是否已结束
        private var postProposalEnd = true//意见反馈请求是否已结束
        /**
         * Kept apart from postProposalEnd, so a text-only feedback and a feedback with images can
         * be in flight at the same time.
         */
        private var postProposalTextEnd = true//纯文本意见反馈请求是否已结束

        /**
         * 从本地获取举报标签
         */
        fun getTagsFromLocal(): MutableList<ReportBean>? {
            return try {
                // This is the same key that getReportTags writes the fetched list under.
                val reportStr = S.getString("report_list_bean")
                if (XYStringUtils.isEmpty(reportStr)) {
                    null
                } else {
                    val listType = object : TypeToken<List<ReportBean>>() {}.type
                    XYGsonUtil.getGson().fromJson<MutableList<ReportBean>>(reportStr, listType)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * 获取举报标签
         */
        fun getReportTags(init: (MutableList<ReportBean>?) -> Unit) {
            val localBeans = getTagsFromLocal()
            L.d("selrero_tag", "获取标签::  $localBeans")
            // An empty cached list counts as missing: size 0 fails this check and the network
            // fetch runs.
            if ((localBeans?.size ?: 0) > 0) {
                init(localBeans)
                return
            }
            XYRequestUtil.getYXInstance().reportTags.enqueue(object : Callback<XYResponse<MutableList<ReportBean>>> {
                override fun onResponse(call: Call<XYResponse<MutableList<ReportBean>>>, response: Response<XYResponse<MutableList<ReportBean>>>) {
                    // A non-zero business code is handled the same way as an HTTP error: the
                    // callback gets null and XYRequestUtil shows the error text.
                    if (!response.isSuccessful || response.body()!!.code != 0) {
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                        return
                    }
                    val list = response.body()!!.data
                    // When the server reports success with null data, nothing is cached and init
                    // is not called at all.
                    if (list != null) {
                        S.putString("report_list_bean", XYGsonUtil.getGson().toJson(list))
                        L.d("selrero_tag", "已经保存 ${XYGsonUtil.getGson().toJson(list)}")
                        init(list)
                    }
                }

                override fun onFailure(call: Call<XYResponse<MutableList<ReportBean>>>, t: Throwable) {
                    init(null)
                    XYToastUtil.show("请求失败")
                }
            })
        }

        /**
         * 发送举报
         */
        fun postReport(context: Context?, desc: String?, mParam: ReportParamBean?, report_tag_id: String?, images: ArrayList<MultipartBody.Part>?, init: (CommonResponse?) -> Unit) {

            // Any missing field, or an earlier report still in flight, ends the call silently
            // without invoking init. For example, a second tap while the first request is pending
            // is dropped.
            if (XYStringUtils.isEmpty(mParam?.user_id) ||
                XYStringUtils.isEmpty(desc) ||
                XYStringUtils.isEmpty(mParam?.content_type) ||
                XYStringUtils.isEmpty(mParam?.content_id) ||
                XYStringUtils.isEmpty(report_tag_id) ||
                !postReportEnd) {
                L.v("selrero_tag", "举报信息填写有误")
                return
            }
            postReportEnd = false
            L.d("selrero_tag", "target_id: ${mParam?.user_id}  desc: $desc  content_type: ${mParam?.content_type}  content_id: ${mParam?.content_id}   report_tag_id: $report_tag_id" )
            val apiService = XYRequestUtil.getYXInstance().postReport(mParam?.user_id, desc, mParam?.content_type, mParam?.content_id, report_tag_id, images)
            apiService.enqueue(object : Callback<XYResponse<CommonResponse>> {
                override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                    // The flag is reset before the activity check so it is cleared even when the
                    // screen has gone, letting later reports through.
                    postReportEnd = true

                    // If the context is no longer a valid activity, the result is discarded and
                    // init is not called.
                    if (!XYContextUtils.isActivityValid(context)) {
                        return
                    }
                    if (!response.isSuccessful || response.body()?.code != 0) {
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                        return
                    }
                    val response1 = response.body()
                    // init runs only when data is non-null, so a successful response with no data
                    // produces no callback.
                    response1?.data?.let {
                        init(it)
                    }
                }

                override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                    postReportEnd = true

                    if (!XYContextUtils.isActivityValid(context)) {
                        return
                    }
                    init(null)
                    XYToastUtil.show("请求失败")
                }
            })
        }

        /**
         * 发送意见反馈
         */
        fun postProposal(content: String?, images: ArrayList<MultipartBody.Part>?, init: (CommonResponse?) -> Unit) {
            // Unlike postReport, there is no context check, so init runs even if the caller's
            // screen has closed.
            if (XYStringUtils.isEmpty(content) || !postProposalEnd) {
                return
            }
            postProposalEnd = false
            L.d("selrero_tag", "content: $content")
            val apiService = XYRequestUtil.getYXInstance().postProposal(content, images)
            apiService.enqueue(object : Callback<XYResponse<CommonResponse>> {
                override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                    // The flag is cleared first on every outcome, so an error or empty response
                    // still allows the next submit.
                    postProposalEnd = true

                    if (!response.isSuccessful || response.body()?.code != 0) {
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                        return
                    }
                    val response1 = response.body()
                    response1?.data?.let {
                        init(it)
                    }
                }

                override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                    postProposalEnd = true
                    init(null)
                    XYToastUtil.show("请求失败")
                }
            })
        }

        /**
         * 发送意见反馈，纯字符串
         */
        fun postProposalText(content: String?, init: (CommonResponse?) -> Unit) {
            // Same guard as postProposal, but it uses its own flag and the request carries the
            // content string without images.
            if (XYStringUtils.isEmpty(content) || !postProposalTextEnd) {
                return
            }
            postProposalTextEnd = false
            L.d("selrero_tag", "content: $content")
            val apiService = XYRequestUtil.getYXInstance().postProposalText(content)
            apiService.enqueue(object : Callback<XYResponse<CommonResponse>> {
                override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                    postProposalTextEnd = true

                    if (!response.isSuccessful || response.body()?.code != 0) {
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                        return
                    }
                    val response1 = response.body()
                    response1?.data?.let {
                        init(it)
                    }
                }

                // A transport failure also clears the flag before reporting null, so the user can
                // retry right away.
                override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                    postProposalTextEnd = true

                    init(null)
                    XYToastUtil.show("请求失败")
                }
            })
        }
    }


}
