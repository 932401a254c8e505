/*
 * Reads DrawerLayout's private left ViewDragHelper by reflection and raises its edge size, the
 * strip from which a drag opens the drawer, to a share of the screen width. Any reflection failure
 * is printed and the drawer keeps its own edge size.
 */
package com.velvevo.utils;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;

import java.lang.reflect.Field;

/**
 * Widens the strip at the left edge from which a drag opens the drawer.
 */
public class DrawerlayoutUtils {

    public static void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) {
            return;
        }
        try {
            // getDeclaredField looks only at the runtime class, so for a DrawerLayout subclass
            // this lookup throws and lands in the catch.
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);
            int width = ScreenHeightWidthUtils.getWidth(activity);
            // Never narrower than the current edge; a 1080 px screen with 0.5 gives 540 px unless
            // the edge is already wider.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (width * displayWidthPercentage)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
