/*
 * Fragment pager adapter over a SmartTabLayout FragmentPagerItems set. It hands each newly built
 * page fragment to a listener before returning it, and reports page positions from numeric view
 * tags.
 */
package com.selrero.main.homepage.widget.tablayout;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class XYFragmentPagerAdapter extends FragmentPagerItemAdapter {

    /**
     * The same item set passed to super; getItem reads its context to build fragments.
     */
    FragmentPagerItems pages;
    Context context;
    FragmentManager fm;
    private OnInstanceFragmentListener mInitFragment;

    /**
     * Must be set before the pager first asks for a page, because getItem calls this listener
     * without a null check.
     */
    public void setInstanceFragmentListener(OnInstanceFragmentListener initFragment) {
        this.mInitFragment = initFragment;
    }

    public XYFragmentPagerAdapter(Context context, FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
        this.pages = pages;
        this.context = context;
        this.fm = fm;

    }

    /**
     * Both constructors set pages, which getItem reads; this one leaves
     * context and fm null.
     */
    public XYFragmentPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
        this.pages = pages;
    }


    @Override
    public int getItemPosition(Object object) {
        // Only a View carries a position: an Integer tag is returned as is, a String tag such as
        // "2" is parsed to 2, and any other object or tag yields 0. A non-numeric String tag
        // throws NumberFormatException.
        if (object instanceof View) {
            View view = (View) object;
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                return (int) tag;
            } else if (tag instanceof String) {
                return Integer.parseInt((String) view.getTag());
            }
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds the fragment for this slot from its FragmentPagerItem using the item set's
        // context.
        Fragment pagerItem = getPagerItem(position).instantiate(pages.getContext(),position);
        mInitFragment.onInstanceFragment(pagerItem,position);
        return pagerItem;
    }

    public interface OnInstanceFragmentListener {
        void onInstanceFragment(Fragment fragment,int position);
    }

}
