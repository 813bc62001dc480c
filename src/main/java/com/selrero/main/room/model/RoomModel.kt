/*
 * Wraps the live-room endpoints of XYRequestUtil.getYXInstance() in static helpers that each
 * enqueue one Retrofit call and report back through a caller-supplied init callback. Most helpers
 * first check their string arguments with XYStringUtils.isEmpty and test their own companion-level
 * flag, then enqueue. In both onResponse and onFailure a flag is set back to true before init is
 * called, with the decoded data or with null. A reply is passed on only for a 2xx status with body
 * code 0; otherwise init gets null and XYRequestUtil reports the error. getRoomList,
 * getRoomRequestList, startRoomLive and closeRoom also set their flag to false before sending, so
 * a repeat call made while one is pending returns without sending and without calling init.
 */
package com.selrero.main.room.model

import com.selrero.base.network.XYRequestUtil
import com.selrero.base.network.model.CommonResponse
import com.selrero.main.login.dialog.UserBean
import com.selrero.main.room.bean.CloseRoomBean
import com.selrero.main.room.bean.RoomBean
import com.selrero.main.room.bean.RoomBeforeBean
import com.selrero.main.room.bean.RoomMessageBean
import com.selrero.main.room.bean.RoomMicItem
import com.selrero.model.XYResponse
import com.selrero.utils.L
import com.selrero.utils.XYStringUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Has no instance state: every helper and flag sits in the companion object and is reached as
 * RoomModel.name(...), so all callers share one set of flags.
 */
class RoomModel {

