/*
 * Registers two SDK start-ups with LegalInitManager as main-thread tasks. Each runs on the app
 * handler at once if the terms were already accepted, or waits in the queue until trigger runs
 * after acceptance.
 */
package com.selrero.base.legal

import com.tencent.bugly.crashreport.CrashReport
import com.tendcloud.tenddata.TalkingDataSDK
import com.selrero.App
import com.selrero.utils.ChannelUtil

object LegalManager {
    const val SDK_TALKING_DATA = "sdk_talking_data"
    const val SDK_BUGLY = "sdk_baidu_location"
    const val SDK_IM = "sdk_im"
    const val SDK_BAIDU_LOCATION = "sdk_baidu_location"
    const val SDK_UMENT_AND_GETUI = "sdk_umeng_and_getui"
    const val SDK_RTC = "sdk_rtc"

    @JvmStatic
    fun init() {
        LegalInitManager.next(SDK_TALKING_DATA, false) {
            TalkingDataSDK.init(App.getInstance(), "YOUR_TALKINGDATA_APP_ID", ChannelUtil.channel, "inittalkingdata")
        }

        LegalInitManager.next(SDK_BUGLY, false) {
            CrashReport.initCrashReport(App.getInstance(), "YOUR_BUGLY_APP_ID", true)
        }
    }
}
