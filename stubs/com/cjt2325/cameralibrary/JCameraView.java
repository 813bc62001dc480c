// Stand-in for CameraView's JCameraView (com.cjt2325.cameralibrary, not served). A camera is a
// device and is not rebuilt: the view has no camera to open, so each onResume fails, and the failure
// reaches the error listener as soon as one is set; its left-hand control closes through the left click listener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_BOTH = 0x103;
    public static final int MEDIA_QUALITY_HIGH = 20 * 100000;

    private ErrorListener errorListener;
    private boolean openFailed;
    private ClickListener leftClickListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView left = new TextView(context);
        left.setText("返回");
        left.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void setSaveVideoPath(String path) {
    }

    public void setFeatures(int state) {
    }

    public void setMediaQuality(int quality) {
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
        reportError();
    }

    /** Never called back: there is no capture without a camera. */
    public void setJCameraLisenter(JCameraListener jCameraListener) {
    }

    public void setLeftClickListener(ClickListener clickListener) {
        leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
    }

    public void onResume() {
        openFailed = true;
        reportError();
    }

    private void reportError() {
        if (openFailed && errorListener != null) {
            openFailed = false;
            errorListener.onError();
        }
    }

    public void onPause() {
    }
}
