// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, not served). A video
// player is a renderer and is not rebuilt: no video plays, so none is ever full screen and there
// is nothing to pause or release; the mute setting is kept.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** The one player engine: its mute setting is the manager's. */
    public GSYVideoManager getCurPlayerManager() {
        return this;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public static boolean isFullState(Activity activity) {
        return false;
    }

    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static void releaseAllVideos() {
    }

    public static void onPause() {
    }

    public static void onResume(boolean seek) {
    }
}
