package com.selrero.base.player.mediaplayer;

import android.media.MediaPlayer;

/**
 * A MediaPlayer for voice clips that can be stopped from outside: performStop stops the clip and
 * tells the stop listener, so the view that started it returns to its idle state.
 */
public class XYLocalPlayer extends MediaPlayer {

    public interface OnStopListener {
        void onMediaStop();
    }

    private OnStopListener stopListener;

    public void setOnStopListener(OnStopListener listener) {
        stopListener = listener;
    }

    public void performStop() {
        if (isPlaying()) {
            stop();
        }
        if (stopListener != null) {
            stopListener.onMediaStop();
        }
    }
}
