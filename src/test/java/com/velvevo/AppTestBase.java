package com.velvevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.left.DateDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import velvevo.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in server, started once and reset for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by all tests in the JVM. It is started by the first test and reset before each later
     * one.
     */
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        // The stand-in's data is dated around this day; its "this month", "this week" and validity rules count from it.
        System.setProperty("velvevo.stub_today", "2026-12-12");
        if (server == null) {
            server = StubServer.start(0);
            // The URLs are set only once, since the same server keeps serving every later test.
            System.setProperty("velvevo.base_url", server.baseUrl());
            System.setProperty("velvevo.goods_page_url", server.htmlUrl());
        } else {
            server.reset();
        }
    }

    /** Idles the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten seconds in all. The condition is checked after each idle, so waitUntil(() -> true)
        // just idles the main looper once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns its Intent, checked for its class. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Waits for the activity to start another one, checks its class and brings it up. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    protected static void returnTo(Activity caller, Activity child) {
        // Only a finishing screen has its final result. The assertion message names its class.
        assertTrue(child.getClass().getSimpleName(), child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Idles once, so work posted while handling the result runs before the test goes on.
        waitUntil(() -> true);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * performClick returns true only when a click listener ran, so tapping a view with no listener
     * fails the test.
     */
    protected static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    protected static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    protected static void click(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a Toast with this text. */
    protected static void waitToast(String text) {
        // Only the latest toast is compared, so a later toast hides an earlier one.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The launcher: the login screen. */
    protected static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in from the launcher and returns the main screen it opens. */
    protected static MainActivity login(String account, String password) {
        LoginActivity login = launch();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        click(login, R.id.login_button);
        return next(login, MainActivity.class);
    }

    protected static MainActivity login() {
        return login("guide01", "123456");
    }

    /** Every text the screen shows, one line per view. */
    protected static String screenText(View v) {
        StringBuilder b = new StringBuilder();
        // A view that is not VISIBLE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t.length() > 0) {
                b.append(t).append('\n');
            } else if (h != null && h.length() > 0) {
                b.append('[').append(h).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(screenText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    protected static String screenText(Activity a) {
        assertNotNull(a);
        return screenText(a.getWindow().getDecorView());
    }

    /** Taps a bottom tab of the main screen. */
    protected static void tab(MainActivity main, int id) {
        click(main, id);
        waitUntil(() -> true);
    }

    /** Taps a side menu entry of the main screen and brings up the screen it opens. */
    protected static <T extends Activity> T menu(MainActivity main, int entry, Class<T> type) {
        click(main, entry);
        return next(main, type);
    }

    /** Taps tile `position` of the home tab's grid. */
    protected static void homeTile(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.home_gridview);
        // Waits until the grid has created the tile's view, since there is none to click before
        // that.
        waitUntil(() -> grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    protected static <T extends Activity> T homeTile(MainActivity main, int position, Class<T> type) {
        homeTile(main, position);
        return next(main, type);
    }

    /** A member's chat message arriving through the chat stand-in. */
    protected static void memberWrites(String openId, String text) {
        EMClient.getInstance().chatManager().receive(EMMessage.createReceiveMessage(openId, new EMTextMessageBody(text)));
    }

    /** The message of the prompt box on top, or "". */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown, the latest one is closed, or it has no prompt message
        // view.
        View msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.prompt_box_dialog_msg);
        return msg == null ? "" : ((TextView) msg).getText().toString();
    }

    /** Taps the date field, turns its picker to the day (0 = "全", the whole month, where offered) and confirms. */
    protected static void pickDate(Activity a, int field, int year, int month, int day) {
        click(a, field);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DateDialog && d.isShowing());
        ((DateDialog) d).setDate(year, month, day);
        assertTrue(d.findViewById(R.id.date_dialog_ok).performClick());
    }

    /** Touches a RecyclerView row at its centre, down and up. */
    protected static void touch(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share one down time so they form one gesture, and the 50 ms between them
        // reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The ListView with this id, or the one inside the pull-to-refresh list with this id. */
    protected static ListView listOf(Activity a, int id) {
        return asList(a.findViewById(id));
    }

    private static ListView asList(View v) {
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** The texts of the data rows of a list or pull-to-refresh list (headers and footers left out), one per row. */
    protected static List<String> rows(View list) {
        ListView lv = asList(list);
        ListAdapter a = lv.getAdapter();
        List<String> out = new ArrayList<>();
        // With headers or footers, adapter positions include them, so the range skips both ends. A
        // list with no adapter gives an empty list.
        for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(screenText(a.getView(i, null, lv)).trim());
        }
        return out;
    }

    /** Taps data row `index` of a pull-to-refresh list (its header is position 0). */
    protected static void tapRow(PullToRefreshListView list, int index) {
        ListView lv = list.getRefreshableView();
        // Turns the data row index into the adapter position by adding the header count.
        int position = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
    }

    /** A finger pull upwards at the end of the list: asks for the next page. */
    protected static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Position of the last data row, with footers excluded.
        int last = lv.getCount() - 1 - lv.getFooterViewsCount();
        lv.setSelection(last);
        waitUntil(() -> lv.getLastVisiblePosition() >= last);
        lv.scrollListBy(lv.getHeight()); // a tall last row shows its bottom too
        // Starts 5 px above the list's bottom and moves up 40 steps of 15 px, 600 px in all.
        drag(list, list.getHeight() - 5, -15);
    }

    /** A finger pull downwards at the top of the list: asks for the first page again. */
    protected static void pullDown(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        lv.setSelection(0);
        waitUntil(() -> lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount());
        // Starts 5 px below the top and moves down 40 steps of 15 px.
        drag(list, 5, 15);
    }

    private static void drag(PullToRefreshListView list, float y, float step) {
        // Lets the list's scroll-back from an earlier pull finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move comes 10 ms after the last. The up at 500 ms follows the last move at 400 ms.
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 40 * step, 0));
        // Fails the test when the gesture did not start a refresh.
        assertTrue("the pull did not start a refresh", list.isRefreshing());
    }
}
