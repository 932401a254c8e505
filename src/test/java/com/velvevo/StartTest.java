/*
 * Runs the app end to end under Robolectric. Each test starts from the login screen (launch) or a
 * logged-in main screen (login), both inherited from AppTestBase, and drives views by id. It then
 * checks screen text, toasts, started intents, fragment visibility, stored preferences and the
 * chat client's current user. Together the tests cover the launcher, wrong passwords, logging in
 * again after the server's tokens expire, logout, tab and side-menu navigation, and the
 * double-back exit.
 */
package com.velvevo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.home.HomePageFragment;
import com.velvevo.ui.information.GuideInformationFragment;
import com.velvevo.ui.left.AlwaysQuestionActivity;
import com.velvevo.ui.left.BindBankCardActivity;
import com.velvevo.ui.left.CommissionStandardActivity;
import com.velvevo.ui.left.FeedBackActivity;
import com.velvevo.ui.left.MessageRecordActivity;
import com.velvevo.ui.left.MyDataActivity;
import com.velvevo.ui.left.SaleDetailActivity;
import com.velvevo.ui.left.SystemMessageActivity;
import com.velvevo.ui.left.SystemSetAcitivity;
import com.velvevo.ui.member.NewContactFragment;
import com.velvevo.ui.message.ConversationListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginScreen() {
        LoginActivity login = launch();
        String shown = screenText(login);
        // Prints the launched activity's class and everything it shows, so the test output records
        // which screen came up first.
        System.out.println("== launcher: " + login.getClass().getName() + " ==\n" + shown);
        // The whole screen text is the assertion message, so a failure shows what was displayed
        // instead of the login text.
        assertTrue(shown, shown.contains("登录"));
    }

    @Test
    public void loginOpensMainScreenWithGuideInSideMenu() {
        MainActivity main = login();
        // The side menu is filled from the logged-in guide's data; on failure the message dumps
        // the full main screen.
        assertTrue(screenText(main), text(main, R.id.left_menu_guide_name).contains("王丽"));
        assertEquals("上海徐汇旗舰店", text(main, R.id.left_menu_memberdoor));
        assertTrue(main.findViewById(R.id.tab_radio1).isSelected());
        assertFalse(fragment(main, HomePageFragment.class).isHidden());
        // The avatar is the 64 px picture the stand-in serves, not the 48 px placeholder.
        ImageView avatar = (ImageView) main.findViewById(R.id.left_menu_guide_img);
        // The avatar arrives asynchronously, so the check polls; asserting at once would still see
        // the placeholder.
        waitUntil(() -> {
            Drawable d = avatar.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
        });
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = launch();
        type(login, R.id.login_account, "guide01");
        type(login, R.id.login_password, "111111");
        click(login, R.id.login_button);
        // The toast must carry the server's own error text. The next two checks prove the app
        // stayed on the login screen: it is not finishing and started no other activity.
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredTokenOpensLoginAndLoggingInAgainGoesOn() {
        MainActivity main = login();
        // Expiring the tokens before the member's message arrives is what should make the app fall
        // back to LoginActivity.
        server.expireTokens();
        memberWrites("wx_13612340001", "在吗");
        LoginActivity relogin = next(main, LoginActivity.class);
        // The "login" extra is true here, unlike after logout, where it is false; this marks a
        // login that must resume the running session.
        assertTrue(relogin.getIntent().getBooleanExtra("login", false));
        // The account and password are remembered from the first login.
        assertEquals("guide01", text(relogin, R.id.login_account));
        // The password field is never typed into, so this login only succeeds if the password was
        // kept from the first login too.
        click(relogin, R.id.login_button);
        // The re-login activity finishes without starting anything, which returns to the existing
        // main screen rather than opening a new one.
        waitUntil(relogin::isFinishing);
        assertNull(shadowOf(relogin).getNextStartedActivity());

        // A second message after logging in again must reach the conversation list, proving the
        // chat connection works again.
        memberWrites("wx_13612340001", "在吗");
        tab(main, R.id.tab_radio2);
        ConversationListFragment list = fragment(main, ConversationListFragment.class);
        waitUntil(() -> screenText(list.getView()).contains("娜娜妈妈"));
    }

    @Test
    public void logoutLeavesChatAndForgetsPassword() {
        MainActivity main = login();
        // The chat user name is expected to be the app account with the "_hx" suffix.
        assertEquals("guide01_hx", EMClient.getInstance().getCurrentUser());
        click(main, R.id.left_menu_application_configuration);
        SystemSetAcitivity settings = next(main, SystemSetAcitivity.class);
        click(settings, R.id.system_set_exit);

        assertNull(EMClient.getInstance().getCurrentUser());
        SharedPreferences lock = settings.getSharedPreferences("lock", Context.MODE_PRIVATE);
        // A null default would come back if the key were removed, so reading "" proves both values
        // were overwritten with empty strings.
        assertEquals("", lock.getString("access_key", null));
        assertEquals("", lock.getString("password", null));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The default is true, so false proves the extra was explicitly set to false.
        assertFalse(intent.getBooleanExtra("login", true));
        // With CLEAR_TASK the main screen is dropped from the back stack, so Back cannot return to
        // it after logout.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void tabsSwitchAndSideMenuOpensItsEntries() {
        MainActivity main = login();
        tab(main, R.id.tab_radio2);
        // tvToolbar is a static field of MainActivity, read here without going through the
        // activity instance.
        assertEquals("消息", MainActivity.tvToolbar.getText().toString());
        assertFalse(fragment(main, ConversationListFragment.class).isHidden());
        assertTrue(fragment(main, HomePageFragment.class).isHidden());
        tab(main, R.id.tab_radio3);
        assertEquals("会员", MainActivity.tvToolbar.getText().toString());
        assertFalse(fragment(main, NewContactFragment.class).isHidden());
        assertTrue(fragment(main, ConversationListFragment.class).isHidden());
        tab(main, R.id.tab_radio4);
        assertEquals("资讯", MainActivity.tvToolbar.getText().toString());
        assertFalse(fragment(main, GuideInformationFragment.class).isHidden());
        tab(main, R.id.tab_radio1);
        // The home tab hides the toolbar title instead of giving it a text.
        assertEquals(View.GONE, MainActivity.tvToolbar.getVisibility());
        assertFalse(fragment(main, HomePageFragment.class).isHidden());
        assertTrue(fragment(main, GuideInformationFragment.class).isHidden());
        assertTrue(main.findViewById(R.id.tab_radio1).isSelected());
        assertFalse(main.findViewById(R.id.tab_radio4).isSelected());

        // entries and opens are parallel arrays: clicking entries[i] must start opens[i]. Keep
        // both the same length and order.
        int[] entries = {R.id.left_menu_head, R.id.lef_menu_commission_standard, R.id.left_menu_my_sale_detail,
                R.id.left_menu_message_record, R.id.left_menu_my_bankcard, R.id.left_menu_system_message,
                R.id.left_menu_always_question, R.id.left_menu_feedback, R.id.left_menu_application_configuration};
        Class<?>[] opens = {MyDataActivity.class, CommissionStandardActivity.class, SaleDetailActivity.class,
                MessageRecordActivity.class, BindBankCardActivity.class, SystemMessageActivity.class,
                AlwaysQuestionActivity.class, FeedBackActivity.class, SystemSetAcitivity.class};
        // Clears intents started earlier, so each getNextStartedActivity in the loop returns the
        // one started by that click.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            // If a click starts nothing, started is null and the next line fails with a
            // NullPointerException rather than an assertion message.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            if (opens[i] == SaleDetailActivity.class) {
                assertEquals("performance", started.getStringExtra("flag"));
            }
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = login();
        // Clears earlier intents so the null check below reflects only the first Back press.
        shadowOf(main).clearNextStartedActivities();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // ShadowProcess records a kill instead of ending the test JVM, so the first press must not
        // have recorded one.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The second press is sent immediately, so it falls inside the double-press window and the
        // app leaves.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving means starting the home screen and killing the app's own process.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Returns the first fragment of the given class in the main screen's support fragment manager.
     * If none is found, it throws AssertionError so the test fails with the class name rather than
     * a NullPointerException.
     */
    private static <F> F fragment(MainActivity main, Class<F> type) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
