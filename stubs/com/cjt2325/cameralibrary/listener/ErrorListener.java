// Stand-in for CameraView's ErrorListener (com.cjt2325.cameralibrary, not served).
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
