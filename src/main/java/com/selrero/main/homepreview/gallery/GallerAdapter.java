/*
 * Base for an endless carousel pager. It reports an effectively unbounded page count and folds
 * each pager position back onto the subclass's item count. It adds and removes the views it gets
 * from getItemView.
 */
package com.selrero.main.homepreview.gallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class GallerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        // Lets the pager keep swiping without reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object x) {
        return view==x;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       // getGallerSize must be positive, or the modulo divides by zero. With size 3, position 7
       // gives 1, and position 6 gives 0, which becomes 3, so getItemView receives 1 to 3, never
       // 0.
       position = position % getGallerSize();

        if (position<=0){
            position = position + getGallerSize();
        }

        View itemView = getItemView(position);
        container.addView(itemView);
        return itemView;
    }

    /**
     *
     * @param position : 轮播的索引
     * @return 当前索引下的View
     */
    public abstract View getItemView(int position);

    /**
     * 轮播的数量
     * @return size
     */
    public abstract int getGallerSize();

}
