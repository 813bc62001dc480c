/*
 * Connects the app to the Tencent IM SDK, keeps the current user logged in, turns incoming custom
 * messages into event-bus events and sends text and custom messages. init stores the signature and
 * user id and starts the SDK. When the SDK reports a connection, a runnable starts calling login
 * every two seconds. A successful login registers mSimpleListener, which decodes custom payloads
 * with TencentUtils.getMyMessage and posts room events through XYEventBusUtil, chosen by the
 * payload's type. All state is held in static fields, so every caller in the process shares one
 * user id, signature, handler and listener.
 */
package com.selrero.base.tencent;

import android.os.Handler;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.selrero.App;
import com.selrero.base.event.EventCommonInsideNotify;
import com.selrero.base.im.bean.XYMessage;
import com.selrero.base.tencent.bean.IMInterface;
import com.selrero.main.login.dialog.UserBean;
import com.selrero.main.room.event.EventRoomGiftCoin;
import com.selrero.main.room.event.EventRoomInviteMicMessage;
import com.selrero.main.room.event.EventRoomJoinBean;
import com.selrero.main.room.event.EventRoomKickOutBean;
import com.selrero.main.room.event.EventRoomMessageBean;
import com.selrero.main.room.event.EventRoomNoticeBean;
import com.selrero.main.room.event.EventRoomRefreshMessage;
import com.selrero.main.room.event.EventRoomRequestMicMessage;
import com.selrero.utils.L;
import com.selrero.utils.XYEventBusUtil;
import com.selrero.utils.XYStringUtils;

/**
 * Only sendGroupMessage is an instance method here; every other member is static and works without
 * an instance.
 */
public class TencentIM implements IMInterface {

    // 腾讯IM SDKAppID
    private static final int SDK_APP_ID = 0;

    public static String TAG = "TencentIM";

    /**
     * Signature sent with CURR_USER_ID on each login attempt; it stays empty until init sets it.
     */
    public static String mUserSign = "";
    /**
     * login uses this id; the default is replaced by the UserBean UUID when init runs.
     */
    public static String CURR_USER_ID = "user1";

    /**
     * Taken once when the class loads; the login runnable is posted and reposted on it.
     */
    public static Handler handler = App.getHandler();

    /**
     * Must run before any login attempt so the id and signature are filled in; login itself starts
     * only after the SDK calls onConnectSuccess.
     */
    public static void init(String usersign) {
        mUserSign = usersign;
        CURR_USER_ID = UserBean.get().getUuid();

        //初始化 SDK
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        // Debug-level SDK logging.
        config.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_DEBUG);
        // 初始化 SDK 并设置 V2TIMSDKListener 的监听对象
        boolean flag = V2TIMManager.getInstance().initSDK(App.getInstance(), SDK_APP_ID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                L.v(TAG, "正在连接腾讯im .......");

            }

            @Override
            public void onConnectSuccess() {

                L.v(TAG, "腾讯im initSDK 成功");
                // Starts the login loop one second after connecting; from then on the runnable
                // reposts itself every two seconds.
                handler.postDelayed(runnable, 1000);

            }

            @Override
            public void onConnectFailed(int code, String error) {
                L.v(TAG, "连接腾讯im失败  " + code + "   " + error);
            }


