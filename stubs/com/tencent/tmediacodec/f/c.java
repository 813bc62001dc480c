// Stand-in for f.c of Tencent's tmediacodec library (inside the TRTC SDK): the input buffer size
// a format needs.
package com.tencent.tmediacodec.f;

import com.tencent.tmediacodec.b.d;
import com.tencent.tmediacodec.b.e;

public final class c {
    /** One YUV 4:2:0 frame of the format's size. */
    public static int a(e codec, d format) {
        return format.b * format.c_3 * 3 / 2;
    }
}
