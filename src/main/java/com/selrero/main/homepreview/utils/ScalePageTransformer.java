/*
 * Scales pages between 0.8 and 1 by their distance from the centre. Height always shrinks; width
 * shrinks only when isFill is true.
 */
package com.selrero.main.homepreview.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MAX_SCALE = 1f;
    public static final float MIN_SCALE = 0.8f;

    private final boolean isFill;

    public ScalePageTransformer(boolean isFill) {
        this.isFill = isFill;
    }


    @Override
    public void transformPage(View page, float position) {
        if (position < -1)
            position = -1;
        if (position > 1)
            position = 1;

        // After clamping to -1..1, tempScale is 1 minus the distance. Position 0.5 gives 0.5 and a
        // scale of 0.8 + 0.5 * 0.2 = 0.9.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE) / 1;
        float scaleValue = (MIN_SCALE + tempScale * slope);
        if (isFill)
            page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
    }
}