            @Override
            public void onKickedOffline() {
            }

        });
        L.v(TAG, "init flag :: " + flag);
    }

    /**
     * Removing before adding keeps a single registration of mSimpleListener even though login can
     * succeed more than once.
     */
    public static void addListener() {
        V2TIMManager.getInstance().removeSimpleMsgListener(mSimpleListener);
        V2TIMManager.getInstance().addSimpleMsgListener(mSimpleListener);

    }

    //消息监听回调
    public static V2TIMSimpleMsgListener mSimpleListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            L.v(TAG, "onRecvC2CTextMessage -> 收到一对一文本消息 : " + text + " sender uid: " + sender.getUserID() + "  sender name:" + sender.getNickName());
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            // Decodes the raw bytes into an XYMessage; the null check below covers a failed
            // decode.
            XYMessage message = TencentUtils.getMyMessage(customData);
            L.v(TAG, "onRecvC2CCustomMessage -> 收到一对一自定义消息 :: id =  sender uid: " + sender.getUserID() + "  sender name:" + sender.getNickName());
            // A null message or an empty type is dropped without notice. Types are compared
            // ignoring case, and a type that matches no branch is ignored.
            if (message != null && !XYStringUtils.isEmpty(message.type)) {
                if (message.type.equalsIgnoreCase("msg")) {
                    // A chat message is posted as the XYMessage itself, followed by a separate
                    // event for the in-app banner.
                    XYEventBusUtil.Companion.post(message);
                    // 应用内消息横幅
                    XYEventBusUtil.Companion.post(new EventCommonInsideNotify(message, EventCommonInsideNotify.ACTION_IN));
                } else if (message.type.equalsIgnoreCase("live_info")) {

                    EventRoomRefreshMessage msg = new EventRoomRefreshMessage();
                    msg.roomBean = message.live;
                    XYEventBusUtil.Companion.post(msg);


                } else if (message.type.equalsIgnoreCase("request_mic")) {
                    // The one-to-one request copies both user and count into the event.
                    EventRoomRequestMicMessage msg = new EventRoomRequestMicMessage();
                    msg.user = message.user;
                    msg.count = message.count;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("invite_mic")) {
                    EventRoomInviteMicMessage msg = new EventRoomInviteMicMessage();
                    msg.live = message.live;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("room_msg")) {
                    EventRoomMessageBean msg = new EventRoomMessageBean();
                    msg.room_msg = message.room_msg;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("kick_out")) {
                    // kick_out is handled only on this one-to-one path, not for group messages.
                    EventRoomKickOutBean msg = new EventRoomKickOutBean();
                    msg.room_msg = message.room_msg;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("coin_consume")) {
                    // Here coin_consume only reposts the raw message; the group path also posts a
                    // gift event.
                    XYEventBusUtil.Companion.post(message);
                }

            }

        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            L.v(TAG, "onRecvGroupCustomMessage -> 收到聊天室自定义消息 : " + customData + " sender uid: " + sender.getUserID() + "  sender name:" + sender.getNickName());
            XYMessage message = TencentUtils.getMyMessage(customData);
            L.v(TAG, "onRecvC2CCustomMessage -> 收到一对一自定义消息 :: id =  sender uid: " + sender.getUserID() + "  sender name:" + sender.getNickName());
            // Group payloads get the same decode and null check as one-to-one ones, but this path
            // handles a different set of types.
            if (message != null && !XYStringUtils.isEmpty(message.type)) {
                if (message.type.equalsIgnoreCase("live_info")) {

                    EventRoomRefreshMessage msg = new EventRoomRefreshMessage();
                    msg.roomBean = message.live;
                    XYEventBusUtil.Companion.post(msg);

                } else if (message.type.equalsIgnoreCase("request_mic")) {
                    // Unlike the one-to-one branch, only user is copied here and count is left
                    // unset.
                    EventRoomRequestMicMessage msg = new EventRoomRequestMicMessage();
                    msg.user = message.user;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("invite_mic")) {
                    EventRoomInviteMicMessage msg = new EventRoomInviteMicMessage();
                    msg.live = message.live;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("room_msg")) {
                    EventRoomMessageBean msg = new EventRoomMessageBean();
                    msg.room_msg = message.room_msg;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("room_notice")) {
                    EventRoomNoticeBean msg = new EventRoomNoticeBean();
                    msg.content = message.content;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("enter_room")) {
                    EventRoomJoinBean msg = new EventRoomJoinBean();
                    msg.user = message.user;
                    XYEventBusUtil.Companion.post(msg);
                } else if (message.type.equalsIgnoreCase("coin_consume")) {
                    XYEventBusUtil.Companion.post(message);
                    // the room's gift banner and effect
                    EventRoomGiftCoin gift = new EventRoomGiftCoin();
                    // If the payload has no msg object, the gift event is still posted, with a
                    // null consume_coin.
                    gift.consume_coin = message.msg == null ? null : message.msg.coin_consume;
                    XYEventBusUtil.Companion.post(gift);
                }
            }

        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            // Group text messages are only logged and produce no event.
            L.v(TAG, "onRecvGroupTextMessage -> 收到聊天室文本消息 : " + text + " sender uid: " + sender.getUserID() + "  sender name:" + sender.getNickName());

        }
    };


    //获取消息管理器
    public static V2TIMMessageManager getV2TIMMessageManager() {
        return V2TIMManager.getInstance().getMessageManager();
    }

    /**
     * Each run calls login and then reposts itself two seconds later, and nothing shown removes
     * it, so the loop keeps running after a successful login. The status check in login makes
     * those later runs return at once.
     */
    public static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            login();
            // 2 * 1000 ms gives a two-second gap between login checks.
            handler.postDelayed(this, 2 * 1000);
        }
    };

    //登录
    public static void login() {
        L.v(TAG, "正在检查登录状态 ::    " + CURR_USER_ID + "   " + V2TIMManager.getInstance().getLoginStatus());

        // Returns early when already logged in, so the repeating runnable does not log in again.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            return;
        }
        // Login is asynchronous and its result arrives only in the callback. A failure is just
        // logged and is retried on the next two-second tick.
        V2TIMManager.getInstance().login(CURR_USER_ID, mUserSign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                L.v(TAG, "登录腾讯im成功  -_-   " + CURR_USER_ID);
                // The listener is registered only after a successful login, so messages are
                // dispatched only once the user is logged in.
                addListener();
            }

            @Override
            public void onError(int code, String message) {
                L.v(TAG, "登录腾讯im失败" + code + "   " + message);
            }
        });
    }

    //创建文本消息
    public static void sendC2CTextMessage(String text) {
        V2TIMMessageManager messageManager = getV2TIMMessageManager();
        V2TIMMessage message = messageManager.createTextMessage(text);
    }

    /**
     * Sends plain text to one user id; success or failure is only logged.
     */
    public static void sendC2CTextMessage(String text, String receiver) {

        V2TIMManager.getInstance().sendC2CTextMessage(text, receiver, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                L.v(TAG, "发送消息成功:: ......." + v2TIMMessage.getUserID());

            }

            @Override
            public void onError(int code, String desc) {
                L.v(TAG, "发送消息失败:: ......." + code + "   " + desc);
            }
        });
    }


    public static void sendCustomMessage(String json, String receiver) {

        L.v(TAG, "sendCustomMessage -> 准备发送的json内容:: " + json);

        // getBytes() without an argument encodes the JSON with the platform's default charset, so
        // the receiving side must decode with the same charset.
        byte[] msg = json.getBytes();
        // Sends the encoded bytes to a single user; the receiver's onRecvC2CCustomMessage decodes
        // them through getMyMessage.
        V2TIMManager.getInstance().sendC2CCustomMessage(msg, receiver, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                L.v(TAG, "发送消息成功:: ......." + v2TIMMessage.getUserID());

            }

            @Override
            public void onError(int code, String desc) {
                L.v(TAG, "发送消息失败:: ......." + code + "   " + desc);
            }
        });
    }


    /**
     * Sends bytes that are already encoded to a group at the given priority; group members receive
     * them in onRecvGroupCustomMessage.
     */
    public static void sendCustomMessage(byte[] msg, String groupId, int priority) {

        V2TIMManager.getInstance().sendGroupCustomMessage(msg, groupId, priority, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                L.v(TAG, "发送消息成功:: ......." + v2TIMMessage.getUserID());
            }

            @Override
            public void onError(int code, String desc) {
                L.v(TAG, "发送消息失败:: ......." + code + "   " + desc);
            }
        });
    }

    /**
     * The single IMInterface method implemented here sends plain text to a group at the given
     * priority; the result is only logged.
     */
    @Override
    public void sendGroupMessage(String msg, String groupId, int priority) {


        V2TIMManager.getInstance().sendGroupTextMessage(msg, groupId, priority, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                L.v(TAG, "发送消息成功:: ......." + v2TIMMessage.getUserID());

            }

            @Override
            public void onError(int code, String desc) {
                L.v(TAG, "发送消息失败:: ......." + code + "   " + desc);
            }
        });


    }

}
