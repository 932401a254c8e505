/*
 * Puts the row content into view_content, next to the delete view from slide_view_merge. It
 * reveals the delete view by scrolling the whole layout left. ListViewCompat feeds it touch
 * events. Mostly horizontal moves drag the scroll between 0 and the delete view's width. A release
 * snaps fully open or closed with a Scroller animation, advanced frame by frame in computeScroll.
 * The listener hears START_SCROLL on each press and OFF or ON on each release.
 */
package com.velvevo.view.DeleteListView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velvevo.R;

/**
 * A list row that follows a sideways swipe to the left and shows its delete button (R.id.delete) on the right.
 */
public class SlideView extends LinearLayout {

    /**
     * Status codes passed to OnSlideListener.onSlide.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private FrameLayout viewContent;
    private View deleteHolder;
    private Scroller scroller;
    private OnSlideListener onSlideListener;
    /**
     * Position of the previous event, used to measure each move; updated after every event,
     * presses included.
     */
    private int lastX;
    private int lastY;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        View.inflate(context, R.layout.slide_view_merge, this);
        viewContent = findViewById(R.id.view_content);
        deleteHolder = findViewById(R.id.delete);
    }

    public void setContentView(View view) {
        viewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /** Fed every touch event of the row by ListViewCompat. */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press stops a running snap, so dragging resumes from wherever the row is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (onSlideListener != null) {
                    onSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                // Only a mostly sideways move scrolls the row; a mostly vertical one leaves it
                // still.
                if (Math.abs(deltaX) > Math.abs(y - lastY)) {
                    // With a 120px delete view, a 30px move left at scrollX 50 gives deltaX -30
                    // and scrollX 80. The clamp keeps the value within 0..120.
                    scrollTo(Math.max(0, Math.min(deleteHolder.getWidth(), scrollX - deltaX)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half snaps open: with width 120, scrollX 61 goes to 120 and scrollX 60 goes
                // to 0.
                int newScrollX = scrollX > deleteHolder.getWidth() / 2 ? deleteHolder.getWidth() : 0;
                smoothScrollTo(newScrollX);
                if (onSlideListener != null) {
                    onSlideListener.onSlide(this, newScrollX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
                }
                break;
        }
        lastX = x;
        lastY = y;
    }

    private void smoothScrollTo(int destX) {
        int delta = destX - getScrollX();
        // Duration is 3ms per pixel, so closing from 120 takes 360ms; a zero delta ends at once.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation ends, which stops the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
