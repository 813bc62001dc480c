// Stand-in for CameraView's JCameraView (com.cjt2325.cameralibrary, not served). A camera is a
// device and is not rebuilt: the view opens without one, and what its lens would see is handed in
// by the host (the start's `pick FILE` while it shows), through shoot(): a picture reaches the
// capture listener as its bitmap; a video, when recording is on, is saved under the video path
// and reaches it with that path and a plain first frame of the video's size. Its left-hand control
// closes through the left click listener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_BOTH = 0x103;
    public static final int MEDIA_QUALITY_HIGH = 20 * 100000;

    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    private JCameraListener jCameraListener;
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
        saveVideoPath = path;
    }

    public void setFeatures(int state) {
        features = state;
    }

    public void setMediaQuality(int quality) {
    }

    /** Nothing fails to open here, so the error listener is never called. */
    public void setErrorLisenter(ErrorListener errorListener) {
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
    }

    /**
     * Takes what the lens sees, given as a file: a picture is captured, a video recorded (only with
     * BUTTON_STATE_BOTH). Returns the path of the recorded video, or null for a picture.
     */
    public String shoot(File file) throws IOException {
        if (jCameraListener == null) {
            throw new IllegalStateException("the camera is not set up");
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null || !type.startsWith("video")) {
            Bitmap picture = BitmapFactory.decodeFile(file.getPath());
            if (picture == null) {
                throw new IllegalArgumentException("not a picture: " + file);
            }
            jCameraListener.captureSuccess(picture);
            return null;
        }
        if (features != BUTTON_STATE_BOTH) {
            throw new IllegalStateException("this camera only takes pictures");
        }
        MediaMetadataRetriever source = new MediaMetadataRetriever();
        source.setDataSource(file.getPath());
        Bitmap firstFrame = Bitmap.createBitmap(Integer.parseInt(source.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                Integer.parseInt(source.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)), Bitmap.Config.ARGB_8888);
        firstFrame.eraseColor(Color.DKGRAY);
        source.release();
        File folder = new File(saveVideoPath);
        folder.mkdirs();
        File video = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
        Files.copy(file.toPath(), video.toPath());
        jCameraListener.recordSuccess(video.getPath(), firstFrame);
        return video.getPath();
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
