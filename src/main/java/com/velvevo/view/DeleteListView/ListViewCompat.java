/*
 * Adds to a ListView a pull-to-refresh header, a load-more footer and touch forwarding to
 * swipeable SlideView rows. dispatchTouchEvent sees every event first. On a press it records the
 * row under the finger, and the start Y of a possible pull only when the top of the list is
 * showing. Moves grow the header, and release either starts a refresh or hides the header again.
 * Paging is guarded by the refreshing, loading and loadFull flags. The owner reports each page's
 * row count through setResultSize, then calls onLoadComplete or onRefreshComplete to clear the
 * busy flag.
 */
package com.velvevo.view.DeleteListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView of SlideView rows: hands each touch to the row under the finger, refreshes on a pull down
 * from the top and loads the next page at the bottom (on reaching it, or on a tap of the footer).
 */
public class ListViewCompat extends ListView implements AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 10;
    private SlideView focusedItemView;
    private TextView header;
    private TextView footer;
    private int headerHeight;
    private int pullHeight;
    /**
     * -1 means no pull is being tracked; any value of 0 or more is the Y of the press that may
     * start one.
     */
    private float startY = -1;
    private boolean refreshing;
    private boolean loading;
    private boolean loadFull;
    private OnRefreshListener onRefreshListener;
    private OnLoadListener onLoadListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 0, 0, 30);
        header.setText("下拉刷新");
        // measure(0, 0) asks for UNSPECIFIED in both directions. That gives the header's natural
        // height, text plus its 30px bottom padding, before any layout pass. This height is also
        // the pull needed to trigger a refresh.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        // Starts hidden, with a top padding of minus the full height.
        setHeaderHeight(0);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** The row count of the page just received: fewer than a full page means there is nothing more to load. */
    public void setResultSize(int resultSize) {
        // A page of 7 rows sets loadFull; a page of 10 leaves loading open.
        loadFull = resultSize < PAGE_SIZE;
        footer.setText(loadFull ? "已加载全部" : "加载更多");
    }

    /** A list emptied for a reload pages again from the start. */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter starts as if a full page had arrived, so it can load again.
        setResultSize(PAGE_SIZE);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Only an emptied adapter resets paging; any other change keeps loadFull as it
                    // was.
                    if (adapter.getCount() == 0) {
                        setResultSize(PAGE_SIZE);
                    }
                }
            });
        }
    }

    public void onLoadComplete() {
        loading = false;
        // The footer text follows loadFull, so setResultSize with the page just received must be
        // called before this.
        footer.setText(loadFull ? "已加载全部" : "加载更多");
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    private void load() {
        // One load at a time, none after the last page, and none without a listener.
        if (!loading && !loadFull && onLoadListener != null) {
            loading = true;
            footer.setText("正在加载...");
            onLoadListener.onLoad();
        }
    }

    /** The header shows as much of itself as the pull gives it, through a negative top padding. */
    private void setHeaderHeight(int height) {
        pullHeight = height;
        // With headerHeight 60, a pull of 20 gives top padding -40 and shows 20px; a pull of 60
        // shows all of it.
        header.setPadding(0, height - headerHeight, 0, header.getPaddingBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                // pointToPosition returns an adapter position, header included, while getChildAt
                // counts only attached views. Subtracting the first visible position maps one onto
                // the other.
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                focusedItemView = child instanceof SlideView ? (SlideView) child : null;
                // A pull counts only when the press happens with the header's position at the top
                // of the list.
                startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0 && !refreshing && event.getY() > startY) {
                    // The header opens at half the finger's travel: a 120px drag opens 60px.
                    int pull = (int) (event.getY() - startY) / 2;
                    setHeaderHeight(pull);
                    header.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startY >= 0 && !refreshing) {
                    // A release at or past full height, with a listener set, keeps the header open
                    // until onRefreshComplete. Any shorter pull collapses it.
                    if (pullHeight >= headerHeight && onRefreshListener != null) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        header.setText("正在刷新...");
                        onRefreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Cleared on every release or cancel, so each pull must begin with its own press.
                startY = -1;
                break;
        }
        // The row under the original press gets every event of the gesture, the press included,
        // and the list still handles the event normally afterwards.
        if (focusedItemView != null) {
            focusedItemView.onRequireTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position being visible means the
        // footer is on screen once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
