/*
 * Audio payload holding a url and an integer duration only.
 */
package com.selrero.main.message.bean;

import com.selrero.model.XYCommonMsg;

/**
 * 音频消息
 */
public class VoiceBean extends XYCommonMsg {

    public String url;
    public int duration;
}
