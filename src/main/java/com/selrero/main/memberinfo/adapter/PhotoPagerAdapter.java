package com.selrero.main.memberinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.selrero.R;
import com.selrero.base.imageloader.ImgUtil;
import com.selrero.utils.L;

import java.util.List;

/**
 * ViewPager adapter that shows one full ImageView page per photo URL, loaded through ImgUtil with
 * a default background image. URLs marked as under review are swapped for a blurred variant before
 * loading. Because getItemPosition returns POSITION_NONE, every data change rebuilds all pages.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private static final String TAG = "PhotoPagerAdapter";
    private Context context;
    private List<String> mPhotoUrls;

    public PhotoPagerAdapter(Context context, List<String> mPhotoUrls) {
        this.context = context;
        this.mPhotoUrls = mPhotoUrls;
    }

    @Override
    public int getCount() {
        // This logs on each call, and the pager calls it often.
        L.i(TAG,"getCount :: ");
        return mPhotoUrls.size();
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the ImageView that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        String url = mPhotoUrls.get(position);
        // photos still under review are shown blurred
        if(url.contains("@!checking")){
            // Keeps the text before the first '@' and adds the blur suffix. For example,
            // "p.jpg@!checking" becomes "p.jpg@!blur40".
            url = url.split("@")[0] + "@!blur40";
        }
        ImgUtil.getInstance().load(context,image,url,R.drawable.icon_homepage_default_bg);
        container.addView(image);
        return image;

    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so URL changes
        // always reload.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity comparison is enough.
        return view == object;
    }
}
