package com.selrero.main.widget.clock.rangeseekbar;

/**
 * Hears a RangeSeekbar's two thumbs, as percentages (0 to 100) of the bar: while one is dragged
 * and when the finger lifts. Both do nothing unless overridden.
 */
public class DhdBarCallBack {

    public void onTouching(float minPercentage, float maxPercentage) {
    }

    public void onEndTouch(float minPercentage, float maxPercentage) {
    }
}
