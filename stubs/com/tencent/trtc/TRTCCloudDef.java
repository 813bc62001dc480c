// Stand-in for Tencent TRTC's TRTCCloudDef (com.tencent.trtc): the constants and types the app uses.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;
    public static final int TRTC_AUDIO_QUALITY_DEFAULT = 2;
    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    /**
     * Empty in this stub, unlike TRTC, whose class carries userId and volume.
     */
    public static class TRTCVolumeInfo {
    }

    public static class TRTCQuality {
    }

    public static class TRTCSpeedTestResult {
    }
}
