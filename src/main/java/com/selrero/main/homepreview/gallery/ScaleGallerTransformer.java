package com.selrero.main.homepreview.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * PageTransformer示例
 */
public class ScaleGallerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();


        if (position >= -1 || position <= 1) {
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Half the height and width lost to scaling; height 400 at scale 0.85 gives vertMargin
            // 30.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;


            //缩放点，水平居中
            view.setPivotY(pageHeight*0.5f);
            view.setPivotX(pageWidth*0.5f);

            // Pages left of centre shift right and pages to the right shift left, pulling
            // neighbours toward the current page.
            if (position < 0) {

                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {

                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // Alpha below maps scale 0.85..1 onto 0.5..1; scale 0.925 gives alpha 0.75.
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        }
    }
}
