// Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc, whose SDK needs Android native libraries
// and Tencent's cloud). Real-time audio is a device and a cloud and is not rebuilt: the calls
// answer through the listener, on the main thread, as a room that was entered, whose role was
// switched and that was left; capture and playback settings have nothing to act on.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TRTCCloud {
    private static TRTCCloud instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean inRoom;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Sends the event to the listener set when it is delivered, if any. */
    private void send(Event event) {
        main.post(() -> {
            if (listener != null) event.to(listener);
        });
    }

    private interface Event {
        void to(TRTCCloudListener listener);
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        inRoom = true;
        send(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void switchRole(int role) {
        send(l -> l.onSwitchRole(0, ""));
    }

    public void exitRoom() {
        if (inRoom) {
            inRoom = false;
            send(l -> l.onExitRoom(0));
        }
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }
}
