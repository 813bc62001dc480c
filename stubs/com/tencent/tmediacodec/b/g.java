// Stand-in for b.g of Tencent's tmediacodec library (inside the TRTC SDK): the limits of the
// codec that is kept for reuse, recorded by b.e when it wraps a codec.
package com.tencent.tmediacodec.b;

public final class g {
    /** Largest width. */
    public static int a;
    /** Largest height. */
    public static int b;
    /** Largest input buffer size. */
    public static int c;
}
