/*
 * A clickable view that plays the audio at url through an XYLocalPlayer supplied from outside.
 * setMediaPlayer must be called before any click, and setAudioPlayerListener before preparation
 * finishes, or the !! calls throw. A shared "audio_playing" preference marks playback across
 * views, and callbacks report the duration and the end of playback to AudioPlayListener.
 */
package com.selrero.main.message.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.selrero.R
import com.selrero.base.player.mediaplayer.XYLocalPlayer
import com.selrero.common.sharePreference.S
import com.selrero.utils.XYToastUtil

class ChatVoiceView : LinearLayout, XYLocalPlayer.OnStopListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private var mMediaPlayer: XYLocalPlayer? = null
    private var url: String? = null
    private var totalDuration: Int = 0
    /**
     * Stays true while idle or after a failure, and becomes false only once preparation succeeds.
     */
    private var end: Boolean = true
    private var mListener: AudioPlayListener? = null

    private fun init() {
        View.inflate(context, R.layout.layout_audio_view, this)
        findViewById<RelativeLayout>(R.id.rl_root)?.setOnClickListener {
            playAudio()
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    fun setMediaPlayer(mediaPlayer: XYLocalPlayer?) {
        mMediaPlayer = mediaPlayer
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun playAudio() {
        // The flag lives in shared preferences rather than in this view, so playback started from
        // another view is stopped before this one starts.
        val started = S.getBoolean("audio_playing", false)
        if (started) {
            mMediaPlayer!!.performStop()
        }
        // The callbacks are re-registered on every play, so this view's handlers are attached
        // before the new source is prepared.
        mMediaPlayer!!.setOnPreparedListener(this)
        mMediaPlayer!!.setOnCompletionListener(this)
        mMediaPlayer!!.setOnErrorListener(this)
        mMediaPlayer!!.setOnStopListener(this)
        // If the player is still playing after the stop, nothing new is started and the flag keeps
        // its value.
        if (!mMediaPlayer!!.isPlaying) {
            S.putBoolean("audio_playing", true)
            try {
                mMediaPlayer!!.reset()
                mMediaPlayer!!.setDataSource(url)
                mMediaPlayer!!.prepare()
                mMediaPlayer!!.start()
            } catch (e: Exception) {
                e.printStackTrace()
                XYToastUtil.show("播放失败")
                S.putBoolean("audio_playing", false)
                end = true
            }
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Converts milliseconds to whole seconds, rounding up: 2500 ms gives 2.5, which becomes 3,
        // and 0 ms gives 0.
        totalDuration = Math.ceil(mMediaPlayer!!.duration / 1000.0).toInt()
        mListener!!.getDuration(totalDuration)
        end = false
        startAnimation(0)
    }

    override fun onCompletion(mp: MediaPlayer) {
        setViewDefault()
    }

    override fun onMediaStop() {
        setViewDefault()
    }

    private fun setViewDefault() {
        S.putBoolean("audio_playing", false)
        mListener?.playEnd()
        end = true
    }

    /**
     * Returning false makes MediaPlayer also call onCompletion, so setViewDefault runs and the
     * listener receives playEnd.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        XYToastUtil.show("播放失败")
        S.putBoolean("audio_playing", false)
        end = true
        return false
    }

    fun setAudioPlayerListener(listener: AudioPlayListener?) {
        mListener = listener
    }


    private fun startAnimation(index: Int) {
    }

    fun setAudioDuration(duration: Int) {
    }


    interface AudioPlayListener {
        fun getDuration(duration: Int)
        fun playEnd()
    }

}
