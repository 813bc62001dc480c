// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served): a renderer, so
// a plain ImageView that shows the drawable it is given; the playback settings have no frames to
// act on.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public enum FillMode { Forward }

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(FillMode fillMode) {
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
    }

    public void setLoops(int loops) {
    }

    public void startAnimation() {
    }
}
