/*
 * Wraps one shared TRTCCloud engine for voice-chatroom use through static helpers that all go
 * through getInstance. enterRoom installs a logging listener, fills the room parameters and, for
 * roles 0 and 1, starts the microphone before joining. setRole, enableLocalAudio and
 * enableRemoteAudio then change the role and the local and remote audio of the joined room.
 * exitRoom stops audio, leaves, detaches the listener and drops the cached reference, so the next
 * helper call fetches the engine again. The nested listener mostly logs SDK callbacks; it acts
 * only when a remote user enters and on one error code.
 */
package com.selrero.base.tencent;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.selrero.App;
import com.selrero.utils.L;
import com.selrero.utils.XYToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描   述：腾讯实时音视频(TRTC)工具类
 */
public class TencentRTC {


    /**
     * Log tag shared by the outer helpers and the nested listener.
     */
    public static String TAG = "TencentRTC";

    /**
     * Cached engine; null until the first getInstance call and null again after exitRoom.
     */
    private static TRTCCloud RTCLOUDE;

    /**
     * Fetches the engine with the application context, not an activity, so the engine does not
     * depend on any one screen's lifetime. Later calls return the cached reference.
     */
    public static TRTCCloud getInstance() {
        if (RTCLOUDE == null) {
            RTCLOUDE = TRTCCloud.sharedInstance(App.getInstance());
        }
        return RTCLOUDE;
    }


