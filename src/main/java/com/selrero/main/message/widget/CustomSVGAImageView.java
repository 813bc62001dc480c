package com.selrero.main.message.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays a named SVGA effect (gifts, the voice-recording animations): showEffect parses it and
 * starts it, then tells the callback; stopEffect takes it off the view.
 */
public class CustomSVGAImageView extends SVGAImageView {

    public interface SVGAAnimationCallback {
        void onSuccess(CustomSVGAImageView view);

        void onError();
    }

    public CustomSVGAImageView(Context context) {
        super(context);
    }

    public CustomSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How often the effect plays; 0 or less plays it until stopEffect. */
    public void setmLoops(int loops) {
        setLoops(loops);
    }

    public void showEffect(String name, SVGAAnimationCallback callback) {
        new SVGAParser(getContext()).parse(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                setImageDrawable(new SVGADrawable(videoItem));
                startAnimation();
                callback.onSuccess(CustomSVGAImageView.this);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    public void stopEffect() {
        setImageDrawable(null);
    }
}
