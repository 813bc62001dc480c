package com.selrero.main.message.widget;

/**
 * A voice recorder for chat messages: records a clip, stops it (giving its length in ms) or
 * throws it away, and plays the last one back.
 */
public interface RecordImpl {

    boolean hasAudioPermission();

    void start();

    long stop();

    void cancel();

    double getAmplitude();

    void play();

    void stopPlay();
}
