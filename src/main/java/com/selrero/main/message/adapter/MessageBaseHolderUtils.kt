/*
 * Sizes voice-message bubbles and drives their playback animation. setAudioViewInfo widens the
 * audio layout in proportion to the clip's length, within a floor and a screen-based cap, and
 * labels it in whole seconds. playAudioSvg sets the shared playingInput flag, starts the effect
 * and posts a main-thread stop after the given milliseconds.
 */
package com.selrero.main.message.adapter

import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView

import com.selrero.main.message.bean.VoiceBean
import com.selrero.main.message.widget.CustomSVGAImageView
import com.selrero.utils.XYDisplayUtil
import com.selrero.utils.XYScreenInfo

object MessageBaseHolderUtils {

    /** 是否正在播放语音  */
    var playingInput = false

    /** 音频信息 */
    fun setAudioViewInfo(rl_audio: RelativeLayout?, tv_duration: TextView?, audio: VoiceBean?) {
        if (audio == null) {
            return
        }
        // Each second of audio adds one eighteenth of 124dp, so an 18-second clip maps to 124dp
        // before the floor and cap apply.
        val totalWidth = XYDisplayUtil.dp2px(124) * 1.0f
        val everyWidth = totalWidth / 18

        //设定语音宽度
        var width = XYDisplayUtil.dp2px(100)
        val maxWidth = XYScreenInfo.WIDTH - XYDisplayUtil.dp2px(218)
        // audio.duration is in milliseconds: 9000 ms gives 9 × 124dp / 18 = 62dp, under the 100dp
        // floor, so the width stays 100dp. The cap is applied after the floor, so the cap wins if
        // the two conflict.
        val setWidth = (audio.duration * 1.0f / 1000 * everyWidth).toInt()
        if (setWidth >= width) {
            width = setWidth
        }
        if (width > maxWidth) {
            width = maxWidth
        }
        val params = rl_audio?.getLayoutParams()
        if (params != null) {
            params.width = width
        }


        //设定语音时长 ，最小为一秒
        var duration: Int = audio.duration / 1000
        // Integer division truncates, so 1999 ms shows 1, and anything under 1000 ms is raised to
        // 1.
        if (duration <= 0) {
            duration = 1
        }
        if (tv_duration != null) {
            tv_duration.text = duration.toString() + "\""
        }
    }

    /** 播放音频消息的svg动画 */
    fun playAudioSvg(svg: CustomSVGAImageView?, file: String, duration: Int) {
        playingInput = true
        svg?.setmLoops(0)
        svg?.showEffect(file, object : CustomSVGAImageView.SVGAAnimationCallback {
            override fun onSuccess(view: CustomSVGAImageView) {}
            override fun onError() {}
        })
        // The stop runs on the main thread after duration ms; nothing in this object sets
        // playingInput back to false.
        Handler(Looper.getMainLooper()).postDelayed({
            //播放结束
            svg?.stopEffect()
        }, duration.toLong())
    }
}
