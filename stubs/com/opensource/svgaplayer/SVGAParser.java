// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer, not served). SVGA is a renderer
// and is not rebuilt: parse() answers onComplete when the named animation is among the app's
// assets, and onError when it is not.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetsName, ParseCompletion callback) {
        try (InputStream ignored = context.getAssets().open(assetsName)) {
            callback.onComplete(new SVGAVideoEntity());
        } catch (IOException e) {
            callback.onError();
        }
    }
}
