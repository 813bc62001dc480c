// Stand-in for the media format class b.d of Tencent's tmediacodec library (shipped inside the
// TRTC SDK, which no registry serves in a form that runs here): the fields that b.f reads.
package com.tencent.tmediacodec.b;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class d {
    /** MIME type. */
    public String j;
    /** Rotation in degrees. */
    public int d;
    /** Width. */
    public int b;
    /** Height. */
    public int c_3;
    /** Codec-specific data buffers, in order. */
    public List<ByteBuffer> a_4 = new ArrayList<>();
}
