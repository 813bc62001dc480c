// Stand-in for d.a.b of Tencent's tmediacodec library (inside the TRTC SDK): the answers to
// "can this codec be kept for a new format".
package com.tencent.tmediacodec.d.a;

public enum b {
    KEEP_CODEC_RESULT_YES_WITHOUT_RECONFIGURATION,
    KEEP_CODEC_RESULT_YES_WITH_RECONFIGURATION,
    KEEP_CODEC_RESULT_NO
}
