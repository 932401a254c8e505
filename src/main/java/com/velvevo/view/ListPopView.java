package com.velvevo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for the filter pop-ups of MyMemberActivity, which only declares a field of this type.
 */
public class ListPopView extends ListView {

    /**
     * Adds nothing to ListView beyond the constructor used when inflating from a layout.
     */
    public ListPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
