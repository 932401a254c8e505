/*
 * Robolectric tests for the side menu's message, FAQ, feedback, settings and change-password
 * screens, each driven end to end against the in-process server store. Each test logs in, opens a
 * screen from the menu, acts through views and dialogs, and waits on rows, dialog text, toasts or
 * log tags for the asynchronous reply. It then checks both the screen and the records the server
 * store keeps. Tests that seed extra store rows add them before login, so the first load already
 * sees them. The update stub set by one test is reset after every test.
 */
package com.velvevo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pgyersdk.update.PgyUpdateManager;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.left.AboutGoldGuideActivity;
import com.velvevo.ui.left.AlwaysQuestionActivity;
import com.velvevo.ui.left.AlwaysQuestionDetailActivity;
import com.velvevo.ui.left.ChangePassWordActivity;
import com.velvevo.ui.left.FeedBackActivity;
import com.velvevo.ui.left.SystemMessageActivity;
import com.velvevo.ui.left.SystemMessageDetailActivity;
import com.velvevo.ui.left.SystemSetAcitivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Clears the available update after each test, so a test that sets one cannot make a later
     * update check show the confirm dialog instead of the up-to-date toast.
     */
    @After
    public void noUpdate() {
        PgyUpdateManager.setAvailableUpdate(null);
    }

    @Test
    public void systemMessagesPagedReadAndCleared() {
        // Ten older messages for guide01 on top of the three seeded ones (the clearing test sees
        // three), giving thirteen in all: the first page shows ten and a pull-up fetches the other
        // three.
        for (int i = 1; i <= 10; i++) {
            server.store.list("system_messages").add(JSONObject.parseObject("{\"receive_id\":\"RX" + i + "\",\"guide_account\":\"guide01\",\"title\":\"通知" + i
                    + "\",\"content\":\"<p>内容" + i + "</p>\",\"create_time\":\"2026-10-" + String.format("%02d", i) + " 09:00:00\",\"receive_status\":\"1\",\"cleared\":\"0\"}"));
        }
        MainActivity main = login();
        SystemMessageActivity messages = menu(main, R.id.left_menu_system_message, SystemMessageActivity.class);
        PullToRefreshListView list = messages.findViewById(R.id.system_message_listview);
        waitUntil(() -> rows(list).size() == 10);
        // The first row is a seeded message dated later than all ten added ones, and it starts
        // unread.
        assertEquals("系统升级公告\n2026-12-05 18:00:00\n未读", rows(list).get(0));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 13);

        tapRow(list, 0);
        SystemMessageDetailActivity detail = next(messages, SystemMessageDetailActivity.class);
        waitUntil(() -> !text(detail, R.id.message_detail_title).isEmpty());
        // The detail text is cut from the title onward so that any header text above it does not
        // enter the comparison.
        assertEquals("系统升级公告\n2026-12-05 18:00:00\n导购助手将于12月15日凌晨2:00-4:00升级，期间暂停服务。", screenText(detail).substring(screenText(detail).indexOf("系统升级公告")).trim());
        // The list row turns to read without a reload, and the server store marks that receive id
        // with status 2.
        assertEquals("系统升级公告\n2026-12-05 18:00:00\n已读", rows(list).get(0));
        assertEquals("2", server.store.find("system_messages", "receive_id", "RCV002").getString("receive_status"));

        // Clearing removes the rows from the list as well as on the server; the next test shows
        // that reopening stays empty.
        click(messages, R.id.system_message_clear);
        waitUntil(() -> rows(list).isEmpty());
    }

    @Test
    public void clearingNeedsConfirmationAndLastsForThisGuideOnly() throws IOException {
        MainActivity main = login();
        File old = cacheFile(main);
        SystemSetAcitivity settings = settings(main);
        String size = text(settings, R.id.system_set_cache_size);
        click(settings, R.id.system_set_clean_cache);
        // Cancelling the prompt must leave both the shown size and the file on disk untouched.
        click(ShadowDialog.getLatestDialog(), R.id.prompt_box_dialog_cancle);
        assertEquals(size, text(settings, R.id.system_set_cache_size));
        assertTrue(old.exists());

        SystemMessageActivity messages = menu(main, R.id.left_menu_system_message, SystemMessageActivity.class);
        waitUntil(() -> rows(messages.findViewById(R.id.system_message_listview)).size() == 3);
        click(messages, R.id.system_message_clear);
        waitUntil(() -> rows(messages.findViewById(R.id.system_message_listview)).isEmpty());
        // Counts the replies logged so far, so the wait below can tell the reopened screen's own
        // reply from the earlier one. Without it, an empty list could pass before the reload ever
        // came back.
        int read = ShadowLog.getLogsForTag("系统消息的返回结果").size();
        SystemMessageActivity again = menu(main, R.id.left_menu_system_message, SystemMessageActivity.class);
        waitUntil(() -> ShadowLog.getLogsForTag("系统消息的返回结果").size() > read);
        assertTrue(rows(again.findViewById(R.id.system_message_listview)).isEmpty());

        // guide02 still gets its two messages, so clearing is kept per guide and not for the whole
        // store.
        MainActivity other = login("guide02", "654321");
        SystemMessageActivity theirs = menu(other, R.id.left_menu_system_message, SystemMessageActivity.class);
        waitUntil(() -> rows(theirs.findViewById(R.id.system_message_listview)).size() == 2);
    }

    @Test
    public void faqPagedWithOneAnswer() {
        AlwaysQuestionActivity faq = menu(login(), R.id.left_menu_always_question, AlwaysQuestionActivity.class);
        PullToRefreshListView list = faq.findViewById(R.id.always_question_listview);
        // The FAQ holds twelve entries: ten on the first page, and the pull-up adds the last two.
        waitUntil(() -> rows(list).size() == 10);
        assertTrue(rows(list).get(0), rows(list).get(0).contains("如何查看我的佣金？"));
        pullUp(list);
        waitUntil(() -> rows(list).size() == 12);
        assertTrue(rows(list).get(11), rows(list).get(11).contains("如何联系客服？"));
        // Row 10 is the eleventh entry, the one reached only after paging, so paged rows also open
        // their own answer.
        tapRow(list, 10);
        AlwaysQuestionDetailActivity answer = next(faq, AlwaysQuestionDetailActivity.class);
        waitUntil(() -> !text(answer, R.id.always_question_detail_prompt).isEmpty());
        assertEquals("忘记密码怎么办？", text(answer, R.id.always_question_detail_content));
        assertEquals("在系统设置中选择“修改密码”，通过手机验证码设置新密码。", text(answer, R.id.always_question_detail_prompt));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndThankedWhenSent() {
        FeedBackActivity feedback = menu(login(), R.id.left_menu_feedback, FeedBackActivity.class);
        // Whitespace alone counts as empty; the screen shows a dialog and sends nothing.
        type(feedback, R.id.feed_back_content, "   ");
        click(feedback, R.id.feed_back_submit);
        assertEquals("反馈内容不能为空", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        type(feedback, R.id.feed_back_content, " 希望增加会员生日提醒 ");
        click(feedback, R.id.feed_back_submit);
        waitUntil(() -> "感谢您提出的宝贵意见".equals(dialogText()));
        // The stored suggestion is the last one added and has its surrounding spaces trimmed.
        assertEquals("希望增加会员生日提醒", server.store.list("suggestions").getJSONObject(server.store.list("suggestions").size() - 1).getString("content"));
        click(ShadowDialog.getLatestDialog(), R.id.prompt_box_dialog_ok);
        // Confirming the thank-you dialog closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingsCacheServicePhoneAboutAndUpdateCheck() throws IOException {
        MainActivity main = login();
        File old = cacheFile(main);
        SystemSetAcitivity settings = settings(main);
        String size = text(settings, R.id.system_set_cache_size);
        // The 4096-byte file written by cacheFile makes the cache non-empty, so the shown size
        // cannot be the zero value it is reset to.
        assertFalse(size, size.equals("0B"));
        click(settings, R.id.system_set_clean_cache);
        assertEquals("确定清除" + size + "缓存", dialogText());
        click(ShadowDialog.getLatestDialog(), R.id.prompt_box_dialog_ok);
        assertEquals("0B", text(settings, R.id.system_set_cache_size));
        assertFalse(old.exists());

        // The call permission is granted first, so tapping the call button starts the dial intent
        // right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(settings, R.id.system_set_service_telnum);
        assertEquals("400-8201-234", dialogText());
        click(ShadowDialog.getLatestDialog(), R.id.prompt_box_dialog_call);
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialog shows the number with dashes, and the tel URI carries only its digits.
        assertEquals("tel:4008201234", call.getDataString());

        click(settings, R.id.about_velvevo);
        next(settings, AboutGoldGuideActivity.class);

        // With no update set (see the @After method) the check ends in a toast; once an update
        // with a download address is set, it asks for confirmation first.
        click(settings, R.id.system_set_update);
        waitToast("当前版本已经是最新版本");
        PgyUpdateManager.setAvailableUpdate("{\"downloadURL\":\"https://www.pgyer.com/apiv2/app/install?id=velvevo\"}");
        click(settings, R.id.system_set_update);
        assertEquals("确认更新？", dialogText());
        // The update dialog reuses the call button's id for its confirm action, which opens the
        // download address with ACTION_VIEW.
        click(ShadowDialog.getLatestDialog(), R.id.prompt_box_dialog_call);
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.pgyer.com/apiv2/app/install?id=velvevo", download.getDataString());
    }

    @Test
    public void passwordIsChangedWithTheSmsCodeAndNeededAtTheNextLogin() {
        ChangePassWordActivity pwd = changePassword(login());
        // The phone number is masked to its first three and last four digits.
        assertEquals("138****1111", text(pwd, R.id.change_pwd_phone_num));
        String code = sendCode(pwd);
        type(pwd, R.id.change_pwd_put_code, code);
        type(pwd, R.id.change_pwd_put_new_pwd, "abc789");
        type(pwd, R.id.change_pwd_put_reset_new_pwd, "abc789");
        click(pwd, R.id.change_pwd_submit_bt);
        // The new password is stored on the server, the next login accepts it, and the old one is
        // then refused.
        waitToast("操作成功");
        assertEquals("abc789", server.store.find("guides", "account", "guide01").getString("password"));

        MainActivity main = login("guide01", "abc789");
        assertEquals("王丽", text(main, R.id.left_menu_guide_name));
        Activity old = launch();
        type(old, R.id.login_account, "guide01");
        type(old, R.id.login_password, "123456");
        click(old, R.id.login_button);
        waitToast("账号或密码错误");
    }

    @Test
    public void passwordChecksRefuseEachCaseAndTheCodeCanBeSentAgainAfterAMinute() {
        ChangePassWordActivity pwd = changePassword(login());
        // Submit checks run in a fixed order, and each step below fills in only what the previous
        // refusal asked for. Before any code is sent, a typed code is already refused as wrong.
        refused(pwd, "请输入验证码");
        type(pwd, R.id.change_pwd_put_code, "123456");
        refused(pwd, "验证码有误");
        String code = sendCode(pwd);
        // Picks whichever of the two fixed values differs from the real code, so this input is
        // always wrong.
        type(pwd, R.id.change_pwd_put_code, code.equals("123456") ? "654321" : "123456");
        refused(pwd, "验证码有误");
        type(pwd, R.id.change_pwd_put_code, code);
        refused(pwd, "请输入新密码");
        type(pwd, R.id.change_pwd_put_new_pwd, "abc789");
        refused(pwd, "请再次输入新密码");
        type(pwd, R.id.change_pwd_put_reset_new_pwd, "abc788");
        refused(pwd, "两次密码不一样，重新输入");
        // A code sent since (here set on the server) replaces the typed one: the server refuses it.
        server.store.find("guides", "account", "guide01").put("captcha", code.equals("123456") ? "654321" : "123456");
        type(pwd, R.id.change_pwd_put_reset_new_pwd, "abc789");
        refused(pwd, "操作失败");
        // Every refusal left the stored password at its original value.
        assertEquals("123456", server.store.find("guides", "account", "guide01").getString("password"));

        // Idling 61 seconds on the main looper runs the 60-second countdown past its end, so the
        // send button comes back enabled with its first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(pwd.findViewById(R.id.change_pwd_send_verification_code).isEnabled());
        assertEquals("发送验证码", text(pwd, R.id.change_pwd_send_verification_code));
    }

    /**
     * Writes 4096 zero bytes into the app's cache directory, so the settings screen has a non-zero
     * cache size to show and clear.
     */
    private static File cacheFile(Activity a) throws IOException {
        File f = new File(a.getCacheDir(), "old.tmp");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[4096]);
        }
        return f;
    }

    private static SystemSetAcitivity settings(MainActivity main) {
        return menu(main, R.id.left_menu_application_configuration, SystemSetAcitivity.class);
    }

    private static ChangePassWordActivity changePassword(MainActivity main) {
        SystemSetAcitivity settings = settings(main);
        click(settings, R.id.system_set_change_pwd);
        return next(settings, ChangePassWordActivity.class);
    }

    /** Sends the SMS code (the button then counts down) and returns the code the server sent. */
    private static String sendCode(ChangePassWordActivity pwd) {
        click(pwd, R.id.change_pwd_send_verification_code);
        JSONObject guide = server.store.find("guides", "account", "guide01");
        // The screen keeps the code from the server's reply, which it only logs.
        waitUntil(() -> !ShadowLog.getLogsForTag("发送短信验证码的返回结果").isEmpty());
        assertFalse(pwd.findViewById(R.id.change_pwd_send_verification_code).isEnabled());
        assertTrue(text(pwd, R.id.change_pwd_send_verification_code), text(pwd, R.id.change_pwd_send_verification_code).matches("(60|59)秒"));
        return guide.getString("captcha");
    }

    /**
     * Resetting toasts first keeps waitToast from matching an earlier toast with the same text,
     * which happens when the same refusal repeats.
     */
    private static void refused(Activity a, String toast) {
        ShadowToast.reset();
        click(a, R.id.change_pwd_submit_bt);
        waitToast(toast);
    }

}
