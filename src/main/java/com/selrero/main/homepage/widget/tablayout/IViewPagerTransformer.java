/*
 * Empty interface extending ViewPager.PageTransformer without adding any methods.
 */
package com.selrero.main.homepage.widget.tablayout;

import androidx.viewpager.widget.ViewPager;

public interface IViewPagerTransformer extends ViewPager.PageTransformer{
}
