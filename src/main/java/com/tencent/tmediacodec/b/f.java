/*
 * Subclass of e whose b method compares the current format held in e_2 with a new one and returns
 * one of three KEEP_CODEC_RESULT values: no, yes with reconfiguration, or yes without it. i adds
 * further conditions to the parent's check, and toString labels the instance by hash code.
 */
package com.tencent.tmediacodec.b;

import android.media.MediaCodec;
import android.text.TextUtils;

public final class f extends e {
    public f(MediaCodec mediaCodec, d format) {
        super(mediaCodec, format);
    }

    // Decides whether the current codec can be reused for the new format.
    @Override
    public final com.tencent.tmediacodec.d.a.b b(d newFormat) {
        d currentFormat = this.e_2;
        boolean isVideoWrapper = this instanceof f;
        boolean formatCompatible = true;
        // Incompatible when j differs or d differs, or, while c_3 is false, when b or c_3 differs;
        // with c_3 true only j and d must match.
        if (isVideoWrapper && (!TextUtils.equals(currentFormat.j, newFormat.j) || currentFormat.d != newFormat.d
                || !c_3 && (currentFormat.b != newFormat.b || currentFormat.c_3 != newFormat.c_3))) {
            formatCompatible = false;
        }
        // Even a compatible format must stay within g.a for b, g.b for c_3, and g.c for the value
        // c.a computes from this wrapper and the new format.
        if (formatCompatible && newFormat.b <= g.a && newFormat.c_3 <= g.b
                && com.tencent.tmediacodec.f.c.a(this, newFormat) <= g.c) {
            boolean sameCodecData = true;
            // a_4 lists are compared element by element with equals; a size mismatch or any
            // unequal element keeps the codec but with reconfiguration.
            if (newFormat.a_4.size() == currentFormat.a_4.size()) {
                for (int i = 0; i < newFormat.a_4.size(); i++) {
                    if (!newFormat.a_4.get(i).equals(currentFormat.a_4.get(i))) {
                        sameCodecData = false;
                        break;
                    }
                }
            } else {
                sameCodecData = false;
            }
            return sameCodecData ? com.tencent.tmediacodec.d.a.b.KEEP_CODEC_RESULT_YES_WITHOUT_RECONFIGURATION
                    : com.tencent.tmediacodec.d.a.b.KEEP_CODEC_RESULT_YES_WITH_RECONFIGURATION;
        }
        return com.tencent.tmediacodec.d.a.b.KEEP_CODEC_RESULT_NO;
    }

    @Override
    public final boolean i() {
        // True only when the parent check passes, f is non-null and the current format's d is 0.
        return super.i() && f != null && this.e_2.d == 0;
    }

    @Override
    public final String toString() {
        return "VideoCodecWrapper[" + hashCode() + "]";
    }
}
