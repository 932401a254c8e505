/*
 * Feeds a ViewPager with full-size images from resource ids, repeating the set LOOPS times so
 * swiping seems endless. Each page is a fresh ImageView added to the container and removed again
 * when destroyed.
 */
package com.velvevo.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Looping banner pager: many pages cycle through the given images, so paging never hits an end.
 */
public class MyPagerAdapter extends PagerAdapter {

    private static final int LOOPS = 1000;
    private int[] mImageResIds;

    public MyPagerAdapter(int[] imageResIds) {
        mImageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        // Example: 3 images give 3000 pages; an empty array gives none.
        return mImageResIds.length * LOOPS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The modulo maps a page to its image: with 3 images, page 1504 shows index 1.
        imageView.setImageResource(mImageResIds[position % mImageResIds.length]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
