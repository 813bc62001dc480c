/*
 * Keeps one shared XYLocalPlayer, created when the object first loads, and returns it on each
 * call.
 */
package com.selrero.base.player.mediaplayer

/**
 * 播放器工具
 */

object XYPlayerUtils {

    private var mMediaPlayer
            : XYLocalPlayer = XYLocalPlayer()
        get() {
            return field
        }

    fun getPlayer(): XYLocalPlayer {
        return mMediaPlayer
    }
}
