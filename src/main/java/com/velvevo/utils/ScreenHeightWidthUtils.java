/*
 * Each call fills a fresh DisplayMetrics from the activity's default display and returns its width
 * or height in pixels, so nothing is cached between calls.
 */
package com.velvevo.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class ScreenHeightWidthUtils {

    public static int getWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
