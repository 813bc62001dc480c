// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not served): analytics is not
// rebuilt, so init reports nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataSDK {
    public static void init(Context context, String appId, String channelId, String custom) {
    }
}
