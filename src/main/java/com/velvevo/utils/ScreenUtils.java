package com.velvevo.utils;

import android.content.Context;

/** Converts dp values to pixels for the current screen density. */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to nearest: 3dp at density 1.5 gives
        // 4.5, which becomes 5px.
        return (int) (dpValue * scale + 0.5f);
    }
}
