package com.selrero.main.homepreview.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 缩放
 */

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MAX_SCALE = 1f;

    @Override
    public void transformPage(View view, float position) {
        if (position <= 1) { // [-Infinity,1]
            // Modify the default slide transition to shrink the page as well
            //当 positio = 0 表示居中， 0< position < 1 表示 已经往左边的右边的itemview的左边滑动， 结果就是此时右边的缩放系数一点点的由 最小值缩放到最大值
            // [MIN_SCALE, MAX_SCALE]
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            // Position 0.5 gives 0.95; positions below -1 are not clamped, so -2 gives 0.8.
            view.setScaleX(scaleFactor);
            // Shifts by about 2 pixels toward the centre; at exactly 0 the previous translation is
            // left as is.
            if (position > 0) {
                                view.setTranslationX(-scaleFactor * 2);
            } else if (position < 0 ){
                                view.setTranslationX(scaleFactor * 2);
            }
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }


}
