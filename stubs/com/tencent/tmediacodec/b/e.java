// Stand-in for the codec wrapper b.e of Tencent's tmediacodec library (inside the TRTC SDK):
// the members that its subclass b.f reaches.
package com.tencent.tmediacodec.b;

import android.media.MediaCodec;
import android.view.Surface;

public abstract class e {
    protected final MediaCodec a;
    /** The format the codec is configured for. */
    protected d e_2;
    /** Whether the codec adapts to size changes by itself. */
    protected boolean c_3;
    /** The output surface, once one is set. */
    protected Surface f;

    public e(MediaCodec mediaCodec, d format) {
        a = mediaCodec;
        e_2 = format;
        g.a = Math.max(g.a, format.b);
        g.b = Math.max(g.b, format.c_3);
        g.c = Math.max(g.c, com.tencent.tmediacodec.f.c.a(this, format));
    }

    /** Whether the codec can be kept for the new format, and how. */
    public abstract com.tencent.tmediacodec.d.a.b b(d newFormat);

    /** Whether the wrapped codec can be reused at all. */
    public boolean i() {
        return a != null;
    }
}
