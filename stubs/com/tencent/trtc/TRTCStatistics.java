// Stand-in for Tencent TRTC's TRTCStatistics (com.tencent.trtc): a room's traffic figures.
package com.tencent.trtc;

public class TRTCStatistics {
    public long sendBytes;
}
