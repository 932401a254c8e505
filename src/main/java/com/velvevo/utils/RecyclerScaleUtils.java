/*
 * Card carousel helpers. attachToRecyclerView adds a PagerSnapHelper so flings stop with one card
 * centred, and rescales the visible cards on every scroll callback. The static holder helpers size
 * each card to the parent width minus two margins and give only the first and last card an outer
 * margin, so every card, ends included, can sit centred with its neighbours showing at the sides.
 * The scale falls linearly from 1 at the centre to MIN_SCALE at one card width away.
 */
package com.velvevo.utils;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Horizontal card carousel: one centred card per page with its neighbours peeking in, scaled down by their distance from the centre. */
public class RecyclerScaleUtils {

    private static final float MIN_SCALE = 0.9f;

    private RecyclerView mRecyclerView;
    private int mScreenWidth;
    private int mMargin;

    public void attachToRecyclerView(RecyclerView recyclerView, int margin, int screenWidth) {
        mRecyclerView = recyclerView;
        mMargin = margin;
        mScreenWidth = screenWidth;
        // PagerSnapHelper throws when the RecyclerView already has a fling listener, so this is
        // attached once per RecyclerView.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scaleChildren();
            }
        });
    }

    private void scaleChildren() {
        // Before layout the width is 0, so the given screen width is used instead.
        int width = mRecyclerView.getWidth() > 0 ? mRecyclerView.getWidth() : mScreenWidth;
        // At least 1 so the division below stays defined when the margins take up the whole width.
        int cardWidth = Math.max(1, width - 2 * mMargin);
        float center = width / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Example: width 1080 and margin 60 give cardWidth 960 and centre 540; a card centred
            // at 1020 is 480 away, fraction 0.5, scale 0.95; at 960 or more away the scale stays
            // 0.9.
            float fraction = Math.min(1f, Math.abs(childCenter - center) / cardWidth);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public static void onCreateViewHolder(ViewGroup parent, View itemView, int margin) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Falls back to the display width when the parent has not been laid out yet.
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        // The same width as cardWidth in scaleChildren, so the scale fraction is measured in card
        // widths.
        lp.width = Math.max(0, parentWidth - 2 * margin);
        itemView.setLayoutParams(lp);
    }

    public static void onBindViewHolder(View itemView, int position, int itemCount, int margin) {
        // The cast needs margin-capable layout params on the item view.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // Only the outer ends get a margin; middle cards sit edge to edge, and the snap leaves a
        // margin-wide strip of each neighbour visible.
        lp.leftMargin = position == 0 ? margin : 0;
        lp.rightMargin = position == itemCount - 1 ? margin : 0;
        itemView.setLayoutParams(lp);
    }
}
