package com.velvevo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevo.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the news, side menu and settings tests: drawer entries, list rows, finger pulls, dialogs. */
abstract class LeftTestBase extends AppTestBase {

    /** Taps a side menu entry of the main screen and brings up the screen it opens. */
    static <T extends Activity> T menu(MainActivity main, int entry, Class<T> type) {
        click(main, entry);
        return next(main, type);
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    static void returnTo(Activity caller, Activity child) {
        assertTrue(child.getClass().getSimpleName(), child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitUntil(() -> true);
    }

    /** Waits until the loading dialog the screen showed for its request is gone (the reply arrived). */
    static void waitLoaded() {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> loading == null || !loading.isShowing());
    }

    /** The texts of the data rows a pull-to-refresh list shows (its loading header and footer left out). */
    static List<String> rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(screenText(lv.getAdapter().getView(i, null, lv)).trim());
        }
        return out;
    }

    /** Taps data row `index` of a pull-to-refresh list (its header is position 0). */
    static void tapRow(PullToRefreshListView list, int index) {
        ListView lv = list.getRefreshableView();
        int position = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
    }

    /** A finger pull upwards at the end of the list: asks for the next page. */
    static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        int last = lv.getCount() - 1 - lv.getFooterViewsCount();
        lv.setSelection(last);
        waitUntil(() -> lv.getLastVisiblePosition() >= last);
        drag(list, list.getHeight() - 5, -15);
    }

    /** A finger pull downwards at the top of the list: asks for the first page again. */
    static void pullDown(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        lv.setSelection(0);
        waitUntil(() -> lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount());
        drag(list, 5, 15);
    }

    private static void drag(View list, float y, float step) {
        // Lets the list's scroll-back from an earlier pull finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 40 * step, 0));
    }
}