    /**
     * Joins the room as an anchor for roles 0 and 1, and as an audience member for 2, 3 or any
     * other value. room_id must be a decimal string that fits in an int.
     */
    public static void enterRoom(String room_id, String user_sign, String user_id, int role) {
        // Each call installs a new listener, replacing any previous one, before the room id is
        // parsed.
        getInstance().setListener(new TRTCCloudImplListener());
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0; // 腾讯云SDKAppID
        params.userId = user_id;
        // A non-numeric or out-of-range id such as "abc" throws NumberFormatException here. That
        // happens after the listener is set but before any audio starts or any room is entered.
        params.roomId = Integer.parseInt(room_id);
        params.userSig = user_sign;
        switch (role) {
            case 0:
            case 1:
                params.role = TRTCCloudDef.TRTCRoleAnchor; //主播
                // Volume callbacks reach onUserVoiceVolume about every 2000 ms; the argument is an
                // interval in milliseconds.
                getInstance().enableAudioVolumeEvaluation(2000); //打开音量提示
                // Capture starts before enterRoom, so an anchor publishes speech-quality audio as
                // soon as the join completes.
                getInstance().startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH); //打开本地音频
                break;
            case 2://观众
            case 3:
                params.role = TRTCCloudDef.TRTCRoleAudience;
                break;
            // Unknown role values fall back to audience, so an unexpected value never opens the
            // microphone.
            default:
                params.role = TRTCCloudDef.TRTCRoleAudience;
                break;
        }
        // The anchor and audience roles apply in the voice-chatroom scene, which is what lets
        // setRole switch them later.
        getInstance().enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM);
    }


    //设置角色类型
    public static void setRole(int role, boolean openMic) {
        // Uses the same role mapping as enterRoom. Example: setRole(1, false) switches to anchor
        // but stops capture, so the user stays silent until enableLocalAudio(true). setRole(2,
        // true) ignores openMic and always stops capture.
        switch (role) {
            case 0:
            case 1:
                L.v(TAG, "切换成主播角色了");
                getInstance().switchRole(TRTCCloudDef.TRTCRoleAnchor); //主播
                // This goes through enableLocalAudio, so a re-opened microphone uses default
                // quality rather than the speech quality set in enterRoom.
                enableLocalAudio(openMic);
                break;
            case 2://观众
            case 3:
            default:
                getInstance().switchRole(TRTCCloudDef.TRTCRoleAudience);
                L.v(TAG, "切换成观众角色了");
                // An audience member does not publish, so local capture is stopped after the role
                // switch.
                getInstance().stopLocalAudio(); //观众模式停止推流
                break;
        }
    }


    /**
     * 打开关闭麦克风
     */
    public static void enableLocalAudio(boolean use) {
        // true starts capture at the SDK default quality; false stops capture and therefore stops
        // publishing local audio.
        if (use) {
            getInstance().startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        } else {
            getInstance().stopLocalAudio();
        }
    }

    /**
     * 接收或停止接收远端音频流
     */
    public static void enableRemoteAudio(String uid, boolean open) {
        // open is inverted into the SDK's mute flag. open=true passes mute=false, so uid's audio
        // is received again; open=false mutes only that user's stream.
        if (open) {
            getInstance().muteRemoteAudio(uid, false);
        } else {
            getInstance().muteRemoteAudio(uid, true);
        }
    }


    /**
     * Callback sink for the engine. Most overrides only log. onRemoteUserEnterRoom also shows a
     * toast, and onError leaves the room on one error code.
     */
    public static class TRTCCloudImplListener extends TRTCCloudListener {

        private WeakReference<FragmentActivity> mContext;

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Log.d(TAG, "onRemoteUserEnterRoom userId " + userId);
            // A toast is shown for every remote user who enters, not only for the local user's own
            // join.
            XYToastUtil.show("【加入直播间回调】 成功进入频道");
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            Log.d(TAG, "onRemoteUserLeaveRoom userId " + userId);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            Log.v(TAG, "onError: " + errMsg + "[" + errCode + "]");
            // On this code the room is left through exitRoom, which also removes this listener and
            // clears the cached engine, so no further callbacks reach it.
            if (errCode == -3301) { //进房失败
                exitRoom();
            }
        }

        @Override
        public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            Log.d(TAG, "onWarning  warningCode" + warningCode + "  " + warningMsg);
        }

        @Override
        public void onEnterRoom(long result) {
            Log.d(TAG, "onEnterRoom:: " + result);
        }

        @Override
        public void onExitRoom(int reason) {
            Log.d(TAG, "onExitRoom:: " + reason);
        }

        @Override
        public void onSwitchRole(int errCode, String errMsg) {
            super.onSwitchRole(errCode, errMsg);
            Log.d(TAG, "onSwitchRole : errCode = " + errCode + "   errMsg: " + errMsg);
        }

        @Override
        public void onSwitchRoom(int errCode, String errMsg) {
            Log.d(TAG, "onSwitchRoom:: " + errCode + "   " + errMsg);
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            Log.d(TAG, "onConnectOtherRoom:: " + userId + "   " + errCode + "   " + errMsg);
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            Log.d(TAG, "onDisConnectOtherRoom:: " + errCode + "   " + errMsg);
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.d(TAG, "onUserVideoAvailable:: " + userId + "  " + available);
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            Log.d(TAG, "onUserSubStreamAvailable:: " + userId + "   " + available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);
            Log.d(TAG, "onUserAudioAvailable: userId = " + userId + "    available = " + available);
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            Log.d(TAG, "onFirstVideoFrame:: " + userId);
        }

        @Override
        public void onFirstAudioFrame(String userId) {
            Log.d(TAG, "onFirstAudioFrame:: " + userId);
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            Log.d(TAG, "onSendFirstLocalVideoFrame:: " + streamType);
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            Log.d(TAG, "onSendFirstLocalAudioFrame:: ");
        }

        @Override
        public void onRemoteVideoStatusUpdated(String userId, int streamType, int status, int reason, Bundle extraInfo) {
            Log.d(TAG, "onRemoteVideoStatusUpdated:: " + reason);
        }

        @Override
        public void onRemoteAudioStatusUpdated(String userId, int status, int reason, Bundle extraInfo) {
            Log.d(TAG, "onRemoteAudioStatusUpdated:: " + reason);
        }

        @Override
        public void onUserVideoSizeChanged(String userId, int streamType, int newWidth, int newHeight) {
            Log.d(TAG, "onUserVideoSizeChanged:: " + newWidth);
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {

            Log.d(TAG, "onUserVoiceVolume:i = " + totalVolume);
            // Guards against a null or empty list, so the size is logged only when at least one
            // user's volume is reported.
            if (userVolumes != null && userVolumes.size() > 0) {
                Log.d(TAG, "onUserVoiceVolume:arrayList.size = " + userVolumes.size());
            }

        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            Log.d(TAG, "onStatistics:: " + statistics.sendBytes);
        }

        @Override
        public void onSpeedTestResult(TRTCCloudDef.TRTCSpeedTestResult result) {
            Log.d(TAG, "onSpeedTestResult:: " + result);
        }

        @Override
        public void onConnectionLost() {
            Log.d(TAG, "onConnectionLost:: ");
        }

        @Override
        public void onTryToReconnect() {
            Log.d(TAG, "onTryToReconnect:: ");
        }

        @Override
        public void onConnectionRecovery() {
            Log.d(TAG, "onConnectionRecovery:: ");
        }

        @Override
        public void onCameraDidReady() {
            Log.d(TAG, "onCameraDidReady:: ");
        }

        @Override
        public void onMicDidReady() {
            Log.d(TAG, "onMicDidReady:: ");
        }

        @Override
        public void onAudioRouteChanged(int newRoute, int oldRoute) {
            Log.d(TAG, "onAudioRouteChanged:: " + newRoute + "   " + oldRoute);
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            Log.d(TAG, "onRecvCustomCmdMsg:: " + userId);
        }

        @Override
        public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int missed) {
            Log.d(TAG, "onMissCustomCmdMsg:: " + userId);
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            Log.d(TAG, "onRecvSEIMsg:: " + userId);
        }

        @Override
        public void onStartPublishing(int err, String errMsg) {
            Log.d(TAG, "onStartPublishing:: " + err + "  " + errMsg);
        }

        @Override
        public void onStopPublishing(int err, String errMsg) {
            Log.d(TAG, "onStopPublishing:: " + err + "  " + errMsg);
        }

        @Override
        public void onStartPublishCDNStream(int err, String errMsg) {
            Log.d(TAG, "onStartPublishCDNStream:: " + err + "  " + errMsg);
        }

        @Override
        public void onStopPublishCDNStream(int err, String errMsg) {
            Log.d(TAG, "onStopPublishCDNStream:: " + err + "  " + errMsg);
        }

        @Override
        public void onSetMixTranscodingConfig(int err, String errMsg) {
            Log.d(TAG, "onSetMixTranscodingConfig:: " + err + "  " + errMsg);
        }

        @Override
        public void onStartPublishMediaStream(String taskId, int code, String message, Bundle extraInfo) {
            Log.d(TAG, "onStartPublishMediaStream:: " + code);
        }

        @Override
        public void onUpdatePublishMediaStream(String taskId, int code, String message, Bundle extraInfo) {
            Log.d(TAG, "onUpdatePublishMediaStream:: " + taskId);
        }

        @Override
        public void onStopPublishMediaStream(String taskId, int code, String message, Bundle extraInfo) {
            Log.d(TAG, "onStopPublishMediaStream:: " + code);
        }

        @Override
        public void onCdnStreamStateChanged(String cdnUrl, int status, int code, String msg, Bundle extraInfo) {
            Log.d(TAG, "onCdnStreamStateChanged:: " + code);
        }

        @Override
        public void onScreenCaptureStarted() {
            Log.d(TAG, "onScreenCaptureStarted:: ");
        }

        @Override
        public void onScreenCapturePaused() {
            Log.d(TAG, "onScreenCapturePaused:: ");
        }

        @Override
        public void onScreenCaptureResumed() {
            Log.d(TAG, "onScreenCaptureResumed:: ");
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            Log.d(TAG, "onScreenCaptureStopped:: " + reason);
        }

        @Override
        public void onLocalRecordBegin(int errCode, String storagePath) {
            Log.d(TAG, "onLocalRecordBegin:: " + errCode);
        }

        @Override
        public void onLocalRecording(long duration, String storagePath) {
            Log.d(TAG, "onLocalRecording:: " + storagePath);
        }

        @Override
        public void onLocalRecordComplete(int errCode, String storagePath) {
            Log.d(TAG, "onLocalRecordComplete:: " + errCode + "   " + storagePath);
        }


        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            Log.d(TAG, "onNetworkQuality");
        }
    }


    /**
     * Stops capture first, then leaves the room, then detaches the listener, so the next enterRoom
     * starts from a released engine. Each step re-fetches the engine through getInstance.
     */
    public static void exitRoom() {
        if (getInstance() != null) {
            getInstance().stopLocalAudio();
            getInstance().exitRoom();
            getInstance().setListener(null);
        }
        // Clearing the reference makes the next helper call fetch the engine again through
        // sharedInstance.
        TencentRTC.RTCLOUDE = null;
    }


    /**
     * Unlike the other helpers this needs an instance. Below API 23 it returns true, since
     * permissions are granted at install. Otherwise it collects the missing permissions among
     * storage write, camera, microphone and storage read. If any are missing it requests only
     * those, with request code 106, and returns false. The caller must then wait for the
     * activity's permission result. Example: if only RECORD_AUDIO is missing, the requested array
     * is [RECORD_AUDIO].
     */
    public boolean checkPermission(FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> list = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }


            // An empty list means all four are granted, so no dialog is shown and the method falls
            // through to true.
            if (list.size() != 0) {
                ActivityCompat.requestPermissions(activity, list.toArray(new String[0]), 106);
                return false;
            }
        }
        return true;
    }

}
