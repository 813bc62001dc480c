// Stand-in for Tencent IM's V2TIMSDKConfig (com.tencent.imsdk): the SDK settings the app makes.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_DEBUG = 3;

    /** The stand-in keeps no log of its own. */
    public void setLogLevel(int logLevel) {
    }
}
