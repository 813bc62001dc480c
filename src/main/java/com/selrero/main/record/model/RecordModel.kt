/*
 * Wraps Retrofit calls on the XYRequestUtil service (create a chat, cancel a follow, like a
 * comment or record, delete a record or comment) in static helpers that report back through a
 * Kotlin callback. Each helper enqueues an asynchronous call. When the HTTP status is successful
 * and the body code is 0, it passes the response data on. Otherwise it usually passes null and
 * shows an error through XYRequestUtil or XYToastUtil. Every helper except the chat one keeps a
 * companion Boolean flag that is cleared when its request starts and set again in both callbacks,
 * so only one request of that kind runs at a time across all callers.
 */
package com.selrero.main.record.model

import android.content.Context
import android.text.TextUtils
import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.chat.bean.CommonChatBean
import com.selrero.main.me.bean.RelationBean
import com.selrero.main.record.bean.RecordBean
import com.selrero.main.record.bean.RecordComment
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYContextUtils
import com.selrero.utils.XYStringUtils
import com.selrero.utils.XYToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no instance state: the helpers and their busy flags live in the companion object, so every
 * caller shares the same flags.
 */
class RecordModel {

    companion object {

        //获取聊天和关注
        fun followOrLikeOneOrCreateChat(uuid: String?, from: String?, callback: (CommonChatBean?) -> Unit) {
            // Unlike the helpers below, this one has no busy flag, so each call sends a request.
            XYRequestUtil.getYXInstance().createChat(uuid, from).enqueue(object : Callback<XYResponse<CommonChatBean>> {
                override fun onResponse(call: Call<XYResponse<CommonChatBean>>, response: Response<XYResponse<CommonChatBean>>) {
                    // Success needs both a 2xx status and a body code of 0. For example, a 200
                    // response carrying code 1 goes to the else branch, returns null and is
                    // reported by makeErrorText.
                    if (response.isSuccessful && response.body()?.code == 0) {
                       val data = response.body()?.data
                        // A successful response without data still reaches the caller, as null,
                        // the same value a failure produces.
                        if (data==null) {
                            callback.invoke(null)
                        }else{
                            callback.invoke(data)
                        }
                    }else{
                        callback.invoke(null)
                        XYRequestUtil.makeErrorText(response)
                    }
                }

                // Retrofit calls onFailure for network errors or when the request or response
                // could not be processed. The caller gets null and a generic toast.
                override fun onFailure(call: Call<XYResponse<CommonChatBean>>, t: Throwable) {
                    callback.invoke(null)
                    XYToastUtil.show("请求失败")
                }

            })
        }

        /**
         * Busy flag for cancelFollow: true means no cancel request is pending. Retrofit on Android
         * delivers callbacks on the main thread, where the flag is set back.
         */
        var cancelFollowEnd = true

        fun cancelFollow(uuid: String?, callback: (RelationBean?) -> Unit) {
            // With a null or empty uuid, or while a previous cancel is pending, the call returns
            // at once and the callback is never invoked.
            if (XYStringUtils.isEmpty(uuid).not() && cancelFollowEnd) {
                cancelFollowEnd = false
                XYRequestUtil.getYXInstance().cancelFollow(uuid)
                        .enqueue(object : Callback<XYResponse<RelationBean>> {
                            override fun onFailure(call: Call<XYResponse<RelationBean>>, t: Throwable) {
                                // The flag is reset first in both callbacks, so neither a failure
                                // nor an error response leaves the helper locked.
                                cancelFollowEnd = true
                                callback.invoke(null)
                                XYToastUtil.show("请求失败")
                            }

                            override fun onResponse(call: Call<XYResponse<RelationBean>>, response: Response<XYResponse<RelationBean>>) {
                                cancelFollowEnd = true
                                if (response.isSuccessful && response.body()?.code == 0) {
                                    // When the body holds no data, the callback is not invoked at
                                    // all, while the error branch below passes null.
                                    response.body()?.data?.let {
                                        callback.invoke(it)
                                    }
                                } else {
                                    callback.invoke(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                        })
            }

        }

        //评论点赞
        var commentEnd = true
        /**
         * Toggles a comment's like state by sending the opposite of its current is_like; for
         * example, is_like false sends like = true. A null comment or a pending like request makes
         * the call a no-op without invoking the callback.
         */
        fun likeComment(context: Context?, recordComment: RecordComment?, callback: (RecordComment?) -> Unit) {
            recordComment?.let {
                if (commentEnd) {
                    commentEnd = false
                    val like = !it.is_like
                    L.d("selrero_tag","评论点赞:: $like")
                    XYRequestUtil.getYXInstance()
                            .likeComment(recordComment.moment_id, recordComment.id, like)
                            .enqueue(object : Callback<XYResponse<RecordComment>> {
                                override fun onFailure(call: Call<XYResponse<RecordComment>>, t: Throwable) {
                                    commentEnd = true
                                    // If the screen behind the context is no longer valid, the
                                    // flag is still reset, but the callback and toast are skipped.
                                    if (!XYContextUtils.isActivityValid(context)){
                                        return
                                    }
                                    callback?.invoke(null)
                                    XYToastUtil.show("请求失败")
                                }

                                override fun onResponse(call: Call<XYResponse<RecordComment>>, response: Response<XYResponse<RecordComment>>) {
                                    commentEnd = true
                                    if (!XYContextUtils.isActivityValid(context)){
                                        return
                                    }
                                    // Only the presence of a body is checked here. The
                                    // RecordComment the server returns is not used, and the local
                                    // comment is updated instead.
                                    if (response.isSuccessful && response.body()?.code == 0) {
                                        val data = response.body()
                                        if (data != null) {
                                            // This mutates the passed-in comment in place and
                                            // hands back the same instance. Liking adds 1 to
                                            // like_count and unliking subtracts 1, so 3 becomes
                                            // 4 or 2.
                                            it.is_like = like
                                            if (like) {
                                                it.like_count += 1
                                            } else {
                                                it.like_count -= 1
                                            }
                                            callback?.invoke(it)
                                        }
                                    } else {
                                        callback?.invoke(null)
                                        XYRequestUtil.makeErrorText(response)
                                    }
                                }
                            })
                }
            }
        }

        /**
         * 记录点赞
         */
        var recordEnd = true
        /**
         * Unlike likeComment, this passes the server's RecordBean to the callback rather than
         * changing the record passed in. The context must be valid before the request is even
         * sent.
         */
        fun likeRecord(context: Context?, record: RecordBean?, callback: (RecordBean?) -> Unit) {
            record?.let {
                if (XYContextUtils.isActivityValid(context) && recordEnd) {
                    recordEnd = false
                    val like = !it.is_like
                    XYRequestUtil.getYXInstance()
                            .likeRecord(record.id, like)
                            .enqueue(object : Callback<XYResponse<RecordBean>> {
                                // On failure the callback is never invoked, and the exception
                                // message is shown only while the context is still valid.
                                override fun onFailure(call: Call<XYResponse<RecordBean>>, t: Throwable) {
                                    recordEnd = true
                                    if (XYContextUtils.isActivityValid(context)) {
                                        XYRequestUtil.makeExceptionText(context, "请求失败", t)
                                    }
                                }

                                override fun onResponse(call: Call<XYResponse<RecordBean>>, response: Response<XYResponse<RecordBean>>) {
                                    recordEnd = true
                                    if (!XYContextUtils.isActivityValid(context)) {
                                        return
                                    }
                                    // Like the success branch of the other helpers, this needs a
                                    // 2xx status and body code 0. The data may still be null, in
                                    // which case the caller receives null.
                                    if (response.isSuccessful && response.body()!!.code == 0) {
                                        val data = response.body()!!.data
                                        if (data != null) {
                                            callback(data)
                                        } else {
                                            callback(null)
                                        }
                                    } else {
                                        callback(null)
                                        XYRequestUtil.makeErrorText(context, response)
                                    }
                                }
                            })
                }
            }
        }

        //删除记录
        var deleteRecordEnd = true
        /**
         * Runs only with a valid context, a non-empty recordId and no delete already pending.
         * Otherwise nothing is sent and the callback is not invoked.
         */
        fun deleteRecord(context: Context?, recordId: String?, callback: (record: RecordBean?) -> Unit) {
            if (XYContextUtils.isActivityValid(context) && TextUtils.isEmpty(recordId).not() && deleteRecordEnd) {
                deleteRecordEnd = false
                XYRequestUtil.getYXInstance().deleteRecord(recordId)
                        .enqueue(object : Callback<XYResponse<RecordBean>> {
                            // A failed delete shows an exception message but never invokes the
                            // callback, so a caller waiting on it gets no reply.
                            override fun onFailure(call: Call<XYResponse<RecordBean>>, t: Throwable) {
                                deleteRecordEnd = true
                                if (!XYContextUtils.isActivityValid(context)) {
                                    return
                                }
                                XYRequestUtil.makeExceptionText(context, "请求失败", t)
                            }

                            override fun onResponse(call: Call<XYResponse<RecordBean>>, response: Response<XYResponse<RecordBean>>) {
                                deleteRecordEnd = true
                                if (!XYContextUtils.isActivityValid(context)) {
                                    return
                                }
                                // On success the deleted record returned by the server is handed
                                // back, or null when the body carries none.
                                if (response.isSuccessful && response.body()!!.code == 0) {
                                    val data = response.body()?.data
                                    if (data != null) {
                                        callback(data)
                                    } else {
                                        callback(null)
                                    }
                                } else {
                                    callback(null)
                                    // Error responses here are reported through makeText, not the
                                    // makeErrorText used by the other helpers.
                                    XYRequestUtil.makeText(context, response)
                                }
                            }

                        })
            }
        }

        //删除评论
        var deleteCommentEnd = true
        /**
         * Only recordId is checked for emptiness; commentId is passed to the service as given.
         */
        fun deleteComment(context: Context?, recordId: String?, commentId: String?, callback: (CommonResponse?) -> Unit) {
            if (XYContextUtils.isActivityValid(context) && TextUtils.isEmpty(recordId).not() && deleteCommentEnd) {
                deleteCommentEnd = false
                XYRequestUtil.getYXInstance().deleteComment(recordId, commentId)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                deleteCommentEnd = true
                                // Here the callback receives null before the context check, so the
                                // caller learns of the failure even after its screen is gone.
                                // onResponse, by contrast, returns silently in that case.
                                callback.invoke(null)
                                if (!XYContextUtils.isActivityValid(context)) {
                                    return
                                }
                                XYRequestUtil.makeExceptionText(context, "请求失败", t)
                            }

                            override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                                deleteCommentEnd = true
                                if (!XYContextUtils.isActivityValid(context)) {
                                    return
                                }
                                if (response.isSuccessful && response.body()!!.code == 0) {
                                    // A successful response without data does not invoke the
                                    // callback, so the caller hears nothing.
                                    response.body()?.data?.let {
                                        callback(it)
                                    }
                                } else {
                                    // The error message is shown before the callback runs, the
                                    // reverse of the order used in the other helpers.
                                    XYRequestUtil.makeText(context, response)
                                    callback.invoke(null)
                                }
                            }
                        })
            }
        }
    }

}
