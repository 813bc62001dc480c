// Stand-in for CameraView's JCameraListener (com.cjt2325.cameralibrary, not served): the results of
// a capture, which need a camera device.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