    /**
     * Because the flags live here, the helpers that set a flag to false before sending block the
     * same request from any caller in the process until the pending one completes, not just from
     * the caller that started it.
     */
    companion object {
        /**
         * Tag string given as the first argument to the L.v calls in getRoomList and
         * startRoomLive.
         */
        const val TAG = "RoomModel"

        /**
         * Set to false by startRoomLive just before it enqueues and back to true in
         * startRoomLive's callbacks; getRoomBeforeDetail's callbacks also set it to true.
         */
        private var startRoomLiveEnd = true;

        private var requestMicRoomEnd = true;

        /**
         * Guard for getRoomList, where true means no list request is pending. It is set to false
         * just before the call is enqueued and to true in either callback, so it stays false only
         * while a call is in flight.
         */
        private var getRoomListEnd = true;

        /**
         * Guard for getRoomRequestList, handled the same way as getRoomListEnd: set to false
         * before enqueueing and back to true in onResponse and onFailure.
         */
        private var getRoomRequestListEnd = true

        private var acceptRoomRequestEnd = true

        private var inviteRoomMicEnd = true

        private var acceptRoomInviteEnd = true

        private var switchRoomMicEnd = true

        private var switchPresenterRoomMicEnd = true

        /**
         * Guard for closeRoom; since closeRoom takes no arguments, this flag is its only
         * precondition.
         */
        private var closeRoomEnd = true

        private var offlineRoomMicEnd = true

        private var forbiddenSpeakEnd = true

        private var kick_outEnd = true

        private var enterRoomEnd = true

        private var presenterEnterRoomEnd = true

        private var leaveRoomEnd = true

        private var sendRoomMessageEnd = true

        private var sendRoomNoticeEnd = true


        /**
         * 开播信息
         */
        fun getRoomBeforeDetail(init: (detail: RoomBeforeBean?) -> Unit) {
            // Sends without any argument or flag check, so overlapping calls each enqueue their
            // own request and each init is called once.
            XYRequestUtil.getYXInstance().roomBeforeContent.enqueue(object : Callback<XYResponse<RoomBeforeBean>> {
                override fun onResponse(
                        call: Call<XYResponse<RoomBeforeBean>>,
                        response: Response<XYResponse<RoomBeforeBean>>
                ) {
                    startRoomLiveEnd = true
                    // The && short-circuits, so body() is read only for a 2xx reply; a 2xx reply
                    // whose code is non-zero falls to the else branch like an HTTP error.
                    if (response.isSuccessful && response.body().code == 0) {
                        val data: RoomBeforeBean? = response.body().data;
                        // Both branches end in init, so callers get null both for a failed request
                        // and for a successful reply with no data, and cannot tell the two apart
                        // from the argument alone.
                        if (data != null) {
                            init(data)
                        } else {
                            init(null)
                        }
                    } else {
                        // init runs before makeErrorText, so the caller's null handling takes
                        // place before the error is reported.
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                    }
                }

                // Retrofit calls this for transport or conversion failures, such as no connection
                // or an unparseable body; an HTTP error status arrives in onResponse instead.
                override fun onFailure(call: Call<XYResponse<RoomBeforeBean>>, t: Throwable) {
                    startRoomLiveEnd = true
                    init(null)
                    // makeExceptionText is given a fixed message together with the throwable, so
                    // every failure in this class is reported with the same text.
                    XYRequestUtil.makeExceptionText("请求失败", t)
                }
            })
        }

        /**
         * 获取直播列表
         */
        fun getRoomList(page: Int, init: (bean: List<RoomBean>?) -> Unit) {
            // Check-and-set on the shared flag: the first call finds true, flips it to false and
            // sends. A second call before the reply, for example getRoomList(2) while page 1 is
            // pending, returns here and its init is never called, so a caller must not wait on it.
            if (getRoomListEnd) {
                getRoomListEnd = false
            } else {
                return
            }

            // page goes to the request unchanged; no range check is made here, so 0 or a negative
            // page is sent as given.
            XYRequestUtil.getYXInstance().getRoomList(page).enqueue(object : Callback<XYResponse<List<RoomBean>>> {
                override fun onResponse(call: Call<XYResponse<List<RoomBean>>>, response: Response<XYResponse<List<RoomBean>>>) {
                    // Reset before init runs, so code inside init can call getRoomList again, for
                    // example to load the next page, without being turned away by its own pending
                    // flag.
                    getRoomListEnd = true
                    if (response.isSuccessful && response.body().code == 0) {
                        // A null data field is passed on as null.
                        val data: List<RoomBean>? = response.body().data;
                        L.v(TAG, "getRoomList :: -> $data")
                        if (data != null) {
                            init(data)
                        } else {
                            init(null)
                        }

                    } else {
                        // A non-2xx status or a non-zero body code both give the caller null.
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                    }
                }

                override fun onFailure(call: Call<XYResponse<List<RoomBean>>>, t: Throwable) {
                    // Cleared on failure as well; without this, one network error would leave the
                    // flag false and turn away every later getRoomList call.
                    getRoomListEnd = true
                    init(null)
                    XYRequestUtil.makeExceptionText("请求失败", t)
                }
            })


        }

        /**
         * 开始直播
         */
        fun startRoomLive(
                name: String?,
                background: String?,
                tag_id: String?,
                init: (bean: RoomBean?) -> Unit
        ) {
            // A name that isEmpty reports as empty, or a start already pending, makes the call
            // return silently; init is not called in either case.
            if (!XYStringUtils.isEmpty(name) && startRoomLiveEnd) {
                // The flag is set to false only after the name check passes, so a rejected call
                // leaves it as it was.
                startRoomLiveEnd = false
                // Empty optional fields are replaced by an empty string before sending. For name
                // "abc", background "" and tag_id "7", the request goes out as
                // startRoomLive("abc", "", "7").
                val tbg = if (XYStringUtils.isEmpty(background)) "" else background;
                val tid = if (XYStringUtils.isEmpty(tag_id)) "" else tag_id
                XYRequestUtil.getYXInstance().startRoomLive(name, tbg, tid).enqueue(object : Callback<XYResponse<RoomBean>> {
                    override fun onResponse(call: Call<XYResponse<RoomBean>>, response: Response<XYResponse<RoomBean>>) {
                        // Reset before init, as in getRoomList, so init can start another request
                        // without being blocked.
                        startRoomLiveEnd = true
                        if (response.isSuccessful && response.body().code == 0) {
                            val data = response.body().data;
                            if (data != null) {
                                L.v(TAG, "数据:: -> ${data.toJson()}")
                                init(data)
                            } else {
                                init(null)
                            }
                        } else {
                            init(null)
                            XYRequestUtil.makeErrorText(response)
                        }
                    }

                    override fun onFailure(call: Call<XYResponse<RoomBean>>, t: Throwable) {
                        // Cleared on failure too, so a failed start does not block the next
                        // startRoomLive call.
                        startRoomLiveEnd = true
                        init(null)
                        XYRequestUtil.makeExceptionText("请求失败", t)
                    }
                })
            }
        }

        /**
         * 请求连麦
         */
        fun requestMicRoom(live_id: String?, type: String?, init: (bean: CommonResponse?) -> Unit) {
            // Needs a live_id that isEmpty reports as non-empty and requestMicRoomEnd true; type
            // is forwarded as given, without a check.
            if (!XYStringUtils.isEmpty(live_id) && requestMicRoomEnd) {
                // The flag is left as it is before enqueueing, so this check does not stop a
                // second call made while one is pending; only the helpers that set their flag to
                // false do that.
                XYRequestUtil.getYXInstance()
                        .requestMicRoom(live_id, type)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onResponse(
                                    call: Call<XYResponse<CommonResponse>>,
                                    response: Response<XYResponse<CommonResponse>>
                            ) {
                                requestMicRoomEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data;
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            // Any failure ends with init(null), so the caller learns of it only
                            // through the null argument.
                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                requestMicRoomEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 获取连麦列表
         */
        fun getRoomRequestList(live_id: String?, page: Int, init: (bean: List<UserBean>?) -> Unit) {
            // Both conditions are tested before the flag is touched, so an empty live_id returns
            // without claiming the flag and a later valid call still goes through.
            if (getRoomRequestListEnd && !XYStringUtils.isEmpty(live_id)) {
                getRoomRequestListEnd = false
            } else {
                return
            }
            // live_id and page are sent unchanged; the reply is a list of UserBean.
            XYRequestUtil.getYXInstance().getRoomRequestList(live_id, page).enqueue(object : Callback<XYResponse<List<UserBean>>> {
                override fun onResponse(call: Call<XYResponse<List<UserBean>>>, response: Response<XYResponse<List<UserBean>>>) {
                    // Reset before init so the callback can request the next page straight away.
                    getRoomRequestListEnd = true
                    if (response.isSuccessful && response.body().code == 0) {
                        val data: List<UserBean>? = response.body().data;
                        if (data != null) {
                            init(data)
                        } else {
                            init(null)
                        }

                    } else {
                        init(null)
                        XYRequestUtil.makeErrorText(response)
                    }
                }

                override fun onFailure(call: Call<XYResponse<List<UserBean>>>, t: Throwable) {
                    // Reset on failure too; otherwise one failed page would block every later
                    // getRoomRequestList call.
                    getRoomRequestListEnd = true
                    init(null)
                    XYRequestUtil.makeExceptionText("请求失败", t)

                }
            })


        }

        /**
         * 主播允许或拒绝观众上麦申请
         */
        fun acceptRoomRequest(live_id: String?, target_id: String?, accept: Int, init: (bean: RoomBean?) -> Unit) {
            // Both ids must be non-empty. accept is an Int sent as given, and its value is not
            // checked here.
            if (!XYStringUtils.isEmpty(live_id) &&
                    !XYStringUtils.isEmpty(target_id) && acceptRoomRequestEnd) {
                XYRequestUtil.getYXInstance()
                        .acceptRoomRequest(live_id, target_id, accept)
                        .enqueue(object : Callback<XYResponse<RoomBean>> {
                            override fun onResponse(call: Call<XYResponse<RoomBean>>, response: Response<XYResponse<RoomBean>>) {
                                acceptRoomRequestEnd = true
                                // A reply counts as success only when the HTTP status is 2xx and
                                // the body code is 0.
                                if (response.isSuccessful && response.body().code == 0) {
                                    // The reply type here is RoomBean, not CommonResponse, so the
                                    // caller receives room data after the decision.
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<RoomBean>>, t: Throwable) {
                                acceptRoomRequestEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 主播邀请观众上麦
         */
        fun inviteRoomMic(live_id: String?, target_id: String?, init: (bean: CommonResponse?) -> Unit) {
            // live_id and target_id must both be non-empty; if either is empty the method returns
            // and init is never called.
            if (!XYStringUtils.isEmpty(live_id) &&
                    !XYStringUtils.isEmpty(target_id) && inviteRoomMicEnd) {
                XYRequestUtil.getYXInstance()
                        .inviteRoomMic(live_id, target_id)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                                inviteRoomMicEnd = true
                                // As in acceptRoomRequest, success needs a 2xx status and a body
                                // code of 0.
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        // The CommonResponse body is handed over as is; a
                                        // successful reply with no data still reaches init as
                                        // null.
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                inviteRoomMicEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 观众接受主播邀请上麦
         */
        fun acceptRoomInvite(live_id: String?, init: (bean: RoomBean?) -> Unit) {
            // Only live_id is sent, with no target id; acceptRoomRequest takes both ids.
            if (!XYStringUtils.isEmpty(live_id) && acceptRoomInviteEnd) {
                XYRequestUtil.getYXInstance()
                        .acceptRoomInvite(live_id)
                        .enqueue(object : Callback<XYResponse<RoomBean>> {
                            override fun onResponse(call: Call<XYResponse<RoomBean>>, response: Response<XYResponse<RoomBean>>) {
                                acceptRoomInviteEnd = true
                                // On success with data, init receives a RoomBean.
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<RoomBean>>, t: Throwable) {
                                acceptRoomInviteEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 观众闭麦或开麦
         */
        fun switchRoomMic(mic_id: String?, audio_mic: String?, init: (bean: RoomMicItem?) -> Unit) {
            // Keyed by mic_id rather than live_id. audio_mic must be non-empty; its value is
            // forwarded without any check of what it holds.
            if (!XYStringUtils.isEmpty(mic_id) &&
                    !XYStringUtils.isEmpty(audio_mic) && switchRoomMicEnd) {
                XYRequestUtil.getYXInstance()
                        .switchRoomMic(mic_id, audio_mic)
                        .enqueue(object : Callback<XYResponse<RoomMicItem>> {
                            override fun onResponse(call: Call<XYResponse<RoomMicItem>>, response: Response<XYResponse<RoomMicItem>>) {
                                switchRoomMicEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        // The reply is a RoomMicItem, unlike
                                        // switchPresenterRoomMic, which returns a RoomBean.
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<RoomMicItem>>, t: Throwable) {
                                switchRoomMicEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 主播闭麦或开麦
         */
        fun switchPresenterRoomMic(live_id: String?, audio_mic: String?, init: (bean: RoomBean?) -> Unit) {
            // Same checks as switchRoomMic, but keyed by live_id; both strings must be non-empty
            // before anything is sent.
            if (!XYStringUtils.isEmpty(live_id) &&
                    !XYStringUtils.isEmpty(audio_mic) && switchPresenterRoomMicEnd) {
                XYRequestUtil.getYXInstance()
                        .switchPresenterRoomMic(live_id, audio_mic)
                        .enqueue(object : Callback<XYResponse<RoomBean>> {
                            override fun onResponse(call: Call<XYResponse<RoomBean>>, response: Response<XYResponse<RoomBean>>) {
                                switchPresenterRoomMicEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        // The caller receives the RoomBean from the reply.
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<RoomBean>>, t: Throwable) {
                                switchPresenterRoomMicEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 结束直播
         */
        fun closeRoom(init: (bean: CloseRoomBean?) -> Unit) {
            // With no arguments the flag is the only gate: a call made while a close is pending
            // returns here, and its init never runs.
            if (!closeRoomEnd) {
                return
            }
            // Set to false before enqueueing, so repeated calls before the reply send only one
            // close request.
            closeRoomEnd = false
            XYRequestUtil.getYXInstance()
                    .closeRoom()
                    .enqueue(object : Callback<XYResponse<CloseRoomBean>> {
                        override fun onResponse(call: Call<XYResponse<CloseRoomBean>>, response: Response<XYResponse<CloseRoomBean>>) {
                            // Reset before init, so code in init may call closeRoom again.
                            closeRoomEnd = true
                            if (response.isSuccessful && response.body().code == 0) {
                                val data = response.body().data
                                if (data != null) {
                                    init(data)
                                } else {
                                    init(null)
                                }
                            } else {
                                init(null)
                                XYRequestUtil.makeErrorText(response)
                            }
                        }

                        override fun onFailure(call: Call<XYResponse<CloseRoomBean>>, t: Throwable) {
                            // Cleared on failure too, so a failed close can be retried.
                            closeRoomEnd = true
                            init(null)
                            XYRequestUtil.makeExceptionText("请求失败", t)
                        }
                    })
        }

        /**
         * 观众下麦
         */
        fun offlineRoomMic(mic_id: String?, init: (bean: CommonResponse?) -> Unit) {
            // Needs a mic_id that isEmpty reports as non-empty; the reply is a CommonResponse.
            if (!XYStringUtils.isEmpty(mic_id) && offlineRoomMicEnd) {
                XYRequestUtil.getYXInstance()
                        .offlineRoomMic(mic_id)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                                offlineRoomMicEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                offlineRoomMicEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }

                        })
            }
        }

        /**
         * 直播间禁言
         */
        fun forbiddenSpeak(live_id: String?, target_id: String?, forbid_time: Int, init: (bean: CommonResponse?) -> Unit) {
            // Both ids must be non-empty. forbid_time is an Int passed unchanged, so zero or
            // negative values are not filtered here.
            if (!XYStringUtils.isEmpty(live_id) &&
                    !XYStringUtils.isEmpty(target_id) && forbiddenSpeakEnd) {
                XYRequestUtil.getYXInstance()
                        .forbiddenSpeak(live_id, target_id, forbid_time)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                                forbiddenSpeakEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                forbiddenSpeakEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 直播踢人
         */
        fun kickout(live_id: String?, target_id: String?, out_time: Int, init: (bean: CommonResponse?) -> Unit) {
            // Only live_id is checked; target_id is forwarded to kick_out even when isEmpty would
            // report it as empty.
            if (!XYStringUtils.isEmpty(live_id) && kick_outEnd) {
                // out_time is passed to kick_out unchanged, with no range check.
                XYRequestUtil.getYXInstance()
                        .kick_out(live_id, target_id, out_time)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                                kick_outEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                kick_outEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })

            }
        }

        /**
         * 进入直播间
         */
        fun enterRoom(live_id: String?, init: (bean: RoomBean?) -> Unit) {
            // Needs a non-empty live_id and sends only that; presenterEnterRoom sends a second
            // argument as well.
            if (!XYStringUtils.isEmpty(live_id) && enterRoomEnd) {
                XYRequestUtil.getYXInstance()
                        .enterRoom(live_id)
                        .enqueue(object : Callback<XYResponse<RoomBean>> {
                            override fun onResponse(call: Call<XYResponse<RoomBean>>, response: Response<XYResponse<RoomBean>>) {
                                // Reset before init, as in the other helpers.
                                enterRoomEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<RoomBean>>, t: Throwable) {
                                enterRoomEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 主播进入直播间
         */
        fun presenterEnterRoom(live_id: String?, init: (bean: RoomBean?) -> Unit) {
            if (!XYStringUtils.isEmpty(live_id) && presenterEnterRoomEnd) {
                // The second argument is always the constant "1", whatever the caller passes.
                XYRequestUtil.getYXInstance()
                        .presenterEnterRoom(live_id, "1")
                        .enqueue(object : Callback<XYResponse<RoomBean>> {
                            override fun onResponse(call: Call<XYResponse<RoomBean>>, response: Response<XYResponse<RoomBean>>) {
                                presenterEnterRoomEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<RoomBean>>, t: Throwable) {
                                presenterEnterRoomEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 离开直播间
         */
        fun leaveRoom(live_id: String?, init: (bean: CommonResponse?) -> Unit) {
            // Needs a non-empty live_id; on success init receives a CommonResponse.
            if (!XYStringUtils.isEmpty(live_id) && leaveRoomEnd) {
                XYRequestUtil.getYXInstance()
                        .leaveRoom(live_id)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                                leaveRoomEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                leaveRoomEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 发布直播间消息
         */
        fun sendRoomMessage(live_id: String?, content: String?, init: (bean: RoomMessageBean?) -> Unit) {
            // live_id and content must both be non-empty, so an empty message is dropped here and
            // init is not called.
            if (!XYStringUtils.isEmpty(live_id) &&
                    !XYStringUtils.isEmpty(content) && sendRoomMessageEnd) {
                XYRequestUtil.getYXInstance()
                        .sendRoomMessage(live_id, content)
                        .enqueue(object : Callback<XYResponse<RoomMessageBean>> {
                            override fun onResponse(call: Call<XYResponse<RoomMessageBean>>, response: Response<XYResponse<RoomMessageBean>>) {
                                sendRoomMessageEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        // On success the caller receives a RoomMessageBean.
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<RoomMessageBean>>, t: Throwable) {
                                sendRoomMessageEnd = true
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

        /**
         * 编辑直播间公告
         */
        fun editRoomNoticeMessage(notice: String?, init: (bean: CommonResponse?) -> Unit) {
            // Takes no live_id; the notice text is the only value sent, and it must be non-empty.
            // The guard flag is sendRoomNoticeEnd.
            if (!XYStringUtils.isEmpty(notice) && sendRoomNoticeEnd) {
                XYRequestUtil.getYXInstance()
                        .editRoomNotice(notice)
                        .enqueue(object : Callback<XYResponse<CommonResponse>> {
                            override fun onResponse(call: Call<XYResponse<CommonResponse>>, response: Response<XYResponse<CommonResponse>>) {
                                // Reset before init, as in the other helpers.
                                sendRoomNoticeEnd = true
                                if (response.isSuccessful && response.body().code == 0) {
                                    val data = response.body().data
                                    if (data != null) {
                                        init(data)
                                    } else {
                                        init(null)
                                    }
                                } else {
                                    init(null)
                                    XYRequestUtil.makeErrorText(response)
                                }
                            }

                            override fun onFailure(call: Call<XYResponse<CommonResponse>>, t: Throwable) {
                                sendRoomNoticeEnd = true
                                // A failure ends with init(null) and the same fixed failure text
                                // as every other helper here.
                                init(null)
                                XYRequestUtil.makeExceptionText("请求失败", t)
                            }
                        })
            }
        }

    }

}
