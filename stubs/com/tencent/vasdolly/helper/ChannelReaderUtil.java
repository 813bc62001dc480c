// Stand-in for VasDolly's ChannelReaderUtil (com.tencent.vasdolly, not served). The channel is
// written into a signed APK's signing block; here the app runs from no signed APK, so there is no
// channel.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
