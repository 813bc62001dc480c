/*
 * Holds numeric reward and limit settings as mutable Int properties, each defaulting to 0, on an
 * XYCommonMsg subclass.
 */
package com.selrero.module.config

import com.selrero.model.XYCommonMsg

class BaseConfig(
        var video_blind_date_reward: Int = 0, //视频相亲奖励
        var audio_call_max_count: Int = 0,
        var blind_date_duration_reward: Int = 0, //视频相亲时长奖励
        var max_baby_cupid_age: Int = 0, //宝贝丘比特最大年龄 ，
        var first_login_reward: Int =0         // 首次登录红包
): XYCommonMsg()
