package com.velvevo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velvevo.bean.member.GuideMemberBean;
import com.velvevo.ui.LoginActivity;
import com.velvevo.ui.MainActivity;
import com.velvevo.ui.left.SystemSetAcitivity;
import com.velvevo.ui.message.ChatActivity;
import com.velvevo.ui.message.ConversationListFragment;
import com.velvevo.utils.SharepreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {
    // Controllers kept so the screens pause and stop as on a device (they add and remove chat listeners then).
    private ActivityController<MainActivity> mainCtl;
    private ActivityController<ChatActivity> chatCtl;

    @After
    public void closeScreens() {
        // A chat still open is closed first, so the main screen resumes before it is paused and
        // stopped.
        if (chatCtl != null) {
            closeChat();
        }
        if (mainCtl != null) {
            mainCtl.pause().stop();
        }
    }

    @Test
    public void memberMessageIsNamedFromServerAndKept() {
        MainActivity main = messagesTab();
        memberWrites("wx_13612340001", "在吗");
        memberWrites("wx_13612340001", "奶粉到货了吗");
        // Two messages from one member make one row with an unread count of 2, named from the
        // server's member data.
        waitUntil(() -> rows(main).equals(Arrays.asList("娜娜妈妈 2")));

        GuideMemberBean member = MainActivity.mapmember.get("wx_13612340001");
        assertEquals("13612340001", member.getMember_cd());
        // The member names are saved under the logged-in guide's chat user.
        Map<String, GuideMemberBean> saved = SharepreferencesUtils.readObject(main, "guide01_hx");
        assertEquals("娜娜妈妈", saved.get("wx_13612340001").getNickname());
    }

    @Test
    public void conversationOpensChatToReadAndSend() {
        MainActivity main = messagesTab();
        memberWrites("wx_13612340001", "在吗");
        memberWrites("wx_13612340002", "纸尿裤有L码吗");
        // Rows are ordered newest first, so the member who wrote last comes first.
        waitUntil(() -> rows(main).equals(Arrays.asList("乐乐妈 1", "娜娜妈妈 1")));
        TextView badge = main.findViewById(R.id.unread_msg_number);
        // The badge counts unread messages across all conversations. The empty string stands for a
        // hidden badge.
        assertEquals("2", badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "");

        // Row 1 is the member who wrote first, because rows are newest first.
        ChatActivity chat = openChat(main, 1);
        assertEquals("wx_13612340001", chat.getIntent().getStringExtra("userId"));
        assertEquals("娜娜妈妈", text(chat, R.id.chat_title));
        assertEquals(Arrays.asList("娜娜妈妈：在吗"), chatLines(chat));
        type(chat, R.id.chat_input, "明天到店");
        click(chat, R.id.chat_send);
        assertEquals(Arrays.asList("娜娜妈妈：在吗", "明天到店"), chatLines(chat));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("wx_13612340001").getLastMessage();
        assertEquals("guide01_hx", sent.getFrom());

        closeChat();
        // Sending moves the conversation to the top, and reading it cleared its unread count, so
        // the badge drops to 1.
        assertEquals(Arrays.asList("娜娜妈妈", "乐乐妈 1"), rows(main));
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void conversationsAndNamesComeBackAfterLoggingInAgain() {
        MainActivity main = messagesTab();
        assertEquals("guide01_hx", EMClient.getInstance().getCurrentUser());
        memberWrites("wx_13612340001", "在吗");
        memberWrites("wx_13612340002", "纸尿裤有L码吗");
        waitUntil(() -> rows(main).equals(Arrays.asList("乐乐妈 1", "娜娜妈妈 1")));

        click(main, R.id.left_menu_application_configuration);
        SystemSetAcitivity settings = next(main, SystemSetAcitivity.class);
        click(settings, R.id.system_set_exit);
        mainCtl.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(settings, LoginActivity.class)).setup().get();
        // After logging out, the login screen shows an empty account field.
        assertEquals("", text(login, R.id.login_account));

        MainActivity again = logIn(login);
        assertEquals("guide01_hx", EMClient.getInstance().getCurrentUser());
        tab(again, R.id.tab_radio2);
        // The same rows and names come back after logging in again, with no new messages.
        assertEquals(Arrays.asList("乐乐妈 1", "娜娜妈妈 1"), rows(again));
    }

    @Test
    public void chatWithOneselfAndUnknownSenderAreRefused() {
        MainActivity main = messagesTab();
        memberWrites("wx_99999999999", "你好");
        waitUntil(() -> ShadowToast.showedToast("会员不存在"));
        // A sender the server does not know keeps its chat id as the row name.
        assertEquals(Arrays.asList("wx_99999999999 1"), rows(main));

        memberWrites("guide01_hx", "备忘");
        // A message from the guide's own chat user gets a row under the guide's name, first as the
        // newest.
        waitUntil(() -> rows(main).equals(Arrays.asList("王丽 1", "wx_99999999999 1")));
        tapRow(main, 0);
        // Tapping the guide's own conversation only shows a toast, and no chat opens.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.Cant_chat_with_yourself)));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void removedContactClosesItsOpenChat() throws Exception {
        MainActivity main = messagesTab();
        memberWrites("wx_13612340001", "在吗");
        waitUntil(() -> rows(main).equals(Arrays.asList("娜娜妈妈 1")));
        ChatActivity chat = openChat(main, 0);

        // Removing some other contact leaves the open chat alone.
        EMClient.getInstance().contactManager().deleteContact("wx_13612340002");
        waitUntil(() -> true);
        assertFalse(chat.isFinishing());
        EMClient.getInstance().contactManager().deleteContact("wx_13612340001");
        // Removing the open chat's own member finishes that chat.
        waitUntil(chat::isFinishing);
        assertTrue(ShadowToast.showedToast("wx_13612340001" + main.getString(R.string.have_you_removed)));
    }

    @Test
    public void onlyALoginElsewhereEndsTheChatLogin() {
        messagesTab();
        // The count before a stop-and-resume must equal the count after it, so the listeners are
        // not added twice. Only error 206 logs the chat user out; error 2 does not.
        int heard = disconnect(2);
        mainCtl.pause().stop().restart().start().resume();
        assertEquals(heard, disconnect(2));
        assertEquals("guide01_hx", EMClient.getInstance().getCurrentUser());
        disconnect(206);
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    /** Drops the chat connection; returns how many of the main screen's listeners heard it. */
    private static int disconnect(int error) {
        // Counts the log lines under this tag, one for each listener that heard the disconnect.
        int before = ShadowLog.getLogsForTag("在其他设备上登录").size();
        EMClient.getInstance().disconnect(error);
        waitUntil(() -> true);
        return ShadowLog.getLogsForTag("在其他设备上登录").size() - before;
    }

    /** Logs in and opens the messages tab, with no conversations left from earlier tests. */
    private MainActivity messagesTab() {
        MainActivity main = logIn(launch());
        EMChatManager chatManager = EMClient.getInstance().chatManager();
        for (String user : chatManager.getAllConversations().keySet()) {
            chatManager.deleteConversation(user, true);
        }
        tab(main, R.id.tab_radio2);
        return main;
    }

    private MainActivity logIn(LoginActivity login) {
        type(login, R.id.login_account, "guide01");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_button);
        // The controller is kept so the screen can be paused and stopped later.
        mainCtl = Robolectric.buildActivity(MainActivity.class, started(login, MainActivity.class)).setup();
        return mainCtl.get();
    }

    private ChatActivity openChat(MainActivity main, int row) {
        tapRow(main, row);
        // Follows the device order: the caller pauses, the new screen is set up, and then the
        // caller stops.
        mainCtl.pause();
        chatCtl = Robolectric.buildActivity(ChatActivity.class, started(main, ChatActivity.class)).setup();
        mainCtl.stop();
        return chatCtl.get();
    }

    private void closeChat() {
        // Back is tapped only while the chat is open, since removing its contact may already have
        // finished it.
        if (!chatCtl.get().isFinishing()) {
            click(chatCtl.get(), R.id.chat_back);
        }
        chatCtl.pause();
        // The main screen resumes before the chat is stopped and destroyed, as on a device.
        mainCtl.restart().resume();
        chatCtl.stop().destroy();
        chatCtl = null;
    }

    private static ListView list(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment) {
                // The fragment's root view is the conversation list itself.
                return (ListView) ((ConversationListFragment) f).getView();
            }
        }
        throw new AssertionError("no conversation list");
    }

    /** Each conversation row as "name unread" (the unread count only when shown). */
    private static List<String> rows(MainActivity main) {
        ListView list = list(main);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, list);
            // Child 1 is the name and child 2 the unread count, by their order in the row layout.
            TextView unread = (TextView) row.getChildAt(2);
            rows.add(((TextView) row.getChildAt(1)).getText()
                    + (unread.getVisibility() == View.VISIBLE ? " " + unread.getText() : ""));
        }
        return rows;
    }

    private static void tapRow(MainActivity main, int row) {
        ListView list = list(main);
        // The row index is passed as the id too. performItemClick is true only when an item click
        // listener ran.
        assertTrue(list.performItemClick(list.getAdapter().getView(row, null, list), row, row));
    }

    private static List<String> chatLines(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return lines;
    }
}
