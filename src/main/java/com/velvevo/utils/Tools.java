package com.velvevo.utils;

import android.content.Context;
import android.util.TypedValue;

/** Converts dp values (negative ones too) to pixels. */
public class Tools {

    public static int dpToPx(Context context, int dp) {
        // Math.round keeps the sign and rounds half up: -2dp at density 1.5 gives -3px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
